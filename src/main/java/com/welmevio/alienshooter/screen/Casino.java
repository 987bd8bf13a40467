/*
 * Runs a wheel-of-prizes screen. An opening animation first steps through the Data.blockScial
 * frames. Then the player pays 2000 gold per spin, and a highlight walks clockwise around eight
 * fixed slots, slowing until it stops on a randomly chosen target; the matching reward is added to
 * Data and saved. setState moves through WAIT, MOVE, REWARD and back to WAIT, resetting counters
 * and computing the target or reward on each entry. logic handles the buttons and the movement,
 * while paint advances the opening animation, the blinking start button and the fading reward
 * banner; both share count.
 */
package com.welmevio.alienshooter.screen;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.obvetor.framework.GlTools;
import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.Image;
import com.welmevio.alienshooter.MainActivity;
import com.welmevio.alienshooter.game.Data;
import com.welmevio.alienshooter.game.GameTools;
import com.welmevio.alienshooter.pyy.Button;
import com.welmevio.alienshooter.pyy.Util;
import com.welmevio.alienshooter.tools.AudioTools;
import com.welmevio.alienshooter.tools.MathTools;

public class Casino extends StandardScreen {
	/**
	 * WAIT accepts button input, MOVE advances the highlight, and REWARD blinks the stop slot and
	 * then fades the prize banner.
	 */
	private static final int STATE_WAIT = 0, STATE_MOVE = 1, STATE_REWARD = 2;
	/**
	 * casinoType selects the probability table and slot layout; rewardType selects which icon
	 * paint draws in the banner.
	 */
	private static final int TYPE_GOLD = 0, TYPE_JEWEL = 1, TYPE_GUN = 2,
			TYPE_ABILITY = 3, TYPE_SKILL = 4;
	/**
	 * Weights per slot for gold spins, summing to 100. getTarIndex compares the roll with their
	 * running sums: a roll of 50 is past 34 but under 34+35=69, so it selects slot 1.
	 */
	private static final int[] probability_gold = { 34, 35, 16, 1, 1, 11, 1, 1 };
	/**
	 * Weights per slot for jewel spins, also summing to 100. Slot 4 has weight 0, so this table
	 * never selects it.
	 */
	private static final int[] probability_jewel = { 19, 15, 3, 36, 0, 1, 20, 6 };
	private Image casinoGround, goldStart, goldStart1, closeImg, rewardStr,
			curPoint, gold, gun, ability, skill;
	public Image goldNum, jewelNum;
	private Button button_goldStart, button_close;
	private int casinoType = TYPE_GOLD;
	/**
	 * Screen centres of the eight slots, clockwise from the top-left: the top row left to right,
	 * down the right side, the bottom row leftwards, then the left middle. curIndex indexes this
	 * array.
	 */
	private int[][] goldPos = { { 293, 152 }, { 401, 152 }, { 509, 152 },
			{ 509, 250 }, { 509, 348 }, { 401, 348 }, { 293, 348 },
			{ 293, 250 } };
	private int[][] jewelPos = { { 400, 152 }, { 508, 152 }, { 616, 152 },
			{ 616, 249 }, { 616, 346 }, { 508, 346 }, { 400, 346 },
			{ 400, 249 } };
	public int curState;// 当前状态
	private int curIndex, tarIndex;// 当前位置、目标位置
	/**
	 * count is a frame counter whose meaning depends on the state; sumCount counts frames since
	 * the spin began and selects the step delay.
	 */
	private int count, sumCount;
	/**
	 * Frames between highlight steps: minDelay for the first 30 frames of a spin, midDelay until
	 * frame 50, then maxDelay for the final approach.
	 */
	private final static int maxDelay = 10, midDelay = 5, minDelay = 2;
	private int curDelay;
	private int rewardType, rewardNum;// 奖励类型、数量
	private int rawardAlpha = 255;
	/**
	 * Frame index into Data.blockScial for the opening animation. Only paint advances it, and
	 * logic stays idle until it reaches the last index.
	 */
	public int blockScialIndex = 0;

	public Casino() {
	}

	public Casino(ChooseLevel chooseLevel) {
	}

	/**
	 * Chooses the slot the spin stops on. For gold spins, Data.casinoNum values 1, 2 and 3 are
	 * scripted to a random pick between slots 4/5, 0/1 and 6/7. Any other count uses the weighted
	 * table. Jewel spins always use the table.
	 */
	public void getTarIndex() {
		int rand = MathTools.getRandom(0, 99);
		switch (casinoType) {
		case TYPE_GOLD:
			if (Data.casinoNum == 1) {
				if (Util.getRandom(0, 1) == 0) {
					tarIndex = 4;
				} else {
					tarIndex = 5;
				}
				return;
			} else if (Data.casinoNum == 2) {
				if (Util.getRandom(0, 1) == 0) {
					tarIndex = 0;
				} else {
					tarIndex = 1;
				}
				return;
			} else if (Data.casinoNum == 3) {
				if (Util.getRandom(0, 1) == 0) {
					tarIndex = 6;
				} else {
					tarIndex = 7;
				}
				return;
			}
			// The thresholds are cumulative sums, and the table totals 100, so every roll below
			// 100 falls into exactly one slot.
			if (rand < probability_gold[0]) {
				tarIndex = 0;
			} else if (rand < probability_gold[0] + probability_gold[1]) {
				tarIndex = 1;
			} else if (rand < probability_gold[0] + probability_gold[1]
					+ probability_gold[2]) {
				tarIndex = 2;
			} else if (rand < probability_gold[0] + probability_gold[1]
					+ probability_gold[2] + probability_gold[3]) {
				tarIndex = 3;
			} else if (rand < probability_gold[0] + probability_gold[1]
					+ probability_gold[2] + probability_gold[3]
					+ probability_gold[4]) {
				tarIndex = 4;
			} else if (rand < probability_gold[0] + probability_gold[1]
					+ probability_gold[2] + probability_gold[3]
					+ probability_gold[4] + probability_gold[5]) {
				tarIndex = 5;
			} else if (rand < probability_gold[0] + probability_gold[1]
					+ probability_gold[2] + probability_gold[3]
					+ probability_gold[4] + probability_gold[5]
					+ probability_gold[6]) {
				tarIndex = 6;
			} else if (rand < probability_gold[0] + probability_gold[1]
					+ probability_gold[2] + probability_gold[3]
					+ probability_gold[4] + probability_gold[5]
					+ probability_gold[6] + probability_gold[7]) {
				tarIndex = 7;
			}
			break;
		case TYPE_JEWEL:
			if (rand < probability_jewel[0]) {
				tarIndex = 0;
			} else if (rand < probability_jewel[0] + probability_jewel[1]) {
				tarIndex = 1;
			} else if (rand < probability_jewel[0] + probability_jewel[1]
					+ probability_jewel[2]) {
				tarIndex = 2;
			} else if (rand < probability_jewel[0] + probability_jewel[1]
					+ probability_jewel[2] + probability_jewel[3]) {
				tarIndex = 3;
			} else if (rand < probability_jewel[0] + probability_jewel[1]
					+ probability_jewel[2] + probability_jewel[3]
					+ probability_jewel[4]) {
				tarIndex = 4;
			} else if (rand < probability_jewel[0] + probability_jewel[1]
					+ probability_jewel[2] + probability_jewel[3]
					+ probability_jewel[4] + probability_jewel[5]) {
				tarIndex = 5;
			} else if (rand < probability_jewel[0] + probability_jewel[1]
					+ probability_jewel[2] + probability_jewel[3]
					+ probability_jewel[4] + probability_jewel[5]
					+ probability_jewel[6]) {
				tarIndex = 6;
			} else if (rand < probability_jewel[0] + probability_jewel[1]
					+ probability_jewel[2] + probability_jewel[3]
					+ probability_jewel[4] + probability_jewel[5]
					+ probability_jewel[6] + probability_jewel[7]) {
				tarIndex = 7;
			}
			break;
		}
	}

	/**
	 * Maps the stop slot to a prize and adds it to Data.gold, Data.skill or Data.jewel. It also
	 * records rewardType and rewardNum for the banner; for example, gold slot 7 adds 8888 gold.
	 * Data is saved once per spin, on entry to STATE_REWARD.
	 */
	public void getReward(int tarIndex) {
		switch (casinoType) {
		case TYPE_GOLD:
			switch (tarIndex) {
			case 0:
				rewardType = TYPE_GOLD;
				rewardNum = 1500;
				Data.gold += rewardNum;
				break;
			case 1:
				rewardType = TYPE_SKILL;
				rewardNum = 1;
				Data.skill += rewardNum;
				break;
			case 2:
				rewardType = TYPE_GOLD;
				rewardNum = 2500;
				Data.gold += rewardNum;
				break;
			case 3:
				rewardType = TYPE_GOLD;
				rewardNum = 1500;
				Data.gold += rewardNum;
				break;
			case 4:
				rewardType = TYPE_SKILL;
				rewardNum = 1;
				Data.skill += rewardNum;
				break;
			case 5:
				rewardType = TYPE_GOLD;
				rewardNum = 3500;
				Data.gold += rewardNum;
				break;
			case 6:
				rewardType = TYPE_SKILL;
				rewardNum = 2;
				Data.skill += rewardNum;
				break;
			case 7:
				rewardType = TYPE_GOLD;
				rewardNum = 8888;
				Data.gold += rewardNum;
				break;
			}
			break;
		case TYPE_JEWEL:
			switch (tarIndex) {
			case 0:
				rewardType = TYPE_GOLD;
				rewardNum = 1600;
				Data.gold += rewardNum;
				break;
			case 1:
				rewardType = TYPE_GOLD;
				rewardNum = 9999;
				Data.gold += rewardNum;
				break;
			case 2:
				rewardType = TYPE_JEWEL;
				rewardNum = 20;
				Data.jewel += rewardNum;
				break;
			case 3:
				rewardType = TYPE_GOLD;
				rewardNum = 5500;
				Data.gold += rewardNum;
				break;
			case 5:
				rewardType = TYPE_JEWEL;
				rewardNum = 50;
				Data.jewel += rewardNum;
				break;
			case 6:
				rewardType = TYPE_JEWEL;
				rewardNum = 3;
				Data.jewel += rewardNum;
				break;
			case 7:
				rewardType = TYPE_JEWEL;
				rewardNum = 10;
				Data.jewel += rewardNum;
				break;
			}
			break;
		}
		Data.saveData();
	}

	@Override
	public void initAll() {
		super.initAll();
		initVariable();
	}

	/**
	 * Restarts the opening animation in the waiting state. curIndex and tarIndex are not reset, so
	 * the next spin starts from the slot where the last one stopped.
	 */
	public void initVariable() {
		blockScialIndex = 0;
		count = 0;
		sumCount = 0;
		curDelay = minDelay;
		curState = STATE_WAIT;

	}

	@Override
	public void onTouchEvent(MotionEvent event) {
	}

	@Override
	public void onKey(KeyEvent event) {
	}

	/**
	 * Runs once per logic frame in MOVE. When count reaches curDelay, the highlight steps one slot
	 * clockwise with a tick sound, wrapping from 7 to 0.
	 */
	private void logicMove() {
		count++;
		sumCount++;
		if (sumCount < 30) {
			curDelay = minDelay;
		} else if (sumCount < 50) {
			curDelay = midDelay;
		} else {
			// After frame 50, the delay switches to maxDelay only when the highlight is exactly
			// four slots from the target; until then it stays midDelay. Four slow steps remain,
			// e.g. from 1 through 2, 3, 4 to a target of 5.
			if (Math.abs(tarIndex - curIndex) == 4) {
				curDelay = maxDelay;
			}
		}
		if (count >= curDelay) {
			// The spin ends only at the target during the slow phase, so passing the target
			// earlier at fast or medium speed does not stop it.
			if (curIndex == tarIndex && curDelay == maxDelay) {
				setState(STATE_REWARD);
			} else {
				count = 0;
				curIndex++;
				AudioTools.playSound("Sound/Casino.mp3", 0);
				if (curIndex >= 8) {
					curIndex = 0;
				}
			}
		}
	}

	/**
	 * Stores the state and runs its entry work. WAIT clears pending keys. MOVE resets the counters
	 * and picks the target. REWARD restores full alpha, applies the prize and zeroes count, which
	 * paint then uses as its blink timer.
	 */
	public void setState(int state) {
		curState = state;
		switch (curState) {
		case STATE_WAIT:
			Util.resetKey();
			break;
		case STATE_MOVE:// 切换到移动状态
			count = 0;
			sumCount = 0;
			curDelay = minDelay;
			getTarIndex();
			break;
		case STATE_REWARD:
			rawardAlpha = 255;
			getReward(tarIndex);
			count = 0;
			break;
		}
	}

	@Override
	public void logic() {
		// Input and movement are skipped until paint has advanced the opening animation to its
		// final frame.
		if (blockScialIndex < Data.blockScial.length - 1) {
			return;
		}
		switch (curState) {
		case STATE_WAIT:
			button_close.tick();
			if (button_close.isAction) {
				// Clearing Data.isCasino is the close button's only effect in this class.
				Data.isCasino = false;
			}
			button_goldStart.tick();
			if (button_goldStart.isAction) {
				casinoType = TYPE_GOLD;
				// With under 2000 gold, a dialog is shown and no spin starts. Otherwise the fee is
				// deducted and casinoNum is incremented before setState, so getTarIndex sees the
				// new count: the first paid spin sees 1.
				if (Data.getGold() < 2000) {
					MainActivity.getScrMgr().showDiaLog(
							new Dialog(Dialog.DIALOG_GOLD_NO));
				} else {
					Data.gold -= 2000;
					Data.casinoNum++;
					setState(STATE_MOVE);
				}
				// Keys are reset whether or not the spin started.
				Util.resetKey();
			}
			break;
		case STATE_MOVE:
			logicMove();
			break;
		// REWARD has no logic of its own; paint ends it by calling setState(STATE_WAIT) once the
		// banner has faded out.
		case STATE_REWARD:

			break;
		}
	}

	/**
	 * Until the last index is reached, each call draws one opening frame, passing the
	 * Data.blockScial entry as the region argument, and returns. paint also advances
	 * blockScialIndex, count and rawardAlpha, so the opening, blink and fade timings run at paint
	 * rate.
	 */
	@Override
	public void paint(GraphicsGL g) {
		// 绘制背景
		g.drawRegion(casinoGround, 400, 240, false, 0, Data.blockScial[blockScialIndex]);

		if (blockScialIndex < Data.blockScial.length - 1) {
			blockScialIndex ++;
			return;
		} else {
			g.drawImage(casinoGround, 400, 240, 65552);
			button_close.draw(g);
			button_goldStart.draw(g);

			GameTools.drawNum(g, goldNum, false, Data.getGold(), 10, 436, 99,
					65537);

			switch (curState) {
			case STATE_WAIT:
				count++;
				// Counts 0–4 of every 10 show goldStart and 5–9 show goldStart1, so the start
				// button flashes while waiting.
				if (count % 10 < 5) {
					button_goldStart.setImg(0, goldStart);
				} else {
					button_goldStart.setImg(0, goldStart1);
				}
				break;
			case STATE_MOVE:
				if (casinoType == TYPE_GOLD) {
					g.drawImage(curPoint, goldPos[curIndex][0],
							goldPos[curIndex][1], 65552);
				} else {
					g.drawImage(curPoint, jewelPos[curIndex][0],
							jewelPos[curIndex][1], 65552);
				}
				break;
			case STATE_REWARD:
				count++;
				// For the first 24 reward frames, the highlight is shown for 4 frames and hidden
				// for 4, giving three blinks. At frame 24 the win sound plays, and the banner is
				// drawn from frame 25.
				if (count <= 24 && count % 8 < 4) {
					if (casinoType == TYPE_GOLD) {
						g.drawImage(curPoint, goldPos[curIndex][0],
								goldPos[curIndex][1], 65552);
					} else {
						g.drawImage(curPoint, jewelPos[curIndex][0],
								jewelPos[curIndex][1], 65552);
					}
				}
				if (count == 24) {
					AudioTools.playSound("Sound/Casino1.mp3",0);
				}
				if (count > 24) {
					g.setAlpha(rawardAlpha);
					g.drawImage(rewardStr, 400, 240, 65552);
					int x = 455;
					switch (rewardType) {
					case TYPE_GOLD:
						g.drawImage(gold, x, 240, 65792);
						GameTools
								.drawNum(g, goldNum, false, rewardNum, 10,
										x + 10, 240, 65537);
						break;
					case TYPE_GUN:
						g.drawImage(gun, x, 240, 65792);
						GameTools
								.drawNum(g, goldNum, false, rewardNum, 10,
										x + 10, 240, 65537);
						break;
					case TYPE_ABILITY:
						g.drawImage(ability, x, 240, 65792);
						GameTools
								.drawNum(g, goldNum, false, rewardNum, 10,
										x + 10, 240, 65537);
						break;
					case TYPE_SKILL:
						g.drawImage(skill, x, 240, 65792);
						GameTools
								.drawNum(g, goldNum, false, rewardNum, 10,
										x + 10, 240, 65537);
						break;
					}
					// Alpha falls by 6 per frame: from 255 it reaches 3 after 42 frames and is
					// clamped at 0 on the 43rd, when the screen returns to WAIT.
					rawardAlpha -= 6;
					if (rawardAlpha <= 0) {
						rawardAlpha = 0;
						setState(STATE_WAIT);
					}
					// Restores full alpha so drawing after the banner is not faded.
					g.setAlpha(255);
				}
				break;
			}
		}

	}

	/**
	 * The buttons are built from images loaded here, so this must run before logic or paint; the
	 * two spin sounds are created here too.
	 */
	@Override
	public void loadRes() {
		rewardStr = GlTools.createImage("MainMenu/Casino/RewardStr.png");
		gold = GlTools.createImage("ChooseGun/Gold.png");
		gun = GlTools.createImage("ChooseGun/Gun.png");
		ability = GlTools.createImage("ChooseGun/Ability.png");
		skill = GlTools.createImage("ChooseGun/Skill.png");
		closeImg = GlTools.createImage("Shop/Close2.png");
		goldNum = GlTools.createImage("ChooseGun/GoldNum.png");
		jewelNum = GlTools.createImage("ChooseGun/HurtNum.png");

		casinoGround = GlTools.createImage("MainMenu/Casino/CasinoGround.png");
		curPoint = GlTools.createImage("MainMenu/Casino/CurPoint.png");
		goldStart = GlTools.createImage("MainMenu/Casino/GoldStart.png");
		goldStart1 = GlTools.createImage("MainMenu/Casino/GoldStart1.png");

		// 创建按钮
		button_goldStart = new Button(goldStart, 400, 250, 65552);
		button_close = new Button(closeImg, 577, 75, 65552);

		AudioTools.createSound("Sound/Casino.mp3");
		AudioTools.createSound("Sound/Casino1.mp3");
	}

	@Override
	public void releaseRes() {
		rewardStr.destroy();
		rewardStr = null;
		gold.destroy();
		gold = null;
		gun.destroy();
		gun = null;
		ability.destroy();
		ability = null;
		skill.destroy();
		skill = null;
		closeImg.destroy();
		closeImg = null;
		goldNum.destroy();
		goldNum = null;
		jewelNum.destroy();
		jewelNum = null;
		goldStart.destroy();
		goldStart = null;
		goldStart1.destroy();
		goldStart1 = null;
		casinoGround.destroy();
		casinoGround = null;
		curPoint.destroy();
		curPoint = null;
		button_goldStart.destroy();
		button_goldStart = null;
		button_close.destroy();
		button_close = null;

		// These sounds are the same ones created in loadRes.
		AudioTools.destroySound("Sound/Casino.mp3");
		AudioTools.destroySound("Sound/Casino1.mp3");
	}
}
