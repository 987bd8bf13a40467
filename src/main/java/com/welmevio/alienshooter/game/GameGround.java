/*
 * Draws the game floor in three layers and runs short-lived effects on top of it. paintGroundBack
 * draws the level background and spins a door at each enemy birth position, advancing a shared
 * angle on each call. paintGroundMiddle chooses rain or snow by looking the current level up in
 * two level lists. paintGroundFront ages and draws the number and popup effects, then the
 * frame-animated cartoon effects, all queued by the two addEffect overloads. Those queues are
 * created in loadRes and nulled in releaseRes, so loadRes must have run before effects are added
 * or painted.
 */
package com.welmevio.alienshooter.game;

import com.obvetor.framework.GlTools;
import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.Image;
import com.welmevio.alienshooter.MainActivity;
import com.welmevio.alienshooter.element.StandardElement;
import com.welmevio.alienshooter.map.GameMap;
import com.welmevio.alienshooter.pyy.Cartoon;
import com.welmevio.alienshooter.pyy.Util;
import com.welmevio.alienshooter.screen.MainGame;
import com.welmevio.alienshooter.tools.DeviceConfig;

import java.util.Vector;

public class GameGround extends StandardElement {

	private Image backGroundImg;
	private Image numImg1;
	private Image landImg;
	public Image bulletEffect;
	public Image skillEffect;
	private Image door;
	private Image pa;
	private Image rainBig, rainMid, rainSmall, rainDown, snow;
	/**
	 * One splash animation per slot. isDarwRainCt marks which slots are playing, and
	 * rainDownX/rainDownY hold each slot's position.
	 */
	private Cartoon rainCt[] = new Cartoon[15];
	private boolean isDrawRain = false;
	private int rainDownIndex = 0;
	private boolean isDarwRainCt[] = new boolean[rainCt.length];

	/**
	 * Snow reuses these two scales for its big and mid flakes.
	 */
	private float rainBigScial = 1.5f, rainMidScial = 1.0f;
	/**
	 * Pixels moved per frame. Big drops move twice as far as mid drops, so they read as nearer.
	 */
	private int rainBigSpeedX = 20, rainBigSpeedY = 40, rainMidSpeedX = 10, rainMidSpeedY = 20;
	private int rainBigX[] = new int[15], rainBigY[] = new int[15];
	private int rainMidX[] = new int[50], rainMidY[] = new int[50];
	private int rainDownX[] = new int[rainCt.length], rainDownY[] = new int[rainCt.length];

	/**
	 * Base spawn point above and left of the screen, to which random offsets are added.
	 */
	private int firstRainX = -200, firstRainY = -400;

	private int snowBigSpeedX = 4, snowBigSpeedY = 7, snowMidSpeedX = 2, snowMidSpeedY = 4;
	private int snowBigX[] = new int[20], snowBigY[] = new int[20];
	private int snowMidX[] = new int[30], snowMidY[] = new int[30];

	private int angle = 0;

	/**
	 * Each entry is an int array of EFFECTS_CNT slots, indexed by the constants below.
	 */
	private Vector<int[]> m_vEffects;
	private static final int EFFECTS_X = 0;
	private static final int EFFECTS_Y = EFFECTS_X + 1;
	private static final int EFFECTS_OFFSET = EFFECTS_X + 2;
	private static final int EFFECTS_ALPHA = EFFECTS_X + 3;
	private static final int EFFECTS_NUM = EFFECTS_X + 4;
	private static final int EFFECTS_TYPE = EFFECTS_X + 5;
	private static final int EFFECTS_SCALE = EFFECTS_X + 6;
	private static final int EFFECT_INDEX = EFFECTS_X + 7;
	private static final int EFFECTS_CNT = EFFECTS_X + 8;

	private Vector<CartoonEffect> vCartoonEffect;

	/**
	 * Checked only after rainLevel in paintGroundMiddle, so a level listed in both would show
	 * rain.
	 */
	private int snowLevel[] = {
			7, 10, 20, 21, 43, 45,
			51, 53, 61, 65
	};

	private int rainLevel[] = {
			2, 5, 15, 16, 25, 30,
			33, 38, 40, 54, 58, 68, 69
	};

	/**
	 * Per-frame offsets for type 1 effects. Once the index reaches the last pair, the effect holds
	 * at (x-76, y+70).
	 */
	private int setX[] = {5, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55, 60, 65, 70, 73, 76};
	private int setY[] = {-6, -10, -13, -10, -6, -1, 5, 12, 20, 29, 39, 50, 62, 70, 66, 70};


	public void logic() {

	}

	/**
	 * The angle grows by 2 degrees per call and wraps at 360, so one full turn takes 180 frames.
	 * Column [1] of the birth data feeds getX and column [0] feeds getY; each door is drawn 30 px
	 * above that point.
	 */
	public void paintGroundBack(GraphicsGL g) {
		g.drawImage(backGroundImg, 0, 0, 4097);
		//draw the rotating doors at the enemy birth positions
		int nLevel = GameLogic.getGameControl().getLevel();
		int nData = Data.allEnemyBirthPosData[nLevel].length;
		for (int i = 0; i < nData; i++) {
			int x = GameMap.getX(Data.allEnemyBirthPosData[nLevel][i][1]);
			int y = GameMap.getY(Data.allEnemyBirthPosData[nLevel][i][0]) - 30;
			GlTools.drawRegion(g, door, x, y, false, angle, 1.f);
		}
		angle += 2;
		if (angle >= 360) angle = 0;
	}

	public void paintGroundMiddle(GraphicsGL g) {
		if (isRain()) {
			drawRain(g);
		} else if (isSnow()) {
			drawSnow(g);
		}

	}


	public void paintGroundFront(GraphicsGL g) {
		// Aging runs before painting, so an effect whose alpha drops below zero is removed before
		// it is drawn again.
		logicEffects();
		paintEffects(g);
	}


	@Override
	public void initAll() {
		if (DeviceConfig.SUPPORT_GL) {
			MainActivity.getScrMgr().dynamicRes(this, 16);
		} else {
			loadRes();
		}
		// Reseeds the weather positions and clears the splash flags each time the element is
		// initialised.
		initRain();
	}

	@Override
	public void destroyAll() {
		if (DeviceConfig.SUPPORT_GL) {
			MainActivity.getScrMgr().dynamicRes(this, 256);
		} else {
			releaseRes();
		}
	}

	@Override
	public void resetAll() {

	}

	@Override
	public void loadRes() {
		int nBigLevel = Data.curBigLevel;
		// The old background is destroyed before reloading, so switching big levels swaps the
		// floor image.
		if (backGroundImg != null) {
			backGroundImg.destroy();
			backGroundImg = null;
		}
		backGroundImg = GlTools.createImage("MainGame/Map/Floor" + String.valueOf(nBigLevel) + ".jpg");

		numImg1 = GlTools.createImage("MainGame/Ui/Num1.png");

		// Recreating both queues drops any effects still pending.
		m_vEffects = new Vector<int[]>();
		vCartoonEffect = new Vector<CartoonEffect>();

		landImg = GlTools.createImage("MainGame/Enemy/Land.png");
		skillEffect = GlTools.createImage("MainGame/Ui/SkillEffect.png");
		bulletEffect = GlTools.createImage("MainGame/Boss/BulletEffect.png");
		door = GlTools.createImage("MainGame/Enemy/Door.png");
		pa = GlTools.createImage("MainGame/Ui/Pa.png");


		rainBig = GlTools.createImage("MainGame/Ui/Weather/Rain0.png");
		rainMid = GlTools.createImage("MainGame/Ui/Weather/Rain1.png");
		rainSmall = GlTools.createImage("MainGame/Ui/Weather/Rain2.png");
		rainDown = GlTools.createImage("MainGame/Ui/Weather/RainDown.png");

		for (int i = 0; i < rainCt.length; i++) {
			rainCt[i] = new Cartoon(rainDown, 3);
		}

		snow = GlTools.createImage("MainGame/Ui/Weather/Snow.png");
	}


	@Override
	public void releaseRes() {
		// Expects loadRes to have created every queue and image.
		m_vEffects.clear();
		m_vEffects = null;
		vCartoonEffect.clear();
		vCartoonEffect = null;

		backGroundImg.destroy();
		backGroundImg = null;
		numImg1.destroy();
		numImg1 = null;
		landImg.destroy();
		landImg = null;
		skillEffect.destroy();
		skillEffect = null;
		bulletEffect.destroy();
		bulletEffect = null;
		door.destroy();
		door = null;
		pa.destroy();
		pa = null;

		rainBig.destroy();
		rainBig = null;
		rainMid.destroy();
		rainMid = null;
		rainSmall.destroy();
		rainSmall = null;
		rainDown.destroy();
		rainDown = null;
		snow.destroy();
		snow = null;

	}

	/**
	 * Alpha starts at 255 and logicEffects takes 10 per frame, so the effect is drawn at 245, 235,
	 * …, 5 (25 frames) and removed on the 26th. Its offset falls by 3 each frame, lifting it up to
	 * 75 px. Type 4 starts at scale 140; all other types start at 80.
	 */
	public void addEffect(int nNum, int nX, int nY, int type) {
		int[] m_anEffectInfo = new int[EFFECTS_CNT];
		m_anEffectInfo[EFFECTS_X] = nX;
		m_anEffectInfo[EFFECTS_Y] = nY;
		m_anEffectInfo[EFFECTS_ALPHA] = 255;
		m_anEffectInfo[EFFECTS_NUM] = nNum;
		m_anEffectInfo[EFFECTS_TYPE] = type;
		m_anEffectInfo[EFFECTS_SCALE] = 80;
		if (m_anEffectInfo[EFFECTS_TYPE] == 4) {
			m_anEffectInfo[EFFECTS_SCALE] = 140;
		}
		m_anEffectInfo[EFFECT_INDEX] = 0;
		m_vEffects.add(m_anEffectInfo);
	}

	/**
	 * Only types 2, 3 and 5 get an animation; type 2's anchor is set explicitly.
	 */
	public void addEffect(int type, int x, int y) {
		CartoonEffect effect = new CartoonEffect(x, y, type);
		switch (type) {
			case 2:
				effect.ct = new Cartoon(landImg, 7);
				effect.ct.setAnchor(1048592);
				break;
			case 3:
				effect.ct = new Cartoon(skillEffect, 5);
				break;
			case 5:
				effect.ct = new Cartoon(bulletEffect, 4);
				break;
			default:
				break;
		}
		vCartoonEffect.add(effect);

	}

	private void logicEffects() {
		int tmp_nSize = m_vEffects.size();
		// Walks backwards so that removeElementAt does not shift entries not yet visited.
		for (int i = tmp_nSize - 1; i > -1; --i) {
			int[] tmp_anEffectInfo = m_vEffects.get(i);
			tmp_anEffectInfo[EFFECTS_OFFSET] -= 3;
			tmp_anEffectInfo[EFFECTS_ALPHA] -= 10;
			if (tmp_anEffectInfo[EFFECTS_ALPHA] < 0) {
				m_vEffects.removeElementAt(i);
			}
		}
	}

	private void paintEffects(GraphicsGL g) {
		int tmp_nSize = m_vEffects.size();
		// Draws from an array copy of the queue.
		int[][] tmp_anAllEffectInfo = new int[tmp_nSize][];
		tmp_anAllEffectInfo = m_vEffects.toArray(tmp_anAllEffectInfo);
		for (int i = 0; i < tmp_anAllEffectInfo.length; i++) {
			int[] tmp_an = tmp_anAllEffectInfo[i];
			g.setAlpha(tmp_an[EFFECTS_ALPHA]);
			// Type 0 draws two glyph runs at the floating spot and grows its scale by 3 each
			// frame, so it swells while fading.
			if (tmp_an[EFFECTS_TYPE] == 0) {
				GameTools.drawNum(g, numImg1, true, 13, 13, tmp_an[EFFECTS_X], tmp_an[EFFECTS_Y] + tmp_an[EFFECTS_OFFSET], tmp_an[EFFECTS_SCALE], 1048832);
				GameTools.drawNum(g, numImg1, false, tmp_an[EFFECTS_NUM], 13, tmp_an[EFFECTS_X], tmp_an[EFFECTS_Y] + tmp_an[EFFECTS_OFFSET], tmp_an[EFFECTS_SCALE], 1048577);
				tmp_an[EFFECTS_SCALE] += 3;
			} else if (tmp_an[EFFECTS_TYPE] == 1) {
				// Type 1 ignores the offset and follows the setX/setY path instead: x moves left
				// by setX and y by setY, one table entry per frame.
				GameTools.drawNum(g, numImg1, true, 12, 13, tmp_an[EFFECTS_X] - setX[tmp_an[EFFECT_INDEX]], tmp_an[EFFECTS_Y] + setY[tmp_an[EFFECT_INDEX]], 1048832);
				GameTools.drawNum(g, numImg1, true, 13, 13, tmp_an[EFFECTS_X] - setX[tmp_an[EFFECT_INDEX]] + 30, tmp_an[EFFECTS_Y] + setY[tmp_an[EFFECT_INDEX]], 1048832);
				GameTools.drawNum(g, numImg1, false, tmp_an[EFFECTS_NUM], 13, tmp_an[EFFECTS_X] - setX[tmp_an[EFFECT_INDEX]] + 30, tmp_an[EFFECTS_Y] + setY[tmp_an[EFFECT_INDEX]], 1048577);
				tmp_an[EFFECT_INDEX] += 1;
				// Clamped at setX.length - 1 (15) so the table is never read past its end.
				if (tmp_an[EFFECT_INDEX] >= setX.length - 1) {
					tmp_an[EFFECT_INDEX] = setX.length - 1;
				}
			} else if (tmp_an[EFFECTS_TYPE] == 4) {
				// Type 4 shrinks 140, 130, 120, 110, then stays at 100 while it fades.
				GlTools.drawRegion(g, pa, tmp_an[EFFECTS_X], tmp_an[EFFECTS_Y], false, 0.0f, tmp_an[EFFECTS_SCALE] / 100.0f);
				tmp_an[EFFECTS_SCALE] -= 10;
				if (tmp_an[EFFECTS_SCALE] < 100) {
					tmp_an[EFFECTS_SCALE] = 100;
				}
			}
		}
		// Restores full opacity so the cartoon effects and later drawing are not faded.
		g.setAlpha(255);
		CartoonEffect[] tms_alCartoonEffect = new CartoonEffect[vCartoonEffect.size()];
		// Copied because finished effects are removed from vCartoonEffect inside the loop.
		tms_alCartoonEffect = vCartoonEffect.toArray(tms_alCartoonEffect);

		//draw cartoon
		for (int i = 0; i < tms_alCartoonEffect.length; i++) {
			if (tms_alCartoonEffect[i] != null) {
				if (tms_alCartoonEffect[i].type == 2) {
					// Type 2 is drawn 24 px lower than its stored point.
					tms_alCartoonEffect[i].ct.setPos(tms_alCartoonEffect[i].x, tms_alCartoonEffect[i].y + 24);
				} else {
					tms_alCartoonEffect[i].ct.setPos(tms_alCartoonEffect[i].x, tms_alCartoonEffect[i].y);
				}
				tms_alCartoonEffect[i].ct.draw(g);
			}
			switch (tms_alCartoonEffect[i].type) {
				case 2:
					// Type 2 advances only on even MainGame.count frames, running at half speed.
					if (MainGame.count % 2 == 0) {
						tms_alCartoonEffect[i].ct.tick();
					}
					// On an even frame where the animation reaches its second-to-last frame, the
					// land enemy at row y / blockH and column x / blockW moves from standby to the
					// logic vector. The break skips the isOver check for that frame.
					if (tms_alCartoonEffect[i].ct.curFrameNum == tms_alCartoonEffect[i].ct.actionFrameNums[tms_alCartoonEffect[i].ct.curAction] - 2
							&& MainGame.count % 2 == 0) {
						GameEnemy gameEnemy = GameLogic.getLandEnemy(tms_alCartoonEffect[i].y / GameMap.blockH,
								tms_alCartoonEffect[i].x / GameMap.blockW);
						GameLogic.moveElement(GameLogic.VECTOR_ENEMY_STANDBY, GameLogic.VECTOR_ENEMY_LOGIC, gameEnemy);
						break;
					}
					if (tms_alCartoonEffect[i].ct.isOver) {
						vCartoonEffect.remove(tms_alCartoonEffect[i]);
					}
					break;

				case 3:
					if (MainGame.count % 2 == 0) {
						tms_alCartoonEffect[i].ct.tick();
						if (tms_alCartoonEffect[i].ct.isOver) {
							vCartoonEffect.remove(tms_alCartoonEffect[i]);
						}
					}
					break;

				case 5:
					// count % 1 is always 0, so type 5 advances every frame.
					if (MainGame.count % 1 == 0) {
						tms_alCartoonEffect[i].ct.tick();
						if (tms_alCartoonEffect[i].ct.isOver) {
							tms_alCartoonEffect[i].ct.setDraw(false);
							vCartoonEffect.remove(tms_alCartoonEffect[i]);
						}
					}
					break;

				default:
					break;
			}
		}
	}

	/**
	 * Big drops are staggered 100 px higher per index, mid drops 50 px and snowflakes 20 px, so
	 * they enter the screen over time rather than all at once. For example, big drop 3 starts 300
	 * px above drop 0's band.
	 */
	private void initRain() {
		for (int i = 0; i < rainBigX.length; i++) {
			rainBigX[i] = firstRainX + Util.getRandom(-200, 700);
			rainBigY[i] = firstRainY + Util.getRandom(-100, 100) - i * 100;
		}
		for (int i = 0; i < rainMidX.length; i++) {
			rainMidX[i] = firstRainX + Util.getRandom(-200, 700);
			rainMidY[i] = firstRainY + Util.getRandom(-100, 100) - i * 50;
		}
		for (int i = 0; i < rainDownX.length; i++) {
			rainDownX[i] = Util.getRandom(100, 700);
			rainDownY[i] = Util.getRandom(100, 380);
		}
		for (int i = 0; i < isDarwRainCt.length; i++) {
			isDarwRainCt[i] = false;
		}

		// Splashes wait until a big drop first leaves the screen.
		isDrawRain = false;

		for (int i = 0; i < snowBigX.length; i++) {
			snowBigX[i] = firstRainX + Util.getRandom(-200, 700);
			snowBigY[i] = firstRainY + Util.getRandom(-100, 100) - i * 20;
		}
		for (int i = 0; i < snowMidX.length; i++) {
			snowMidX[i] = firstRainX + Util.getRandom(-200, 700);
			snowMidY[i] = firstRainY + Util.getRandom(-100, 100) - i * 20;
		}
	}

	private void drawRain(GraphicsGL g) {
		for (int i = 0; i < rainBigX.length; i++) {
			g.drawRegion(rainBig, rainBigX[i], rainBigY[i], false, 0f, rainBigScial);

			rainBigX[i] += rainBigSpeedX;
			rainBigY[i] += rainBigSpeedY;
			// A drop is recycled only when it is past both 800 in x and 480 in y. It respawns near
			// the base point without the per-index stagger.
			if (rainBigX[i] > 800
					&& rainBigY[i] > 480) {
				// Leaving the screen turns splashes on and flags the splash slot with the same
				// index as the drop.
				isDrawRain = true;
				if (i < rainCt.length) {
					isDarwRainCt[i] = true;
				}
				rainBigX[i] = firstRainX + Util.getRandom(-200, 700);
				rainBigY[i] = firstRainY + Util.getRandom(-100, 100);
			}
		}
		for (int i = 0; i < rainMidX.length; i++) {
			g.drawRegion(rainMid, rainMidX[i], rainMidY[i], false, 0f, rainMidScial);

			rainMidX[i] += rainMidSpeedX;
			rainMidY[i] += rainMidSpeedY;
			if (rainMidX[i] > 800
					&& rainMidY[i] > 480) {
				rainMidX[i] = firstRainX + Util.getRandom(-200, 700);
				rainMidY[i] = firstRainY + Util.getRandom(-100, 100);
			}
		}

		if (isDrawRain) {
			for (int i = 0; i < rainCt.length; i++) {
				if (isDarwRainCt[i]) {
					rainCt[i].setPos(rainDownX[i], rainDownY[i]);
					rainCt[i].draw(g);
					rainCt[i].tick();
					// A finished splash gets a new random spot and restarts at action 0, then
					// waits idle until the round-robin or a drop flags it again.
					if (rainCt[i].isOver) {
						rainDownX[i] = Util.getRandom(100, 700);
						rainDownY[i] = Util.getRandom(100, 380);
						rainCt[i].setAction(0);

						isDarwRainCt[i] = false;
					}
				}
			}

			// Once the first big drop has left the screen, each frame switches on the slot at
			// rainDownIndex if it is idle and moves on to the next, so splashes keep appearing.
			if (MainGame.count % 1 == 0) {
				if (rainDownIndex >= rainCt.length) {
					rainDownIndex = 0;
				}
				// An already playing slot is left alone and rainDownIndex stays put, so the next
				// frame retries the same slot.
				if (!isDarwRainCt[rainDownIndex]) {
					isDarwRainCt[rainDownIndex] = true;
					rainDownIndex++;
					if (rainDownIndex >= rainCt.length) {
						rainDownIndex = 0;
					}
				}
			}
		}
	}

	/**
	 * Snow is drawn with the rain scales. On respawn x is offset by getRandom(-300, 700), against
	 * -200 in initRain.
	 */
	private void drawSnow(GraphicsGL g) {
		for (int i = 0; i < snowBigX.length; i++) {
			g.drawRegion(snow, snowBigX[i], snowBigY[i], false, 0f, rainBigScial);

			snowBigX[i] += snowBigSpeedX;
			snowBigY[i] += snowBigSpeedY;
			// As with rain, a flake recycles only once it is past both screen edges.
			if (snowBigX[i] > 800
					&& snowBigY[i] > 480) {
				snowBigX[i] = firstRainX + Util.getRandom(-300, 700);
				snowBigY[i] = firstRainY + Util.getRandom(-100, 100);
			}
		}
		for (int i = 0; i < snowMidX.length; i++) {
			g.drawRegion(snow, snowMidX[i], snowMidY[i], false, 0f, rainMidScial);

			snowMidX[i] += snowMidSpeedX;
			snowMidY[i] += snowMidSpeedY;
			if (snowMidX[i] > 800
					&& snowMidY[i] > 480) {
				snowMidX[i] = firstRainX + Util.getRandom(-300, 700);
				snowMidY[i] = firstRainY + Util.getRandom(-100, 100);
			}
		}
	}

	/**
	 * Linear search of snowLevel for the current level.
	 */
	private boolean isSnow() {
		boolean isSnow = false;
		int level = GameLogic.getGameControl().getLevel();
		for (int i = 0; i < snowLevel.length; i++) {
			if (snowLevel[i] == level) {
				isSnow = true;
				break;
			}
		}
		return isSnow;
	}

	/**
	 * Linear search of rainLevel; paintGroundMiddle calls this before isSnow.
	 */
	private boolean isRain() {
		boolean isRain = false;
		int level = GameLogic.getGameControl().getLevel();
		for (int i = 0; i < rainLevel.length; i++) {
			if (rainLevel[i] == level) {
				isRain = true;
				break;
			}
		}
		return isRain;
	}
}
