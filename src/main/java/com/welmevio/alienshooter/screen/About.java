/*
 * Shows a static about page: the menu background, an about image and a return button. Each logic
 * tick polls the button. Once it fires, the screen is flagged for full clearing and replaced with
 * a new MainMenu. Images and the button exist only between loadRes and releaseRes. The menu music
 * pauses when the screen is hidden and resumes when it is shown.
 */
package com.welmevio.alienshooter.screen;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.obvetor.framework.GlTools;
import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.Image;
import com.welmevio.alienshooter.MainActivity;
import com.welmevio.alienshooter.pyy.Button;
import com.welmevio.alienshooter.tools.AudioTools;

public class About extends StandardScreen {
	private Image groundImg, aboutImg, returnImg;
	private Button button_return;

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
	}

	@Override
	public void paint(GraphicsGL g) {
		g.drawImage(groundImg, 0, 0, 4097);
		g.drawImage(aboutImg, 400, 240, 65552);
		button_return.draw(g);
	}

	@Override
	public void loadRes() {
		groundImg = GlTools.createImage("MainMenu/MenuGround.png");
		aboutImg = GlTools.createImage("Help/About.png");
		returnImg = GlTools.createImage("ChooseLevel/Return.png");

		button_return = new Button(returnImg, 750, 50, 65552);
	}

	@Override
	public void releaseRes() {
		// Every field is set to null after destroy, so logic and paint may only run after loadRes
		// and before releaseRes.
		groundImg.destroy();
		groundImg = null;
		aboutImg.destroy();
		aboutImg = null;
		returnImg.destroy();
		returnImg = null;

		button_return.destroy();
		button_return = null;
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
