/*
 * Draws and runs the game's main menu. For the first 60 paint calls only a loading image is drawn.
 * After that, paint plays an intro: the two title halves slide together, the alien eyes fade and
 * flicker, and the start-game title grows into place. Then paint fades in the menu buttons. Every
 * frame, logic moves the flying stars, and once the start animation is done it polls the buttons
 * to switch screens, toggle audio, open the shop or show the casino overlay. The intro counters
 * are advanced only by paint, so logic's button handling waits for paint. loadRes must run before
 * both, and releaseRes frees what it made.
 */
package com.welmevio.alienshooter.screen;

import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.obvetor.framework.GlTools;
import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.Image;
import com.welmevio.alienshooter.MainActivity;
import com.welmevio.alienshooter.game.Data;
import com.welmevio.alienshooter.pyy.Button;
import com.welmevio.alienshooter.pyy.MathFP;
import com.welmevio.alienshooter.pyy.Util;
import com.welmevio.alienshooter.tools.AudioTools;
import com.welmevio.alienshooter.tools.DeviceConfig;

public class MainMenu extends StandardScreen {
	private Image menuGround; // 主菜单背景
	/**
	 * Counts painted frames after loading and drives the shop icon blink.
	 */
	private int count = 0; // 定时器
	/*
	 * Load
	 */
	private static int indexLoad = 0;
	/**
	 * Drawn alone for the first 60 paint calls. indexLoad is static and nothing shown resets it,
	 * so a later MainMenu goes straight to the intro.
	 */
	private Image menuLoad;

	/*
	 * button
	 */
	private Button button_startGame; // 开始游戏
	private Button button_music; // 音乐
	private Button button_shop; // 商城
	private Button button_U_LT;
	private Button button_help; // 帮助
	private Button button_about; // 关于
	private Button button_casino;
	private Image startGame; // 开始游戏Title
	private Image moreGame; // 更多游戏Title
	private Image musicOpen;
	private Image u_LT;
	private Image musicClose;
	private Image shopImg;
	private Image shopImg2;
	private Image helpImg;
	private Image aboutImg;
	private Image casino;

	/*
	 * 外星眼睛
	 */
	private Image mainEyes;
	private int eyesAlpha = 255;
	private int eyesDelay = 0;
	private boolean isOver = false;

	/*
	 * 开始游戏
	 */
	private int startEffectDelay; // 开始游戏动效
	/**
	 * Per-frame keyframes for the start-game title, indexed by curStartIndex. All three arrays
	 * hold 20 entries and must keep the same length.
	 */
	private int[] startGameX = { 400, 400, 400, 400, 400, 400, 400, 400, 400,
			400, 400, 400, 400, 400, 400, 400, 400, 400, 400, 400 };
	private int[] startGameY = { 227, 228, 228, 229, 229, 230, 232, 235, 239,
			244, 250, 257, 265, 274, 284, 295, 289, 284, 290, 290 };
	private float[] startScial = { 0.04f, 0.05f, 0.06f, 0.07f, 0.08f, 0.09f,
			0.1f, 0.12f, 0.15f, 0.19f, 0.24f, 0.3f, 0.37f, 0.45f, 0.56f, 0.69f,
			0.84f, 1.0f, 1.0f, 1.0f };
	/**
	 * Reaching startGameY.length - 1 (19) ends the title animation in paint and unlocks button
	 * handling in logic.
	 */
	private int curStartIndex = 0;
	private int alphaButton = 0; // 按钮透明

	private Image startGame1;
	private Image startGame2;

	/*
	 * 游戏标题
	 */
	private Image mainName1;
	private Image mainName2;
	private int curNameIndex = 0;
	/**
	 * Only its length is read, which sets the title slide to the 5 steps of nameSetX.
	 */
	private float[] nameScial = { 2f, 1.9f, 1.7f, 1.4f, 1.0f };
	/**
	 * The left half is drawn at x and the right half at 800 - x, so 40/760 converges to 400/400.
	 */
	private int[] nameSetX = { 40, 85, 155, 260, 400 };

	/*
	 * 飞星
	 */
	private Image starImg;
	/**
	 * Parallel arrays for five stars: current position, respawn position, full-distance speed and
	 * scale, wait frames and target point.
	 */
	private int[] starX = { 900, 700, 1000, 750, 950 };
	private int[] starY = { 560, 534, 420, 550, 435 };
	private int[] firstStarX = { 620, 740, 890, 920, 950 };
	private int[] firstStarY = { 570, 600, 590, 395, 475 };

	private float[] starSpeed = { 20f, 22f, 24f, 22f, 20f };
	private float[] scial = { 1f, 1f, 1f, 1f, 1f };
	private float[] firstSpeed = { 18f, 20f, 21f, 19f, 22f };
	private float[] firstScial = { 1f, 1.1f, 1.2f, 1.1f, 1.2f };
	private int[] curStarTime = new int[5];
	/**
	 * The initial waits are staggered from 30 to 150, so the stars start moving one after another.
	 */
	private int[] maxStarTime = { 30, 60, 90, 120, 150 };
	private int[] tarArrX = { 440, 450, 450, 450, 460 };
	private int[] tarArrY = { 160, 165, 160, 155, 160 };
	private int[] angle1 = new int[5];
	private int[] angle2 = new int[5];

	public MainMenu() {
	}

	/**
	 * Builds a fresh Casino screen on each init and keeps it in Data.screenCasino. It is shown as
	 * an overlay here, not through setCurrentScreen, so isCasino starts false.
	 */
	public void initAll() {
		super.initAll();
		Data.screenCasino = new Casino();
		Data.screenCasino.initAll();

		Data.isCasino = false;
		Data.curState = 0;// 表示正在主界面
		MainActivity.showGameMenu();
	}

	/**
	 * Both input hooks are empty; presses reach this screen through Button.tick in logic.
	 */
	public void onTouchEvent(MotionEvent event) {
	}

	public void onKey(KeyEvent event) {
	}

	/**
	 * Stars move every frame, but nothing else runs until paint has stepped the start-game title
	 * to its last keyframe.
	 */
	public void logic() {
		logicStar();
		if (curStartIndex >= startGameY.length - 1) {
			// While the casino overlay is up it takes all of logic, and no menu button is ticked.
			if (Data.isCasino) {
				Data.screenCasino.logic();
			} else {
				// Start, music, shop, help, about and casino sit in a nested else chain, so only
				// the first of them that reports isAction is handled in a frame. The U button is
				// checked before music, outside that chain.
				button_startGame.tick();
				if (button_startGame.isAction) {
					// m_bIsClearAll makes setCurrentScreen clear this screen's resources on the
					// switch.
					m_bIsClearAll = true;
					Util.resetKey();
					MainActivity.getScrMgr().setCurrentScreen(new ChooseLevel());
				} else {
					button_U_LT.tick();
					if (button_U_LT.isAction) {
						Util.resetKey();
						Message msg = new Message();
						// Hands MainActivity a message with what = 2; the menu does nothing else
						// for this button.
						msg.what = 2;
						MainActivity.sendMessage(msg);
					}
					button_music.tick();
					if (button_music.isAction) {
						// Toggles audio, then pauses or restarts the looping menu track according
						// to DeviceConfig.AUDIO as read after the toggle.
						AudioTools.audioOnOff(!DeviceConfig.AUDIO);
						if (!DeviceConfig.AUDIO)
							AudioTools.pauseMusic("Music/MainMenu.mp3");
						else
							AudioTools.playMusic("Music/MainMenu.mp3", true);
						Util.resetKey();
					} else {
						button_shop.tick();
						if (button_shop.isAction) {
							// The shop opens through the screen manager with this screen kept, so
							// m_bIsClearAll stays unset.
							MainActivity.getScrMgr().openShop();
							Util.resetKey();
						} else {
							button_help.tick();
							if (button_help.isAction) {
								m_bIsClearAll = true;
								// Help and About both open a new Help screen and differ only in
								// the Data.helpState value set first.
								Data.helpState = Help.STATE_HELP;
								MainActivity.getScrMgr().setCurrentScreen(
										new Help());
								Util.resetKey();
							} else {
								button_about.tick();
								if (button_about.isAction) {
									m_bIsClearAll = true;
									Data.helpState = Help.STATE_ABOUT;
									MainActivity.getScrMgr().setCurrentScreen(
											new Help());
									Util.resetKey();
								} else {
									button_casino.tick();
									if (button_casino.isAction) {
										// initVariable resets the casino, and from the next frame
										// logic and paint route to it.
										Data.isCasino = true;
										((Casino) Data.screenCasino)
												.initVariable();
										Util.resetKey();
									}
								}
							}
						}
					}
				}
			}
		}

	}

	public void paint(GraphicsGL g) {
		// While loading, the intro does not advance.
		if (indexLoad < 60) {
			g.drawImage(menuLoad, 0, 0, 4097);
			indexLoad++;
		} else {
			count++;
			// 1000000000 is a multiple of 16, so wrapping to 0 keeps the blink phase unbroken.
			if (count > 999999999) {
				count = 0;
			}
			g.drawImage(menuGround, 0, 0, 4097);
			g.drawImage(mainName1, nameSetX[curNameIndex], 100, 65792);
			g.drawImage(mainName2, 800 - nameSetX[curNameIndex], 100, 65537);
			// curNameIndex steps once per frame from 0 to 4. The concussion screen opens once, on
			// reaching 4, because later frames take the else branch.
			if (curNameIndex < nameScial.length - 1) {
				curNameIndex++;
				if (curNameIndex == nameScial.length - 1) {
					MainActivity.getScrMgr().openConcussionScreen();
				}
			} else {
				// Alpha starts at 255 and drops 10 per frame, so after 26 frames it clamps at 0
				// (255 - 260 = -5). The eyes then stay hidden for 31 more frames before isOver
				// starts the flicker.
				g.setAlpha(eyesAlpha);
				g.drawImage(mainEyes, 264, 274, 65552);
				g.setAlpha(255);
				eyesAlpha -= 10;
				if (eyesAlpha <= 0) {
					eyesAlpha = 0;
					eyesDelay++;
					if (eyesDelay > 30) {
						eyesDelay = 0;
						isOver = true;
					}
				}
				// eyesDelay 0, 1 and 2 are reused as flicker steps. They set alpha to 153, then
				// 204, then restart at 255, each drawn on the following frame.
				if (isOver) {
					if (eyesDelay == 0) {
						eyesDelay = 1;
						eyesAlpha = 153;
					} else if (eyesDelay == 1) {
						eyesDelay = 2;
						eyesAlpha = 204;
					} else if (eyesDelay == 2) {
						isOver = false;
						eyesDelay = 0;
						eyesAlpha = 255;
					}
				}
				// The title is drawn 40 px below the keyframe Y. After index 19 it stays at full
				// scale under the button.
				g.drawRegion(startGame, startGameX[curStartIndex],
						startGameY[curStartIndex] + 40, false, 0.0f,
						startScial[curStartIndex]);
				{ // 飞行按钮
					// While the title animates, startEffectDelay and alphaButton are held at 0, so
					// the button fade starts fresh.
					if (curStartIndex < startGameY.length - 1) {
						curStartIndex++;
						startEffectDelay = 0;
						alphaButton = 0;
					} else {
						startEffectDelay++;
						// The start button is drawn at the 255 alpha set after the eyes; only the
						// buttons after it fade.
						button_startGame.draw(g);
						// Fade trace: the first finished frame uses alpha 0, then the next frames
						// use 0, 85, 170 and 255, clamped at 255.
						if (startEffectDelay > 1) {
							g.setAlpha(alphaButton); // 渐进透明按钮出现
							alphaButton += 85;
							if (alphaButton >= 255) {
								alphaButton = 255;
							}
						} else
							g.setAlpha(0);
						{ /* U按钮 */
							button_U_LT.draw(g);
						}
						{ // 声音按钮
							// The icon follows DeviceConfig.AUDIO on every frame, so a toggle in
							// logic shows on the next paint.
							if (DeviceConfig.AUDIO)
								button_music.setImg(0, musicOpen);
							else
								button_music.setImg(0, musicClose);
							button_music.draw(g);
						}
						{
							// Swaps the shop icon every 8 frames, giving a 16-frame blink cycle.
							if (count % 16 < 8) {
								button_shop.setImg(0, shopImg);
							} else {
								button_shop.setImg(0, shopImg2);
							}
							button_shop.draw(g);
						}
						{ // 帮助按钮
							button_help.draw(g);
							button_about.draw(g);
						}
						{
							button_casino.draw(g);
						}
						// Alpha is restored before the overlay, so the translucent black dimming
						// over 800x480 and the casino draw normally.
						g.setAlpha(255);
						if (Data.isCasino) {
							g.setColor(0x91000000);
							g.fillRect(0, 0, 800, 480);
							g.setColor(0xffffffff);
							Data.screenCasino.paint(g);
						}
					}
				}
			}
		}
	}

	/**
	 * Data.readData runs before audioOnOff reads DeviceConfig.AUDIO. All images, the seven buttons
	 * and the sounds must exist before paint or logic runs.
	 */
	public void loadRes() {
		Data.readData();
		AudioTools.audioOnOff(DeviceConfig.AUDIO);
		menuLoad = GlTools.createImage("MainMenu/MainLoading.png");
		menuGround = GlTools.createImage("MainMenu/MainCover.png");
		mainName1 = GlTools.createImage("MainMenu/MainName1.png");
		mainName2 = GlTools.createImage("MainMenu/MainName2.png");
		mainEyes = GlTools.createImage("MainMenu/MainEyes.png");
		startGame = GlTools.createImage("MainMenu/StartGame1.png");
		moreGame = GlTools.createImage("MainMenu/MoreGame.png");
		u_LT = GlTools.createImage("MainMenu/u.png");
		musicOpen = GlTools.createImage("MainMenu/Music0.png");
		musicClose = GlTools.createImage("MainMenu/Music1.png");
		shopImg = GlTools.createImage("MainMenu/Shop.png");
		shopImg2 = GlTools.createImage("MainMenu/Shop2.png");
		helpImg = GlTools.createImage("MainMenu/Help.png");
		aboutImg = GlTools.createImage("MainMenu/About.png");
		casino = GlTools.createImage("MainMenu/Casino/Casino.png");
		starImg = GlTools.createImage("MainMenu/Star.png");
		// The right column at x 755 holds about, help and U at y 270, 350 and 430. The left column
		// at x 45 holds shop, casino and music at y 50, 350 and 430.
		button_startGame = new Button(startGame, 400, 330, 65552);
		button_help = new Button(helpImg, 755, 350, 65552);
		button_about = new Button(aboutImg, 755, 270, 65552);
		button_U_LT = new Button(u_LT, 755, 430, 65552);
		button_music = new Button(musicOpen, 45, 430, 65552);
		button_shop = new Button(shopImg, 45, 50, 65552);
		button_casino = new Button(casino, 45, 350, 65552);

		AudioTools.playMusic("Music/MainMenu.mp3", true);
		AudioTools.createSound("Sound/Btn.mp3");
		AudioTools.createSound("Sound/Buy.mp3");
		// Resetting curNameIndex replays the title slide whenever resources reload.
		curNameIndex = 0;
	}

	/**
	 * After this, paint and logic must not run until loadRes is called again.
	 */
	public void releaseRes() {
		System.out.println("开始清除主菜单");
		menuLoad.destroy();
		menuLoad = null;
		menuGround.destroy();
		menuGround = null;
		mainName1.destroy();
		mainName1 = null;
		mainName2.destroy();
		mainName2 = null;
		mainEyes.destroy();
		mainEyes = null;
		startGame.destroy();
		startGame = null;
		moreGame.destroy();
		moreGame = null;
		button_U_LT.destroy();
		button_U_LT = null;
		musicOpen.destroy();
		musicOpen = null;
		musicClose.destroy();
		musicClose = null;
		shopImg.destroy();
		shopImg = null;
		shopImg2.destroy();
		shopImg2 = null;
		helpImg.destroy();
		helpImg = null;
		aboutImg.destroy();
		aboutImg = null;
		starImg.destroy();
		starImg = null;
		casino.destroy();
		casino = null;

		button_startGame.destroy();
		button_startGame = null;
		button_music.destroy();
		button_music = null;
		button_shop.destroy();
		button_shop = null;
		button_help.destroy();
		button_help = null;
		button_about.destroy();
		button_about = null;

		button_casino.destroy();
		button_casino = null;

		AudioTools.destroyMusic("Music/MainMenu.mp3");
		AudioTools.destroySound("Sound/Buy.mp3");
		AudioTools.destroySound("Sound/Btn.mp3");

	}

	/**
	 * Pauses the menu track while hidden; showNotify restarts it looping.
	 */
	public void hideNotify() {
		AudioTools.pauseMusic("Music/MainMenu.mp3");
	}

	public void showNotify() {
		AudioTools.playMusic("Music/MainMenu.mp3", true);
	}

	/**
	 * 画飞星
	 * 
	 * @param g
	 */
	private void drawStar(GraphicsGL g) {
		// Draws each star rotated by angle2 and scaled by scial from logicStar.
		for (int i = 0; i < starX.length; i++) {
			GlTools.drawRegion(g, starImg, starX[i], starY[i], false,
					angle2[i], scial[i]);
		}
	}

	/**
	 * 计算飞星
	 */
	private void logicStar() {
		for (int i = 0; i < starX.length; i++) {
			curStarTime[i]++;
			// Scale and speed shrink linearly with height above y 140. For star 0 at y 310, h is
			// 170, giving scale 170 * 1 / 340 = 0.5 and speed 170 * 18 / 340 = 9.
			int h = starY[i] - 140; // 当前距离
			int max = 480 - 140; // 最大距离
			if (h >= max) { // 达到最大距离
				scial[i] = firstScial[i]; // 初始缩放
				starSpeed[i] = firstSpeed[i]; // 恢复速度
			} else {
				scial[i] = h * firstScial[i] / max; // 根据距离缩放
				starSpeed[i] = h * firstSpeed[i] / max; // 根据距离调整速度
			}
			// A star respawns once its speed is under 1 or its y drops below tarArrY + 30 (190 for
			// star 0). The break leaves the remaining stars un-updated this frame.
			if (starSpeed[i] < 1 || starY[i] < tarArrY[i] + 30) { // 最下面到达目标，回到初始位置
				starX[i] = firstStarX[i];
				starY[i] = firstStarY[i];
				curStarTime[i] = 0;
				// Each later wait is 30 plus an offset from Util.getRandom(-4, 4).
				maxStarTime[i] = 30 + Util.getRandom(-4, 4);
				break;
			} else {
				// Dividing dx and dy by t = len / speed gives a step of speed pixels along the
				// line to the target. The int fields keep the truncated result of each compound
				// subtraction.
				if (curStarTime[i] >= maxStarTime[i]) { // 飞行
					float dx = starX[i] - tarArrX[i];
					float dy = starY[i] - tarArrY[i];
					int len = Util.getDistance(starX[i] - tarArrX[i],
							starY[i] - tarArrY[i]); // 距离
					float t = len / starSpeed[i]; // 时间
					float speedX = dx / t; // X方向位移
					float speedY = dy / t; // y方向位移
					starX[i] -= speedX;
					starY[i] -= speedY;
					// angle1 comes from MathFP.myActTan on the remaining offset, and angle2 = 90 -
					// angle1 is the rotation drawStar uses.
					angle1[i] = MathFP.myActTan(tarArrY[i] - starY[i],
							tarArrX[i] - starX[i]);
					angle2[i] = 90 - angle1[i];
				}
			}
		}
	}
}
