/*
 * The boss enemy for a level's final stage. logic() runs once per frame and drives the timers:
 * aimed single shots, a periodic skill volley of one big bullet with a ring of small ones, a
 * warning glow, a red hit flash, wound marks at hp thresholds, and a stand/move cycle across three
 * x stops. paint() draws the shadow, body, arms, wound marks, hp bar and, at low hp, a laser that
 * drains the player. In the die state, paint() plays six explosions, then reports the win and
 * pauses the game. Both methods act only while isBoss() holds, and they share curX/curY,
 * curScaleIndex and count. loadRes() must run before anything else, since it ends by calling
 * initData(), which needs bossImg and boomCt.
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
import com.welmevio.alienshooter.tools.CollisionTools;
import com.welmevio.alienshooter.tools.DeviceConfig;

public class GameBoss 
	extends StandardElement {
	private Cartoon bossCt;//boss在攻击时行走的RES图像
	/**
	 * Both arm cartoons are built on the same action image; the right one is mirrored and drawn at
	 * curX plus actionX, the left at curX minus actionX.
	 */
	private Cartoon bossLeftCt;
	private Cartoon bossRightCt;
	/**
	 * Paint-side frame counter that paces the arm animation through frameDelay; it wraps to 0 once
	 * it passes 99999999.
	 */
	private int count2 = 0;
	/**
	 * Logic frames spent standing, reset to 0 by setState(STATE_STAND); it also gates the body bob
	 * in drawBoss and the laser flicker in drawLaster.
	 */
	private int count = 0;
	/**
	 * Each standing frame compares count against a fresh random value between these two bounds, so
	 * the pause before moving varies slightly.
	 */
	private int minStandFrame = 45;
	private int maxStandFrame = 55;
	private Image boomImg;//boom的资源大图
	private Cartoon[] boomCt;
	/*********************************BOSS属性******************************/
	private int maxHp;// 最大血量
	private int curHp;// 剩余血量
	/***********************状态绘图*******************/
	private int[] standeY = {0,1,2,4,5,4,2,1};
	private int[] bossScale = {100,99,98,97,96,97,98,99};
	/**
	 * In the die state, curBoomTime counts paint frames, and curBoomIndex is how many of the
	 * boomPos explosions have been started.
	 */
	private int curBoomIndex;
	private int curBoomTime;
	private int maxBoomTime = 3;
	 
	private int curX;
	private int curY;
	/**
	 * Six explosion offsets from the boss centre, randomised once in loadRes, so resets keep the
	 * same layout.
	 */
	private int[][] boomPos = new int[6][2];
	private Image effect;// boss出场效果
	private int effectTime;
	/**
	 * Maps curBigLevel (0 to 11) to one of four art sets; the value picks the image file names and
	 * whether the arms draw behind or in front of the body.
	 */
	private int[] resIndex = { 0, 1, 3, 2, 0, 1, 3, 2, 0, 1, 3, 2 };
	private int curScaleIndex;
	private static final int STATE_STAND = 0;// 站立
	private static final int STATE_MOVE = 1;// 移动
	private static final int STATE_SKILL = 2;// 停顿释放神能
	private static final int STATE_DIE = 3;// 死亡
	private int curState;
	private boolean isEffect;
	private int curChangeColorTime;
	private int maxChangeColorTime = 3;
	/**
	 * An x of 0 marks an empty slot, so a random x of exactly 0 leaves the mark hidden, and it is
	 * rolled again on the next logic frame.
	 */
	private int[][] hurtPos = new int[3][2];// 三个受攻击的坐标
	private Cartoon[] hurtCt = new Cartoon[3];
	private boolean isHit;// 图像是否受攻击改变颜色
	/*************************攻击移动***************/
	private int moveSpeed;//移动速度
	private int speedX;//移动速度
	private int oldX;//来的路径
	/**
	 * The three x stops. They are 200 apart, a multiple of moveSpeed 4, so a move lands exactly on
	 * a stop, which the == tests in setState rely on.
	 */
	private int leftX = 200;
	private int midX = 400;
	private int rightX = 600;
	private int midY = 150;
	/**
	 * Drawn once per initData from 0 to 20 and added to the skill interval and the glow timing, so
	 * one fight keeps a fixed rhythm.
	 */
	private int randomSkillDelay;
	/*****************攻击相关**************/
	public boolean isBigBulletShoot;//是否产生了强力子弹
	private GameBullet bigBullet;
	private Image actionImg;//boss攻击动作的图片
	private Image bossImg;
	private Image lasterFire;//boss激光的灼烧图片
	private Cartoon lasterFireCt;
	/**
	 * Both are recomputed on every frame the laser is drawn; these starting values are only
	 * defaults.
	 */
	private int lasterW = 21;
	private int lasterH = 200;
	private int curGeneralAtkTime;//当前普通攻击时间
	private int maxGeneralAtkTime = 20;//普通攻击的频率
	private int curSkillAtkTime;//当前神技攻击的时间
	private int maxSkillAtkTime = 100;//神技攻击的频率
	private int curLightTime;//当前发光计时
	private Image[] bulletShoot = new Image[3];//boss发射的子弹
	private Image[] bulletBoom = new Image[1];//boss子弹炸时的效果
	private Image shadow;//boss的影子
	private Image hurt;
	private float[] shadowScale = {0.96f,0.97f,0.98f,0.99f,1.0f,0.99f,0.98f,0.97f};
	private int[] effectSetH = {65,60,64,64,65,60,64,64,65,60,64,64};
	private int curSmallLevel;
	private int curBigLevel;
	/**
	 * Each row is one volley pattern of x,y offsets around the skill attack point; startSkillAtk
	 * picks a row at random, and rows differ in length.
	 */
	private int[][][] skillSmallBulletPos;//必杀小弹坐标
	private Image upHpRect;//血条上层
	private Image  downHpRect;//血条下层
	/**
	 * Collision box: 70 percent of the boss image, centred on curX/curY.
	 */
	private int   hitX ;
	private int  hitY ;
	private int  hitW ;
	private int  hitH ;
	/*************************动作帧*****************************/
	private int[] actionFrames = { 2, 4, 2, 3, 2, 4, 2, 3, 2, 4, 2, 3 };
	private int[] frameDelay = { 2, 3, 5, 4, 2, 3, 5, 4, 2, 3, 5, 4 };
	private int[] actionX = { 67, 78, 91, 106, 67, 78, 91, 106, 67, 78, 91,
			106 };
	private int[] actionY = { 79, 67, 2, 49, 79, 67, 2, 49, 79, 67, 2, 49 };

	public GameBoss() {
		skillSmallBulletPos = new int[][][] {
				{ { 50, 0 }, { 35, -35 }, { -35, -35 }, { -50, 0 },
						{ -35, 35 }, { 35, 35 } },
				{ { 50, 0 }, { 35, -35 }, { -35, -35 }, { -50, 0 },
						{ -35, 35 }, { 35, 35 }, { 0, 70 }, { 70, 35 },
						{ 70, -35 }, { 0, -70 }, { -70, -35 }, { -70, 35 } },
				{ { 0, 70 }, { 70, 35 }, { 70, -35 }, { 0, -70 },
						{ -70, -35 }, { -70, 35 } },
				{ { 50, 0 }, { 35, -35 }, { -35, -35 }, { -50, 0 },
						{ -35, 35 }, { 35, 35 }, { 0, 70 }, { 0, -70 } },
				{ { 70, 0 }, { -70, 0 }, { 0, 50 }, { 0, -50 },
						{ 35, -35 }, { -35, -35 }, { 35, 35 }, { -35, 35 } },
				{ { 50, 0 }, { 35, -35 }, { -35, -35 }, { -50, 0 },
						{ -35, 35 }, { 35, 35 }, { 70, 35 }, { 70, -35 },
						{ -70, -35 }, { -70, 35 } },
				{ { 0, -60 }, { 0, -90 }, { 0, -120 }, { 0, -150 },
						{ 25, -50 }, { -25, -50 }, { 25, -80 }, { -25, -80 },
						{ 25, -110 }, { -25, -110 } },
				{ { 50, 0 }, { 0, -50 }, { -50, 0 }, { 50, 50 } },
				{ { 40, 40 }, { 40, -40 }, { -40, -40 }, { -40, 40 } },
				{ { 0, 80 }, { -80, 0 }, { 80, 0 }, { 0, -80 } },
				{ { 70, 70 }, { 70, -70 }, { -70, -70 }, { -70, 70 } },
				{ { 50, 0 }, { 0, -50 }, { -50, 0 }, { 50, 50 }, { 0, 80 },
						{ -80, 0 }, { 80, 0 }, { 0, -80 } },
				{ { 50, 0 }, { 0, -50 }, { -50, 0 }, { 50, 50 }, { 0, 80 },
						{ -80, 0 }, { 80, 0 }, { 0, -80 }, { 0, 110 },
						{ -110, 0 }, { 110, 0 }, { 0, -110 } },
				{ { 40, 40 }, { 40, -40 }, { -40, -40 }, { -40, 40 },
						{ 70, 70 }, { 70, -70 }, { -70, -70 }, { -70, 70 } },
				{ { 40, 40 }, { 40, -40 }, { -40, -40 }, { -40, 40 },
						{ 70, 70 }, { 70, -70 }, { -70, -70 }, { -70, 70 },
						{ 100, 100 }, { 100, -100 }, { -100, -100 },
						{ -100, 100 } },
				{ { 50, 0 }, { 0, -50 }, { -50, 0 }, { 50, 50 }, { 40, 40 },
						{ 40, -40 }, { -40, -40 }, { -40, 40 } },
				{ { 0, 80 }, { -80, 0 }, { 80, 0 }, { 0, -80 }, { 70, 70 },
						{ 70, -70 }, { -70, -70 }, { -70, 70 } },
				{ { 0, 110 }, { -110, 0 }, { 110, 0 }, { 0, -110 },{ 100, 100 },
					{ 100, -100 }, { -100, -100 }, { -100, 100 } },
				{ { 50, 0 }, { 0, -50 }, { -50, 0 }, { 50, 50 }, { 0, 80 },
					{ -80, 0 }, { 80, 0 }, { 0, -80 }, { 40, 40 },
					{ 40, -40 }, { -40, -40 }, { -40, 40 },{ 70, 70 }, { 70, -70 }, { -70, -70 }, { -70, 70 } },
					{ { 50, 0 }, { 0, -50 }, { -50, 0 }, { 50, 50 }, { 0, 80 },
					       { -80, 0 }, { 80, 0 }, { 0, -80 }, { 0, 110 },
					{ -110, 0 }, { 110, 0 }, { 0, -110 },{ 40, 40 }, { 40, -40 }, { -40, -40 }, { -40, 40 }, 
					{ 70, 70 }, { 70, -70 }, { -70, -70 }, { -70, 70 },   { 100, 100 }, { 100, -100 }, { -100, -100 }, { -100, 100 }},
					{ { 50, 0 },{ -50, 0 }, { -35, 35 },  { 0, 50 },  { 35, 35 }},
					{ { 50, 0 },{ -50, 0 }, { -35, 35 },{0,50},  { 35, 35 }, { 25, -35 }, { -25, -35 }},
					{ { 50, 0 },{ -50, 0 }, { -35, 35 },{0,50}, { 35, 35 }, { 25, -35 }, { -25, -35 }, { 25, -60 }, { -25, -60 }},
					{ { 50, 0 },{ -50, 0 }, { -35, 35 },{0,50}, { 35, 35 }, { 25, -35 }, { -25, -35 }, { 25, -60 }, { -25, -60 }, { 25, -85 }, { -25, -85 }},
					{ { 50, 0 },{ -50, 0 }, { -35, 35 },{0,50}, { 35, 35 }, {80,0},{-80,0}, { -55, 55},  {0,80},{55,55}},
					{ { 50, 0 },{ -50, 0 }, { -35, 35 },{0,50},  { 35, 35 }, { 25, -35 }, { -25, -35 }, {80,0},{-80,0}, { -55, 55},  {0,80},{55,55},{52,-35},{-52,-35}},
					{ { 50, 0 },{ -50, 0 }, { -35, 35 },{0,50}, { 35, 35 },
					{ 25, -35 }, { -25, -35 }, { 25, -60 }, { -25, -60 }, { 25, -85 }, { -25, -85 },
					{80,0},{-80,0}, { -55, 55},  {0,80},{55,55},{52,-35},{-52,-35}},
				};
	}

	@Override
	public void initAll() {
		// With GL support, loading is handed to the screen manager's dynamicRes with this element;
		// otherwise loadRes runs at once.
		if (DeviceConfig.SUPPORT_GL) {
			MainActivity.getScrMgr().dynamicRes(this, 16);
		} else {
			loadRes();
		}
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
		// Resets only the fight data, so resources must already be loaded.
		initData();
	}

	private void initData() {
		// Clearing the wound slots lets them reappear as hp falls past each threshold again.
		for (int i = 0; i < hurtPos.length; i++) {
			hurtPos[i][0] = 0;
			hurtPos[i][1] = 0;
		}
		curSmallLevel = Data.curSmallLevel;
		curBigLevel = Data.curBigLevel;
		isEffect = false;
		randomSkillDelay = Util.getRandom(0, 20);
		curScaleIndex = 0;
		count = 0;
		setPos(midX, midY);
		// Difficulty 0 reads bossAtkTime and bossHp; any other value reads the tables ending in 2.
		// The guide boss override applies only on difficulty 0.
		if (Data.curDifficulty == 0) {
			maxGeneralAtkTime = Data.bossAtkTime[curBigLevel][0];
			maxSkillAtkTime = Data.bossAtkTime[curBigLevel][1];
			maxHp = Data.bossHp[curBigLevel];
			if (isGuideBoss()) {
				maxGeneralAtkTime = 7;
				maxSkillAtkTime = 85;
				maxHp = 150000;
			}
			curHp = maxHp;
		} else {
			maxGeneralAtkTime = Data.bossAtkTime2[curBigLevel][0];
			maxSkillAtkTime = Data.bossAtkTime2[curBigLevel][1];
			maxHp = Data.bossHp2[curBigLevel];
			curHp = maxHp;
		}
		moveSpeed = 4;
		curGeneralAtkTime = 0;
		curSkillAtkTime = 0;
		curLightTime = 0;
		curBoomIndex = 0;
		// Rewinds every explosion cartoon so the die sequence plays from its start after a reset.
		for (int i = 0; i < boomCt.length; i++) {
			boomCt[i].setAction(0);
		}

		setState(STATE_STAND);
	}

	/**
	 * 新手关卡的 boss 才不一样
	 */
	private boolean isGuideBoss() {
		GameGuide mGameGuide = GameGuide.getGameGuide();
		return mGameGuide.isLoadGuideBoss() && mGameGuide.curStage == GameGuide.STAGE_0;
	}

	public void paint(GraphicsGL g) {
		if(isBoss()){
			count2++;
			if (count2 > 99999999) {
				count2 = 0;
			}
			// STAND and MOVE paint the same layers, and only STAND adds the laser; STATE_SKILL
			// paints nothing.
			switch (curState) {
			case STATE_STAND:
				g.drawRegion(shadow, curX, curY + 80, false, 0,shadowScale[curScaleIndex]);
				// Art sets 0 and 1 draw the arms first so the body covers them; sets 2 and 3 draw
				// the arms on top.
				if (resIndex[curBigLevel] == 0 || resIndex[curBigLevel] == 1) {
					drawAction(g);
					drawBoss(g);
				}else{
					drawBoss(g);
					drawAction(g);
				}
				
				// The glow shows on 4 of every 8 global frames. Its 35-frame expiry is checked
				// only on those visible frames, so it can end up to 3 frames late.
				if (isEffect && MainGame.count % 8 < 4) {
					g.drawImage(effect, curX, curY + effectSetH[curBigLevel],
							65552);
					if (MainGame.count - effectTime > 35) {
						isEffect = false;
					}
				}
				for (int i = 0; i < hurtPos.length; i++) {
					if (hurtPos[i][0] != 0) {
						hurtCt[i]
								.setPos(curX + hurtPos[i][0], curY + hurtPos[i][1]);
						hurtCt[i].draw(g);
						hurtCt[i].tick();

					}
				}
				drawHp(g);
				drawLaster(g);
				break;
			case STATE_MOVE:
				g.drawRegion(shadow, curX, curY + 80, false, 0,shadowScale[curScaleIndex]);
				if (resIndex[curBigLevel] == 0 || resIndex[curBigLevel] == 1) {
					drawAction(g);
					drawBoss(g);
				}else{
					drawBoss(g);
					drawAction(g);
				}
				if (isEffect && MainGame.count % 8 < 4) {
					g.drawImage(effect, curX, curY + effectSetH[curBigLevel],
							65552);
					if (MainGame.count - effectTime > 35) {
						isEffect = false;
					}
				}
				for (int i = 0; i < hurtPos.length; i++) {
					if (hurtPos[i][0] != 0) {
						hurtCt[i]
								.setPos(curX + hurtPos[i][0], curY + hurtPos[i][1]);
						hurtCt[i].draw(g);
						hurtCt[i].tick();

					}
				}
				drawHp(g);
			
				break;
			case STATE_SKILL:

				break;
			case STATE_DIE:
				// One more explosion starts each time curBoomTime passes maxBoomTime, which is
				// every 4th paint; all six are running after 24 paints, and the index is clamped
				// at boomPos.length.
				curBoomTime++;
				if (curBoomTime > maxBoomTime) {
					curBoomTime = 0;
					curBoomIndex++;
					if (curBoomIndex > boomPos.length) {
						curBoomIndex = boomPos.length;
					}
				}
				for (int i = 0; i < curBoomIndex; i++) {
					boomCt[i].setPos(curX + boomPos[i][0], curY + boomPos[i][1]);
					boomCt[i].draw(g);
					boomCt[i].tick();
					// A finished explosion is hidden, so it stops covering the area while the
					// later ones play.
					if (boomCt[i].isOver) {
						boomCt[i].setDraw(false);
					}
				}
				// The win fires once the last explosion has been hidden. The isPause check keeps
				// setBattleWin from being called again on later paints.
				if (!boomCt[boomPos.length - 1].isDraw
						&& !GameLogic.getInstance().isPause()) {
					GameLogic.getGameUi().setBattleWin();
					GameLogic.getInstance().setPause(true);
				}
				break;
			default:
				break;
			}
		}
	
	}

	private void drawAction(GraphicsGL g) {
		if (isHit) {
			bossLeftCt.setColorType(Cartoon.COLOR_RED);
		}
		bossLeftCt.setPos(curX - actionX[curBigLevel], curY + actionY[curBigLevel]);
		bossLeftCt.draw(g);

		if (isHit) {
			bossRightCt.setColorType(Cartoon.COLOR_RED);
		}
		bossRightCt.setPos(curX + actionX[curBigLevel], curY + actionY[curBigLevel]);
		bossRightCt.draw(g);
		// For example, with frameDelay 5 the arms advance one frame on every 5th paint; the red
		// tint stays until logic clears it.
		if (count2 % frameDelay[curBigLevel] == 0) {// 动作帧率
			bossLeftCt.tick();
			bossRightCt.tick();
		}
	}

	private void drawBoss(GraphicsGL g) {
		if (isHit) {
			bossCt.setColorType(Cartoon.COLOR_RED);
		}
		// curY is rebuilt from midY on every paint, so the vertical position always follows the
		// bob table, whatever y setPos was given.
		curY = midY + standeY[curScaleIndex];
		bossCt.setPos(curX, curY);
		bossCt.setScale(bossScale[curScaleIndex]);
		bossCt.draw(g);
		// In STAND, count rises once per logic frame, so the bob advances on every other logic
		// frame. In MOVE, count is frozen, so the bob runs every paint or stays on frame 0,
		// depending on whether count was even when the move began.
		if (count % 2 == 0) {
			curScaleIndex++;
			if (curScaleIndex >= bossScale.length) {
				curScaleIndex = 0;
			}
		}
	}

	/**
	 * 每帧调用，自己的动作逻辑以及绘制数据的设置
	 */
	public void logic() {
		// A dying boss only plays its explosions, which paint runs; it does not fire.
		if(isBoss() && curState != STATE_DIE){
			curGeneralAtkTime++;
			// A fresh jitter from -4 to 5 is drawn each frame. For example, with maxGeneralAtkTime
			// 20, a shot fires once the timer passes a threshold somewhere between 16 and 25.
			if (curGeneralAtkTime > maxGeneralAtkTime + Util.getRandom(-4, 5)) {
				curGeneralAtkTime = 0;
				startGeneralAtk(1);
			}
			curSkillAtkTime++;
			if (curSkillAtkTime > maxSkillAtkTime + randomSkillDelay) {
				curSkillAtkTime = 0;
				// Picks any pattern row, from the smallest volley to the largest.
				int index = Util.getRandom(0, skillSmallBulletPos.length - 1);
				startSkillAtk(index);
			}
			curLightTime++;
			// The glow effect starts 10 frames before the skill shot is due, so the player gets a
			// warning before the big bullet fires. Its count restarts at -10, so the next glow
			// comes one whole skill interval later, again 10 frames before the next shot.
			if (!isEffect
					&& curLightTime > maxSkillAtkTime + randomSkillDelay - 10) {
				curLightTime = -10;
				isEffect = true;
				effectTime = MainGame.count;
			}

			// The red tint lasts until curChangeColorTime passes 3, that is 4 logic frames, and
			// then all three cartoons return to normal colour.
			if (isHit) {
				curChangeColorTime++;
				if (curChangeColorTime > maxChangeColorTime) {
					curChangeColorTime = 0;
					bossCt.setColorType(Cartoon.COLOR_NONE);
					bossLeftCt.setColorType(Cartoon.COLOR_NONE);
					bossRightCt.setColorType(Cartoon.COLOR_NONE);
					setHit(false);
				}
			}
			// Integer percent. For example, 7900 of 10000 hp gives 79, which is under 80 and
			// places the first wound mark; the marks follow at 50 and 20 percent.
			if (curHp * 100 / maxHp < 80 && hurtPos[0][0] == 0) {
				hurtPos[0][0] = Util.getRandom(-60, 60);
				hurtPos[0][1] = Util.getRandom(-50, 50);
			}
			if (curHp * 100 / maxHp < 50 && hurtPos[1][0] == 0) {
				hurtPos[1][0] = Util.getRandom(-60, 60);
				hurtPos[1][1] = Util.getRandom(-50, 50);
			}
			if (curHp * 100 / maxHp < 20 && hurtPos[2][0] == 0) {
				hurtPos[2][0] = Util.getRandom(-60, 60);
				hurtPos[2][1] = Util.getRandom(-50, 50);
			}
			switch (curState) {
			case STATE_STAND:
				count++;
				// The boss leaves only when the bob is back at frame 0, so a move always begins
				// from the base pose and scale.
				if (count > Util.getRandom(minStandFrame, maxStandFrame)) {
					if (curScaleIndex == 0) {
						setState(STATE_MOVE);
					}
				}
				break;
			case STATE_MOVE:
				curX += speedX;
				// setPos refreshes the collision box for the new x.
				setPos(curX, curY);
				// The route ping-pongs: a move from a side stop ends at mid, and a move from mid
				// ends at the side in the same direction. oldX, set in setState, tells which leg
				// is running.
				if (speedX < 0) {
					if (oldX == rightX) {
						if (curX <= midX) {
							setState(STATE_STAND);
						}
					} else if (oldX == midX) {
						if (curX <= leftX) {
							setState(STATE_STAND);
						}
					} else {
						System.out.println("错啦");
					}
				} else if (speedX > 0) {
					if (oldX == leftX) {
						if (curX >= midX) {
							setState(STATE_STAND);
						}
					} else if (oldX == midX) {
						if (curX >= rightX) {
							setState(STATE_STAND);
						}
					} else {
						System.out.println("错啦");
					}
				}
				break;

			default:
				break;
			}
		}
	
	}

	@Override
	public void loadRes() {
		// The level is read before any image loads because the file names depend on
		// resIndex[curBigLevel]; a new level's art therefore needs a reload.
		curSmallLevel = Data.curSmallLevel;
		curBigLevel = Data.curBigLevel;
		lasterFire = GlTools.createImage("MainGame/Boss/LasterFire.png");
		lasterFireCt = new Cartoon(lasterFire, 3);
		hurt =  GlTools.createImage("MainGame/Boss/Hurt.png");
		hurtCt = new Cartoon[3];
		hurtCt[0] = new Cartoon(hurt, 3);
		hurtCt[1] = new Cartoon(hurt, 3);
		hurtCt[2] = new Cartoon(hurt, 3);
		upHpRect = GlTools.createImage("MainGame/Boss/UpHpRect.png");
		downHpRect = GlTools.createImage("MainGame/Boss/DownHpRect.png");
		effect = GlTools.createImage("MainGame/Boss/Effect"
				+ resIndex[curBigLevel] + ".png");
		actionImg = GlTools.createImage("MainGame/Boss/Action"
				+ resIndex[curBigLevel] + ".png");
		bossLeftCt = new Cartoon(actionImg, actionFrames[curBigLevel]);
		bossRightCt = new Cartoon(actionImg, actionFrames[curBigLevel]);
		bossRightCt.setMirror(true);
		shadow = GlTools.createImage("MainGame/Boss/Shadow.png");
		bossImg = GlTools.createImage("MainGame/Boss/Boss"
				+ resIndex[curBigLevel] + ".png");
		bossCt = new Cartoon(bossImg, 1);
		bulletShoot = new Image[3];
		for (int i = 0; i < bulletShoot.length; i++) {
			bulletShoot[i] = GlTools.createImage("MainGame/Boss/BulletShoot"
					+ i + ".png");
		}
		bulletBoom = new Image[1];
		for (int i = 0; i < bulletBoom.length; i++) {
			bulletBoom[i] = GlTools.createImage("MainGame/Boss/BulletBoom" + i
					+ ".png");
		}
		boomImg = GlTools.createImage("MainGame/Bullet/BulletBoom4.png");
		// One 10-frame explosion cartoon per boomPos entry, all sharing boomImg.
		boomCt = new Cartoon[boomPos.length];
		for (int i = 0; i < boomCt.length; i++) {
			boomCt[i] = new Cartoon(boomImg, 10);
		}
		 
		for (int i = 0; i < boomPos.length; i++) {
			boomPos[i][0] = Util.getRandom(-60, 60);
			boomPos[i][1] = Util.getRandom(-50, 50);
		}
		// Runs last because initData uses bossImg through setPos and loops over boomCt.
		initData();
	}

	@Override
	public void releaseRes() {

		// Every resource is destroyed and nulled. The arrays themselves are set to null as well;
		// loadRes makes them again.
		lasterFire.destroy();
		lasterFire = null;
		lasterFireCt.destroy();
		lasterFireCt = null;
		hurt.destroy();
		hurt = null;
		for (int i = 0; i < hurtCt.length; i++) {
			hurtCt[i].destroy();
			hurtCt[i] = null;
		}
		// After release, the element needs loadRes again before initData or paint can run.
		hurtCt = null;
		effect.destroy();
		effect = null;
		shadow.destroy();
		shadow = null;
		bossImg.destroy();
		bossImg = null;
		bossCt.destroy();
		bossCt = null;
		bossLeftCt.destroy();
		bossLeftCt = null;
		bossRightCt.destroy();
		bossRightCt = null;
		for (int i = 0; i < bulletShoot.length; i++) {
			bulletShoot[i].destroy();
			bulletShoot[i] = null;
		}
		bulletShoot = null;
		for (int i = 0; i < bulletBoom.length; i++) {
			bulletBoom[i].destroy();
			bulletBoom[i] = null;
		}
		bulletBoom = null;
		boomImg.destroy();
		boomImg = null;
		for (int i = 0; i < boomCt.length; i++) {
			boomCt[i].destroy();
			boomCt[i] = null;
		}
		boomCt = null;
		upHpRect.destroy();
		upHpRect = null;
		downHpRect.destroy();
		downHpRect = null;
	}

	private void setState(int state) {
		curState = state;
		switch (curState) {
		case STATE_STAND:
			count = 0;
			break;
		case STATE_MOVE:
			// A move always starts from bob frame 0.
			curScaleIndex = 0;
			// Keeps the direction of travel. For example, starting at mid with oldX still 0 sends
			// the boss left with oldX set to mid; then left goes to mid, mid (having come from
			// left) goes to right, right goes to mid, mid goes to left. If curX is on no stop,
			// speedX keeps its old value.
			if (curX == leftX) {
				speedX = moveSpeed;
				oldX = leftX;
			} else if (curX == rightX) {
				speedX = -moveSpeed;
				oldX = rightX;
			} else if (curX == midX) {
				if (oldX == leftX) {
					oldX = midX;
					speedX = moveSpeed;
				} else if (oldX == rightX) {
					oldX = midX;
					speedX = -moveSpeed;
				} else {
					oldX = midX;
					speedX = -moveSpeed;
				}
			}
			break;
		case STATE_SKILL:

			break;
		default:
			break;

		}
	}

	private void setPos(int x, int y) {
		curX = x;
		curY = y;
		// 碰撞区域
		hitW = bossImg.getWidth() * 7 / 10;
		hitH = bossImg.getHeight() * 7 / 10;
		hitX = curX - hitW / 2;
		hitY = curY - hitH / 2;
	}
	public int getX(){
		return curX;
	}
	public int getY(){
		return curY;
	}
	   /**
	    * 精确碰撞检测，被碰撞时返回撞击点的坐标，不碰撞时返回null
	    * @param x，y是子弹现在的坐标
	    * @param w,h是子弹现在的宽和高
	    * @param speedX,speedY是子弹的速度
	    */
	 public int[] getHitPos(int x, int y, int w, int h,int speedX,int speedY) {
			// The box corner is recomputed here because drawBoss moves curY without calling
			// setPos. The boss passes itself as still, with speed 0,0.
			hitX = curX - hitW / 2;
			hitY = curY - hitH / 2;

			int[] hitData = CollisionTools.isCrossCollision(x, y, w, h, speedX,speedY,
					hitX, hitY, hitW, hitH, 0, 0);
			return hitData;

		}
	 /**
	  * The same crossing test as getHitPos, reduced to hit or no hit.
	  */
	 public boolean iskMoveHit(int x, int y, int w, int h,int speedX,int speedY) {
			hitX = curX - hitW / 2;
			hitY = curY - hitH / 2;

			int[] hitData = CollisionTools.isCrossCollision(x, y, w, h,speedX,speedY,
					hitX, hitY, hitW, hitH, 0.0f, 0.0f);
			if (hitData == null) {
				return false;
			} else {
				return true;
			}

		}
	/**
	 * flyHp is a signed change, so damage is negative. Hp is not capped at maxHp or at 0, so
	 * healing can go past full. The death state and its kill count are set once, by the hit that
	 * takes hp to zero or below.
	 */
	public void changeHp(int flyHp) {
		curHp += flyHp;
		if (curHp <= 0 && curState != STATE_DIE) {
			setState(STATE_DIE);//boss在这里进行爆破
	 GameLogic.getGameUi().setKillTime();
		}

	}

	public void setHit(boolean isHit) {
		this.isHit = isHit;
	}

	private void startGeneralAtk(int bulletNum) {
		for (int i = 0; i < bulletNum; i++) {
			// startType is forced to 0, so every shot starts just above the top edge, with x from
			// 0 to 800 and y from -48 to 0.
			int startType = Util.getRandom(0, 2);
			startType = 0;
			int startX = 0;
			int startY = 0;
			// The target is a random role hit cell, with column [1] mapped to x and row [0] to y.
			int index = Util.getRandom(0, Data.roleHitData.length - 1);
			int endX = GameMap.getX(Data.roleHitData[index][1]);
			int endY = GameMap.getY(Data.roleHitData[index][0]);
			int sp = Util.getRandom(50, 60);
			switch (startType) {
			case 0:
				startX = Util.getRandom(0, 800);
				startY = Util.getRandom(-48, 0);
				break;
			case 1:
				startX = Util.getRandom(-80, 0);
				startY = Util.getRandom(0, 240);
				break;
			case 2:
				startX = Util.getRandom(800, 880);
				startY = Util.getRandom(0, 240);
				break;
			default:
				break;
			}
			int tempX = endX - startX;
			int tempY = endY - startY;
			// Dividing by sp makes the bullet cover the distance in sp steps. For example, from
			// (400,-20) to (400,380) with sp 50, speedY is 8.
			float speedX = tempX / (float) sp;
			float speedY = tempY / (float) sp;
			GameBullet egg = GameLogic.getGameBullet();
			egg.setSpeedX(speedX);
			egg.setSpeedY(speedY);
			egg.setHitW(30);
			egg.sethitH(30);
			egg.setPos(startX, startY);
			egg.setCamp(GameBullet.CAMP_ENEMY);
			egg.setHurt(3);
			// Damage is 3 by default, 12 for the guide boss, and 2 on the first three big levels.
			if (isGuideBoss()) {
				egg.setHurt(12);
			} else if (Data.nowBigLevel < 3){
				egg.setHurt(2);
			} 

			egg.setMaxHp(1);
			egg.setCurHp(1);
			Image[] imgs = new Image[3];
			imgs[0] = bulletShoot[0];
			imgs[1] = bulletShoot[0];
			imgs[2] = bulletBoom[0];
			int[] actons = new int[3];
			actons[0] = 3;
			actons[1] = 3;
			actons[2] = 6;
			egg.setCartoonData(imgs, actons);
			// Bullets come from the shared pool and go live by moving from the standby list to the
			// logic list.
			GameLogic.moveElement(GameLogic.VECTOR_BULLET_STANDBY, GameLogic.VECTOR_BULLET_LOGIC, egg);
		}
	}

	private void startSkillAtk(int skillIndex) {
		isBigBulletShoot = false;
		// The volley centres on a random attack point; the big bullet sits there with no direct
		// speed and gets its drift only through setSpeed2.
		int tempX = Util.getRandom(200, 600);//tempX和tempY是boss的攻击点。
		int tempY = Util.getRandom(100, 200);
		int endX = GameMap.getX(Util.getRandom(10, 11));
		int endY = GameMap.getY(Util.getRandom(10, 11));
		int sp = Util.getRandom(50, 60);
		int x = endX - tempX;
		int y = endY - tempY;
		// Integer division truncates toward zero. For example, x = -130 with sp 50 gives -2, so
		// the drift can fall short of the target.
		int speedX = x / sp;// 直线飞行的小球
		int speedY = y / sp;
		int smallNum = skillSmallBulletPos[skillIndex].length;
		GameBullet thunder = GameLogic.getGameBullet();
		thunder.setSpeedX(0);
		thunder.setSpeedY(0);
		thunder.setSpeed2(speedX, speedY);
		thunder.setPos(tempX, tempY);
		thunder.setCamp(GameBullet.CAMP_ENEMY);
		thunder.setHurt(5);
		if (isGuideBoss()) {
			thunder.setHurt(20);
		}

		int hp = 0;
		if (Data.curDifficulty == 0) {
			hp = (int) (hp * Data.generalAddHpRatio[Data.curBigLevel] * 2.0f);
		} else {
			hp = (int) (hp * Data.hellAddHpRatio[Data.curBigLevel] * 1.7f);
		}
		thunder.setMaxHp(hp);
		thunder.setCurHp(hp);
		thunder.setHitW(50);
		thunder.sethitH(50);
		// Kept so other code can reach the big bullet through getBigBullet.
		bigBullet = thunder;
		Image[] imgs0 = new Image[3];
		imgs0[0] = bulletShoot[2];
		imgs0[1] = bulletShoot[2];
		imgs0[2] = bulletBoom[0];
		int[] actons0 = new int[3];
		actons0[0] = 3;
		actons0[1] = 3;
		actons0[2] = 6;
		thunder.setCartoonData(imgs0, actons0);
		GameLogic.moveElement(GameLogic.VECTOR_BULLET_STANDBY, GameLogic.VECTOR_BULLET_LOGIC, thunder);
		// Each small bullet starts 26 angle steps of length 30 out from its target offset and is
		// given the reverse step as its speed, so it comes back toward the pattern position while
		// sharing the big bullet's setSpeed2 drift.
		for (int i = 0; i < smallNum; i++) {
			int eggSpeed = 30;
			int t_tarX = tempX + skillSmallBulletPos[skillIndex][i][0];
			int t_tarY = tempY + skillSmallBulletPos[skillIndex][i][1];
			int t_angle = Util.getRandom(0, 359);
			int t_moveX = (int) Util.getAngleX(eggSpeed, t_angle);
			int t_moveY = (int) Util.getAngleY(eggSpeed, t_angle);
			int t_startX = t_tarX + t_moveX * 26;
			int t_startY = t_tarY + t_moveY * 26;
			thunder = GameLogic.getGameBullet();
			thunder.setSpeedX(-t_moveX);
			thunder.setSpeedY(-t_moveY);
			thunder.setSpeed2(speedX, speedY);
			thunder.setPos(t_startX, t_startY);
			thunder.setTarPos(t_tarX, t_tarY);
			thunder.setCamp(GameBullet.CAMP_ENEMY);
			thunder.setHurt(2);
			if (isGuideBoss()) {
				thunder.setHurt(8);
			}
			thunder.setMaxHp(1);
			thunder.setCurHp(1);
			thunder.setHitW(26);
			thunder.sethitH(26);
			Image[] imgs = new Image[3];
			imgs[0] = bulletShoot[1];
			imgs[1] = bulletShoot[1];
			imgs[2] = bulletBoom[0];
			int[] actons = new int[3];
			actons[0] = 3;
			actons[1] = 3;
			actons[2] = 6;
			thunder.setCartoonData(imgs, actons);
			GameLogic.moveElement(GameLogic.VECTOR_BULLET_STANDBY, GameLogic.VECTOR_BULLET_LOGIC, thunder);
		}
	}
	public GameBullet getBigBullet(){
		return bigBullet;
	}

	/**
	 * A boss only on small level 5, or whenever the guide reports a guide boss.
	 */
	public boolean isBoss() {
		boolean isBoss = true;
		if(curSmallLevel != 5){
			GameGuide mGameGuide = GameGuide.getGameGuide();
			if(!mGameGuide.isGuideBoss()){
				isBoss = false;
			}
		}
		return isBoss;
	}


	private void drawHp(GraphicsGL g){

		int x = curX - downHpRect.getWidth()/2;
		int y = curY - bossImg.getHeight()/2 + 35;
		int setX = 1;
		int setY = 2;
		g.drawImage(downHpRect,  x,  y,	4097);
		// The fill width scales with hp. For example, a 200 px bar at 3000 of 10000 hp draws 60
		// px, inset 1,2 inside the lower bar.
		g.drawRegion(upHpRect, 0, 0, upHpRect.getWidth()*curHp/maxHp, upHpRect.getHeight(), 0,
				x+setX, y+setY, 4097);
	}
	private void drawLaster(GraphicsGL g){
		// The laser fires only at 30 percent hp or less, while standing at the middle stop, during
		// the first 20 frames of that stand.
		if( curHp*100/maxHp<=30 && count<20 && curState==STATE_STAND && curX==midX){
			// The width flickers in an 11-frame cycle: 25 for counts 0 to 5, 21 at 6, 17 from 7 to
			// 9, and 21 at 10.
			if(count%11<6){
				lasterW = 25;
			}else if(count%11==6){
				lasterW = 21;
			}else if(count%11==7 || count%11==8 || count%11==9){
				lasterW = 17;
			}else{
				lasterW = 21;
			}
			// The beam reaches from the glow point down to y 390 on a 480-high screen.
			lasterH = 480-(curY + effectSetH[curBigLevel])-90;
			drawlaster(g,0);
			lasterFireCt.setPos(curX, curY + effectSetH[curBigLevel]);
			lasterFireCt.draw(g);
			lasterFireCt.tick();
			// Every even count deals 1 hp to the player, taken from the shield when one is up and
			// otherwise from the role; this runs only while the role is alive and the game is in
			// its general state.
			if((count%2 == 0) && (GameLogic.getGameRole().getCurHp() > 0)
					&& (MainGame.blockState==MainGame.STATE_GENERAL)){
				if(GameLogic.getGameSkill().isShield()){
					GameLogic.getGameSkill().setHit(true);
					GameLogic.getGameSkill().addAbsorbHp(-1);
				}else{
					GameLogic.getGameRole().changeHp(-1);
				}
				// The impact effect is placed near (400,390), below the middle stop where the beam
				// lands.
				GameLogic.getGameGround().addEffect(5, 400+Util.getRandom(-10, 10),
						390+Util.getRandom(-10, 10));
			}
			g.setColor(0xffffffff);
		}
	}
	private void drawlaster(GraphicsGL g,int endH){
		// The beam is three nested bars: an outer blue bar 8 px wider than lasterW with 2 px
		// stripes fading out on both sides, a pale middle bar of lasterW with 1 px fades, and a
		// bright core 12 px narrower.
		int setW = 8;
		int color1 = 0xff1254ee;
		int color2 = 0xffcefffd;
		int color3 = 0xfffffddd;
		//外层
		g.setColor(color1);
		g.fillRect(curX-lasterW/2-setW/2, curY +effectSetH[curBigLevel],
				lasterW+setW, lasterH);
		g.setAlpha(0xcc);
		g.fillRect(curX-lasterW/2-setW/2-1, curY +effectSetH[curBigLevel],
				2, lasterH);
		g.fillRect(curX+lasterW/2+setW/2+1, curY +effectSetH[curBigLevel],
				2, lasterH);
		g.setAlpha(0x99);
		g.fillRect(curX-lasterW/2-setW/2-3, curY +effectSetH[curBigLevel],
				2, lasterH);
		g.fillRect(curX+lasterW/2+setW/2+3, curY +effectSetH[curBigLevel],
				2, lasterH);
		g.setAlpha(0x66);
		g.fillRect(curX-lasterW/2-setW/2-5, curY +effectSetH[curBigLevel],
				2, lasterH);
		g.fillRect(curX+lasterW/2+setW/2+5, curY +effectSetH[curBigLevel],
				2, lasterH);
		g.setAlpha(0x33);
		g.fillRect(curX-lasterW/2-setW/2-7, curY +effectSetH[curBigLevel],
				2, lasterH);
		g.fillRect(curX+lasterW/2+setW/2+7, curY +effectSetH[curBigLevel],
				2, lasterH);
		//中层
		g.setAlpha(0xff);
		g.setColor(color2);
		g.fillRect(curX-lasterW/2, curY +effectSetH[curBigLevel],
				lasterW, lasterH);
		g.setAlpha(0xcc);
		g.fillRect(curX-lasterW/2-1, curY +effectSetH[curBigLevel],
				1, lasterH);
		g.fillRect(curX+lasterW/2+1, curY +effectSetH[curBigLevel],
				1, lasterH);
		g.setAlpha(0x99);
		g.fillRect(curX-lasterW/2-2, curY +effectSetH[curBigLevel],
				1, lasterH);
		g.fillRect(curX+lasterW/2+2, curY +effectSetH[curBigLevel],
				1, lasterH);
		g.setAlpha(0x66);
		g.fillRect(curX-lasterW/2-3, curY +effectSetH[curBigLevel],
				1, lasterH);
		g.fillRect(curX+lasterW/2+3, curY +effectSetH[curBigLevel],
				1, lasterH);
		g.setAlpha(0x33);
		g.fillRect(curX-lasterW/2-4, curY +effectSetH[curBigLevel],
				1, lasterH);
		g.fillRect(curX+lasterW/2+4, curY +effectSetH[curBigLevel],
				1, lasterH);

		//内层
		g.setAlpha(0xff);
		setW = 12;
		g.setColor(color3);
		g.fillRect(curX-lasterW/2+setW/2, curY +effectSetH[curBigLevel],
				lasterW-setW, lasterH);
		g.setAlpha(0xcc);
		g.fillRect(curX-lasterW/2+setW/2-1, curY +effectSetH[curBigLevel],
				1, lasterH);
		g.fillRect(curX+lasterW/2-setW/2+1, curY +effectSetH[curBigLevel],
				1, lasterH);
		g.setAlpha(0x99);
		g.fillRect(curX-lasterW/2+setW/2-2, curY +effectSetH[curBigLevel],
				1, lasterH);
		g.fillRect(curX+lasterW/2-setW/2+2, curY +effectSetH[curBigLevel],
				1, lasterH);
		g.setAlpha(0x66);
		g.fillRect(curX-lasterW/2+setW/2-3, curY +effectSetH[curBigLevel],
				1, lasterH);
		g.fillRect(curX+lasterW/2-setW/2+3, curY +effectSetH[curBigLevel],
				1, lasterH);
		g.setAlpha(0x33);
		g.fillRect(curX-lasterW/2+setW/2-4, curY +effectSetH[curBigLevel],
				1, lasterH);
		g.fillRect(curX+lasterW/2-setW/2+4, curY +effectSetH[curBigLevel],
				1, lasterH);
		// Alpha and colour are restored to opaque white so later drawing is not tinted.
		g.setAlpha(0xff);
		g.setColor(0xffffffff);
	}
}
