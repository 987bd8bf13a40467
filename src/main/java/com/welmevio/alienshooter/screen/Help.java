/*
 * Shows a help screen with two tabs. curState selects whether the help or the about image is
 * drawn, and setState swaps the tab button images to match. Each logic tick polls the return,
 * about and help buttons in that order; return flags full clearing and switches to a new MainMenu.
 * loadRes builds the buttons, starts the menu music, opens the tab given by Data.helpState and
 * sets Data.curState to 7.
 */
package com.welmevio.alienshooter.screen;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.obvetor.framework.GlTools;
import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.Image;
import com.welmevio.alienshooter.MainActivity;
import com.welmevio.alienshooter.game.Data;
import com.welmevio.alienshooter.pyy.Button;
import com.welmevio.alienshooter.tools.AudioTools;

public class Help extends StandardScreen {
	public static final int STATE_HELP = 0, STATE_ABOUT = 1;
	private Image buttonBlock, groundImg, helpImg, aboutImg, returnImg, help0,
			help1, about0, about1;
	private Button button_about, button_help, button_return;
	private int curState = STATE_HELP;
	private int helpF = 0;

	/**
	 * Only STATE_HELP and STATE_ABOUT change the tab images. Any other value is still stored in
	 * curState, but paint then draws no tab content.
	 */
	public void setState(int state) {
		curState = state;
		switch (curState) {
		case STATE_HELP:
			button_about.setImg(0, about1);
			button_help.setImg(0, help0);
			break;
		case STATE_ABOUT:
			button_about.setImg(0, about0);
			button_help.setImg(0, help1);
			break;
		}
	}

	@Override
	public void onTouchEvent(MotionEvent event) {
	}

	@Override
	public void onKey(KeyEvent event) {
	}

	@Override
	public void logic() {
		button_return.tick();
		if (button_return.isAction) {
			m_bIsClearAll = true;
			MainActivity.getScrMgr().setCurrentScreen(new MainMenu());
		}
		button_about.tick();
		if (button_about.isAction) {
			setState(STATE_ABOUT);
		}
		button_help.tick();
		if (button_help.isAction) {
			setState(STATE_HELP);
		}
	}

	@Override
	public void paint(GraphicsGL g) {
		g.drawImage(groundImg, 0, 0, 4097);
		// The tab strip is drawn before the two tab buttons so they appear on top of it.
		g.drawImage(buttonBlock, 400, 0, 4112);
		button_about.draw(g);
		button_help.draw(g);
		switch (curState) {
		case STATE_HELP:
			g.drawImage(helpImg, 400, 260, 65552);
			break;
		case STATE_ABOUT:
			g.drawImage(aboutImg, 400, 260, 65552);
			break;
		}

		button_return.draw(g);
	}

	@Override
	public void loadRes() {
		buttonBlock = GlTools.createImage("ChooseLevel/DifficultyBlock.png");
		help0 = GlTools.createImage("Help/Help0.png");
		help1 = GlTools.createImage("Help/Help1.png");
		about0 = GlTools.createImage("Help/About0.png");
		about1 = GlTools.createImage("Help/About1.png");

		groundImg = GlTools.createImage("MainMenu/MenuGround.png");
		helpImg = GlTools.createImage("Help/Help.png");
		aboutImg = GlTools.createImage("Help/About.png");
		
		returnImg = GlTools.createImage("ChooseLevel/Return.png");

		button_help = new Button(help0, 325, 30, 65552);
		button_about = new Button(about0, 475, 30, 65552);
		button_return = new Button(returnImg, 750, 50, 65552);

		AudioTools.playMusic("Music/MainMenu.mp3", true);
		AudioTools.createSound("Sound/Btn.mp3");
		// setState calls setImg on button_about and button_help, so it must come after those
		// buttons are constructed above.
		setState(Data.helpState);
		Data.curState = 7;
	}

	@Override
	public void releaseRes() {
		System.out.println(  "清除帮助");
		buttonBlock.destroy();
		buttonBlock = null;
		help0.destroy();
		help0 = null;
		help1.destroy();
		help1 = null;
		about0.destroy();
		about0 = null;
		about1.destroy();
		about1 = null;
		
		groundImg.destroy();
		groundImg = null;
		helpImg.destroy();
		helpImg = null;
		aboutImg.destroy();
		aboutImg = null;
		
		returnImg.destroy();
		returnImg = null;
		button_return.destroy();
		button_return = null;
		// The menu music is destroyed on release, while hideNotify only pauses it.
		AudioTools.destroyMusic("Music/MainMenu.mp3");
		AudioTools.destroySound("Sound/Btn.mp3");
	}

	@Override
	public void hideNotify() {
		AudioTools.pauseMusic("Music/MainMenu.mp3");
	}

	@Override
	public void showNotify() {
		AudioTools.playMusic("Music/MainMenu.mp3", true);
	}

}
