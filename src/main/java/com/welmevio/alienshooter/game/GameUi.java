/*
 * Draws the in-game HUD and turns taps on it into game actions, once per frame. paintDown draws
 * the base sprite and super-weapon ring under the action, and paintUp layers everything else on
 * top in a fixed order. logic() runs the gun-wheel state machine, the combo timer, skill cooldowns
 * and the pause, shop and add-HP buttons. Logic and drawing share state: changeGunBlockPos is
 * moved by logicChangeGun and drawn by drawChangeGun, and cooldowns are counted in logicSkill but
 * finished in drawSkill. loadRes (directly or through dynamicRes) must run before any draw or
 * logic call, because it creates every image and button and computes the wheel speeds.
 */
package com.welmevio.alienshooter.game;

import com.obvetor.framework.GlTools;
import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.Image;
import com.welmevio.alienshooter.MainActivity;
import com.welmevio.alienshooter.element.StandardElement;
import com.welmevio.alienshooter.pyy.Button;
import com.welmevio.alienshooter.pyy.Util;
import com.welmevio.alienshooter.screen.Dialog;
import com.welmevio.alienshooter.screen.MainGame;
import com.welmevio.alienshooter.tools.AudioTools;
import com.welmevio.alienshooter.tools.DeviceConfig;

public class GameUi extends StandardElement {
	/**
	 * Centre of the gun wheel, set to 528,447 in loadRes; centreW and centreH come from the size
	 * of changeGunDownImg. Most hit tests use centreW for both sides of a square box.
	 */
	public int centreX, centreY, centreW, centreH;
	private Image uiImg, changeGunDownImg, changeGunUpImg;
	/**
	 * Moves CLOSE, then POP, then OPEN, then ENTER and back to CLOSE; only logicChangeGun and
	 * setChangeGunState change it.
	 */
	public int curChangeGunState;
	public static final int STATE_CHANGE_GUN_CLOSE = 0, STATE_CHANG_GUN_POP = 1, STATE_CHANG_GUN_OPEN = 2,
			STATE_CHANGE_GUN_ENTER = 3;
	/**
	 * Ticks spent in the POP or ENTER animation; setChangeGunState resets it to 0 on entering
	 * either state.
	 */
	private int curMoveFrame;
	/**
	 * Indexed as [base index][0 for normal, 1 for hit]; loadRes creates a single row, so
	 * curBaseIndex can only be 0.
	 */
	private Image[][] baseImg;
	private int curBaseIndex = 0;
	private Image[] roleImg = new Image[4];//人物的脸
	private Image wavePointImg, waveUpImg;
	private Image waveDownImg, waveTargetImg;
	private Image hpUpImg, hpDownImg, num0Img, pauseImg;
	private Image gold, jewelNum, jewelBlock, shopImg;
	public Image goldNum;
	private Image hpNumImg, levelNumImg, levelName, addHp, addHp2, skillSmallBlock;
	private Image warnImg;
	private Image talkStr, talkBlock, psfwImg;
	private Image cjwqEffect;
	public static final int STATE_NO = 0;
	public static final int STATE_HIT = 1;
	public static final int TALK_PL = 0;
	public static final int TALK_NLA= 1;
	public static final int TALK_ZJBXL= 2;
	public static final int TALK_TYZK = 3;
	public static final int TALK_SSS = 4;
	public static final int TALK_BJWG = 5;
	public static final int TALK_JJW = 6;
	public static final int TALK_YMD = 7;
	public static final int TALK_HBNS = 8;
	public static final int TALK_BYFQ = 9;
	/**
	 * Chooses between the normal and hit base sprite in paintDown; logic() runs the same way in
	 * every state.
	 */
	public int baseState;
	private Image rewardImg;
	private Image battleWin, successBlock;
	private Button[] button_skill = new Button[3];//技能按钮
	private int maxMoveFrame = 5;//最大圈圈移动的帧数
	/**
	 * Per-block step in pixels per tick, equal to (target minus centre) / maxMoveFrame. For block
	 * 0 this is (487-528)/5 = -8.2 and (390-447)/5 = -11.4.
	 */
	private float[][] changeSpeed = new float[5][2];//换枪的固定速度
	private int goldX = 612, goldY = 458, jewelX = 594, jewelY = 36;
	private int curTalkIndex = -1;
	/**
	 * The enter phase subtracts every step in everySetWarnX, 35+45+...+125 = 800, so the banner
	 * slides from 803 to 3. It then holds for 40 ticks, slides another 800 to -797, and is reset
	 * to 803.
	 */
	private int warnX = 803, warnY = 240;//警告相关
	private static final int STATE_WARN_ENTER = 0, STATE_WARN_STOP = 1, STATE_WARN_OUT = 2;
	private int[] everySetWarnX = new int[]{35,45,55,65,75,85,95,105,115,125};
	private int curWarnState, curSetIndex;
	private boolean isDrawWarn;

	public void paintDown(GraphicsGL g) {
		// The HUD frame comes first so the base and effect sprites draw over it.
		g.drawImage(uiImg, 400, 480, 1048592);
		GameRole role = GameLogic.getGameRole();
		switch (baseState) {
		case STATE_NO:
			g.drawImage(baseImg[curBaseIndex][0], role.getUiX(), role.getUiY(), 1048592);
			break;
		case STATE_HIT:
			g.drawImage(baseImg[curBaseIndex][1], role.getUiX(), role.getUiY(), 1048592);
			// Each tick in the hit state restarts a faded blood flash at full alpha, so a long hit
			// keeps the blood overlay flashing.
			if (bloodAlpha <= 0) {
				bloodAlpha = 255;
			}
			break;

		default:
			break;
		}
		drawCjwqEffect(g);
	}


	/**
	 * Later calls draw on top of earlier ones, so the blood overlay covers the whole HUD.
	 */
	public void paintUp(GraphicsGL g) {
		drawMoney(g);
		drawChangeGun(g);
		drawSkill(g);
		drawHp(g);
		drawWave(g);
		drawCarom(g);
		drawTalk(g);
		drawWarn(g);
		drawSuccessEffect(g);
		button_pause.draw(g);
		drawBlood(g);
	}
	private void drawTalk(GraphicsGL g) {
		// talkStr holds 10 lines stacked vertically, and curTalkIndex selects one row of
		// height/10. The bubble shows for 31 ticks, while curTalkTime counts 1 to 31. initTalk
		// does not reset curTalkTime, so a new line started mid-bubble only gets the time that is
		// left.
		if (curTalkIndex != -1) {
			int w = talkStr.getWidth();
			int h = talkStr.getHeight()/10;
			int y = 318;
			g.drawImage(talkBlock, 300, y, 4112);
			g.drawRegion(talkStr, 0, h*curTalkIndex, w, h, 4112,
					300, 370, false, -17, 100);
			curTalkTime++;
			if (curTalkTime > maxTalkTime) {
				curTalkTime = 0;
				curTalkIndex = -1;
			}
		}
	}
	private int curTalkTime;
	private int bloodAlpha;
	private int setBloodX, setBloodY;
	private int talkAlpha = 255;
	private int maxTalkTime = 30;
	/**
	 * Shows talk line index (0 to 9, matching the rows of talkStr) in the bubble.
	 */
	public void initTalk(int index) {
		curTalkIndex = index;
		talkAlpha = 255;
	}
	private void drawWave(GraphicsGL g) {
		int x = 400-waveUpImg.getWidth()/2;
		int maxWave = GameLogic.getGameControl().getCurLevelMaxWave();
		int curWave = GameLogic.getGameControl().getCurLevelCurWave();
		// tarX is the right end of the current wave's segment. The point backs off from it by one
		// segment times the remaining fraction of the wave. Example with bar width 300, maxWave 5,
		// curWave 1, maxTime 600 and curTime 150: tarX = x+120, segment = 60, 60*450/600 = 45, so
		// curX = x+75. maxWave and maxTime must be non-zero.
		int tarX = x + waveUpImg.getWidth()*(curWave+1)/maxWave;
		int maxTime = GameLogic.getGameControl().getCurWaveMaxFrames();
		int curTime = GameLogic.getGameControl().getCurWaveCurFrames();
		int curX = tarX- waveUpImg.getWidth()/maxWave*(maxTime-curTime)/maxTime;
		g.drawImage(waveDownImg, 400, 45, 65552);
		int x1 = 400-waveUpImg.getWidth()/2;
		// Width of the filled part: from the bar's left edge up to the moving point.
		int w = curX-x1;
		int h =  waveUpImg.getHeight();
		g.drawRegion(waveUpImg, 0, 0, w, h, 0, x1, 35, 65537);
		g.drawImage(wavePointImg, curX, 35, 65552);
		g.drawImage(waveTargetImg, tarX, 44, 1048592);

		// levelNumImg is split into 11 equal cells. Cell value+1 is drawn for a level value, and
		// cell 10 is drawn between the big and small level numbers.
		w = levelNumImg.getWidth()/11;
		h = levelNumImg.getHeight();
		int curBigLevel = GameLogic.getGameControl().getBigLevel();
		int curSmallLevel = GameLogic.getGameControl().getSmallLevel();

		int setY = 55;
		//绘制关卡名
		g.drawRegion(levelName, 0, levelName.getHeight()*curBigLevel/12, levelName.getWidth(), levelName.getHeight()/12
				, 0, 409, setY, 65792);
		// From big level 8 upward, the cell comes from psfwImg at index curBigLevel-8, using the
		// same cell width w.
		if (curBigLevel <=7) {
			g.drawRegion(levelNumImg, w*(curBigLevel+1), 0, w, h, 0, 409, setY, 65537);
		}else {
			g.drawRegion(psfwImg, w*(curBigLevel-8), 0, w, h, 0, 409, setY, 65537);
		}
		g.drawRegion(levelNumImg, w*10, 0, w, h, 0, 423, setY, 65537);
		g.drawRegion(levelNumImg, w*(curSmallLevel+1), 0, w, h, 0, 437, setY, 65537);
	}
	private int[][] skillPos = {{48, 475},{140, 475},{232, 475}};
	private Image skillLight, cdRect;
	private int[] curSkillTime = new int[3], maxSkillTime = new int[3];//冷却时间
	private boolean[] isCanUseSkill = new boolean[3];//是否可以使用技能
	private void drawSkill(GraphicsGL g) {
		int id[] = Data.getCurRoleSkillIndex();
		// skillLight is a strip of square icons whose side equals its height, one per skill id.
		int w = skillLight.getHeight();
		for (int i = 0; i <id.length; i++) {
			if(Data.skillLevel[id[i]] > 0){//判断是否有
			g.drawRegion(skillLight, id[i]*w, 0, skillLight.getHeight(), skillLight.getHeight(), 0,
					skillPos[i][0], skillPos[i][1], 1048592);
			// Cooldown ends here in the draw pass. logicSkill only counts curSkillTime up, so the
			// skill becomes usable again, with effect 3 shown, on the first frame after the count
			// passes maxSkillTime.
			if (!isCanUseSkill[i]) {
				if (curSkillTime[i] > maxSkillTime[i]) {
					isCanUseSkill[i] = true;
					GameLogic.getGameGround().addEffect(3, skillPos[i][0], skillPos[i][1]-skillLight.getHeight()/2);
				}
				// The overlay is cut from the top by the elapsed fraction and shrinks as the
				// cooldown runs. Example: overlay height 80, cur 30, max 60 gives setH 40, so the
				// lower 40 rows are drawn.
				int setH = cdRect.getHeight()*curSkillTime[i]/maxSkillTime[i];
				g.drawRegion(cdRect, 0, setH, cdRect.getWidth(), cdRect.getHeight()-setH, 0,
						skillPos[i][0], skillPos[i][1], 1048592);
			}
			}
		}
	}
	private void drawHp(GraphicsGL g) {
		GameRole role = GameLogic.getGameRole();
		int x = 5;
		int y = 0;
		g.drawImage(hpDownImg, x, y, 4097);
		// Fill width is proportional to curHp/maxHp; getMaxHp must be non-zero.
		g.drawRegion(hpUpImg, 0, 0, hpUpImg.getWidth()*role.getCurHp()/role.getMaxHp(), hpUpImg.getHeight(), 0,
				x+76, y+28, 4097);
		GameTools.drawNum(g, hpNumImg, false, role.getCurHp(),10,  x+96, y+30, 4097);

		// Below 30% HP the add-HP icon swaps image every 8 frames (MainGame.count%16 < 8).
		// Example: 25 of 100 HP gives 25, so it blinks.
		if (role.getCurHp()*100/role.getMaxHp() >= 30) {
			button_addHp.setImg(0, addHp);
		}else {
			if (MainGame.count%16 < 8) {
				button_addHp.setImg(0, addHp2);
			}else {
				button_addHp.setImg(0, addHp);
			}
		}
		g.drawImage(roleImg[Data.curRoleIndex], 43, 69, 1048592);
		button_addHp.draw(g);
	}

	/**
	 * Live positions of the five wheel blocks. They start at the wheel centre and are moved toward
	 * changeGunPos while the wheel pops open.
	 */
	private int[][] changeGunBlockPos = new int[5][2];
	private int[][] changeGunPos = new int[][]{{487,390},//第0个枪的位置,
			{528,334},{599,331},{643,388},{599,443}};
	private void drawChangeGun(GraphicsGL g) {
		GameRole role = GameLogic.getGameRole();
		// All blocks are drawn even when closed; they then sit at the centre and the centre image
		// drawn afterwards covers them.
		for (int i = 0; i < changeGunBlockPos.length; i++) {
			g.drawImage(changeGunDownImg, changeGunBlockPos[i][0], changeGunBlockPos[i][1], 65552);
			// changeGunUpImg is split into one cell per entry of Data.curGunState, and getGunId
			// picks the cell.
			int w = changeGunUpImg.getWidth()/Data.curGunState.length;
			int h = changeGunUpImg.getHeight();
			g.drawRegion(changeGunUpImg, role.getGunId(i)*w, 0, w, h, 0,
					changeGunBlockPos[i][0], changeGunBlockPos[i][1], 65552);
		}
		//绘制主要的圈圈

		g.drawImage(changeGunDownImg, centreX, centreY, 65552);

		int w = changeGunUpImg.getWidth()/Data.curGunState.length;
		int h = changeGunUpImg.getHeight();
		// While the super weapon is active, the centre keeps showing the gun held before it
		// (oldGunId).
		if (GameLogic.getGameSkill().isSuperWeapon()) {
			g.drawRegion(changeGunUpImg, role.oldGunId*w, 0, w, h, 0,
					centreX, centreY, 65552);
		}else {
			g.drawRegion(changeGunUpImg, role.getGunId(Data.curGunIndex)*w, 0, w, h, 0,
					centreX, centreY, 65552);
		}
		switch (curChangeGunState) {
		case STATE_CHANGE_GUN_CLOSE:

			break;

		default:
			break;
		}
	}
	private void logicChangeGun() {
		GameGuide guide = GameGuide.getGameGuide();
		switch (curChangeGunState) {
		case STATE_CHANGE_GUN_CLOSE:
			// The wheel cannot be opened while the super weapon is active.
			if (!GameLogic.getGameSkill().isSuperWeapon()) {
				if (Util.isPointCollision(Util.rx, Util.ry, centreX-centreW/2, centreY-centreW/2, centreW, centreW)) {
					// Util.resetKey is called as soon as a tap hits the wheel, before the other
					// handlers in logic() look at the tap.
					Util.resetKey();
					setChangeGunState(STATE_CHANG_GUN_POP);
					// In the choose-gun guide, opening the wheel moves stage 0 to 1. Picking a gun
					// below moves stage 1 back to 0 and completes the guide.
					if (guide.isGuideChooseGun()) {
						if(guide.curStage == 0){
							guide.curStage = 1;
						}
					}
				}
			}
			break;
		case STATE_CHANG_GUN_POP:
			curMoveFrame++;
			// Ticks 1 to 5 move the blocks one step each, and tick 6 snaps them to changeGunPos.
			// The snap is needed because the int positions truncate the float steps (528 - 8.2
			// becomes 519), so the steps alone drift away from the targets.
			if (curMoveFrame > maxMoveFrame) {
				setChangeGunState(STATE_CHANG_GUN_OPEN);
				for (int i = 0; i < changeGunBlockPos.length; i++) {
					changeGunBlockPos[i][0] = changeGunPos[i][0];
					changeGunBlockPos[i][1] = changeGunPos[i][1];
				}
			}else {
				for (int i = 0; i < changeGunBlockPos.length; i++) {
					changeGunBlockPos[i][0] += changeSpeed[i][0];
					changeGunBlockPos[i][1] += changeSpeed[i][1];
				}
			}
			break;
		case STATE_CHANG_GUN_OPEN:
			// Tapping the centre again closes the wheel without changing the gun.
			if (Util.isPointCollision(Util.rx, Util.ry, centreX-centreW/2, centreY-centreW/2, centreW, centreW)) {
				Util.resetKey();
				setChangeGunState(STATE_CHANGE_GUN_ENTER);
			}else {
				for (int i = 0; i < changeGunBlockPos.length; i++) {
					if (Util.isPointCollision(Util.rx, Util.ry, changeGunBlockPos[i][0]-centreW/2, changeGunBlockPos[i][1]-centreW/2, centreW, centreW)) {
						Util.resetKey();
						setChangeGunState(STATE_CHANGE_GUN_ENTER);
						//更换装备
						GameRole role = GameLogic.getGameRole();
						// A block with gun id -1 still closes the wheel but changes nothing; the
						// break stops at the first block hit.
						if (role.getGunId(i) != -1) {
							role.changeGun(i);
							if (guide.isGuideChooseGun()) {
								if(guide.curStage == 1){
									guide.curStage = 0;
									guide.setState(GameGuide.GUIDE_CHOOSE_GUN, GameGuide.STATE_GUIDE_COMPLETE);
								}
							}
							if (i != 0) {
								if (guide.isGuideGunTips()) {
									guide.setStep(GameGuide.GUIDE_GUN_TIPS);
								}
							}
						}
						break;
					}
				}
			}
			break;
		case STATE_CHANGE_GUN_ENTER:
			curMoveFrame++;
			// Mirrors POP: five steps back, then a snap to the exact centre to undo the truncation
			// drift.
			if (curMoveFrame > maxMoveFrame) {
				setChangeGunState(STATE_CHANGE_GUN_CLOSE);
				for (int i = 0; i < changeGunBlockPos.length; i++) {
					changeGunBlockPos[i][0] = centreX;
					changeGunBlockPos[i][1] = centreY;
				}
			}else {
				for (int i = 0; i < changeGunBlockPos.length; i++) {
					changeGunBlockPos[i][0] -= changeSpeed[i][0];
					changeGunBlockPos[i][1] -= changeSpeed[i][1];
				}
			}
			break;
		}
	}
	/**
	 * Also restarts the move counter for the two animated states; CLOSE and OPEN leave it as it
	 * is.
	 */
	public void setChangeGunState(int state) {
		curChangeGunState = state;
		switch (curChangeGunState) {
		case STATE_CHANG_GUN_POP:
			curMoveFrame = 0;
			break;
		case STATE_CHANGE_GUN_ENTER:
			curMoveFrame = 0;
			break;
		}
	}
	public void logic() {
		// Only a default branch exists, so every base state runs the same logic.
		switch (baseState) {


		default:
			//先逻辑换枪,看是否点击到了
			logicChangeGun();
			logicCarom();
			logicSkill();
			logicPause();//加入暂停的按钮
			button_shop.tick();
			if (button_shop.isAction) {
				MainActivity.getScrMgr().openShop();
				Util.resetKey();
			}
			button_addHp.tick();//判断是否加血！
			if (button_addHp.isAction) {
				// Restoring HP costs 3000 gold. Without enough gold the game pauses and Dialog(1)
				// is shown instead.
				if (Data.getGold() >= 3000) {
					Data.gold -= 3000;
					GameRole role = GameLogic.getGameRole();
					role.setMaxHp();
				}else {
					System.out.println("穷鬼，你连一个宝石都没有 快去商城买点吧");
					GameLogic.getInstance().setPause(true);
					MainActivity.getScrMgr().showDiaLog(new Dialog(1));
				}
			}
			break;
		}
	}
	public void logicPause() {
		button_pause.tick();
		if (button_pause.isAction) {
			System.out.println("pause");
			MainGame.getInstance().setState(MainGame.STATE_PAUSE);
		}
	}
	public void setBaseState(int s) {
		baseState = s;
		switch (baseState) {
		case STATE_NO:
			break;
		case STATE_HIT:

			break;
		}
	}
	@Override
	public void initAll() {
		// With GL support, loading and releasing go through the screen manager's dynamicRes with
		// codes 16 and 256; otherwise loadRes and releaseRes run at once.
		if (DeviceConfig.SUPPORT_GL) {
			MainActivity.getScrMgr().dynamicRes(this, 16);
		}else {
			loadRes();
		}
	}

	@Override
	public void destroyAll() {
		if (DeviceConfig.SUPPORT_GL) {
			MainActivity.getScrMgr().dynamicRes(this, 256);
		}else {
			releaseRes();
		}
	}

	@Override
	public void resetAll() {
		// Resets only per-level state; images and buttons stay loaded.
		initData();
	}
	private void initData() {
		for (int i = 0; i < isCanUseSkill.length; i++) {
			isCanUseSkill[i] = true;
		}
		int skillIndex;
		for (int i = 0; i < maxSkillTime.length; i++) {
			skillIndex = Data.getCurRoleSkillIndex()[i];
			// Converts the cooldown from milliseconds to ticks at 20 per second, for example 3000
			// ms to 60 ticks. Values under 50 ms give 0.
			maxSkillTime[i] = Data.SKILL_CD[skillIndex]*20/1000;
		}
		curSetIndex = 0;
		curWarnState = STATE_WARN_ENTER;
		isDrawWarn = false;
		warnX = 803;
		isCaromReward = false;
	}
	@Override
	public void loadRes() {
		bloodSmall = GlTools.createImage("MainGame/Ui/BloodSmall.png");//血啊！！！
		bloodBig = GlTools.createImage("MainGame/Ui/BloodBig.png");//血啊！！！
		roleImg = new Image[4];
		for (int i = 0; i < roleImg.length; i++) {
			roleImg[i] = GlTools.createImage("MainGame/Ui/Character"+String.valueOf(i)+".png");//玩家的脸
		}

		cjwqEffect = GlTools.createImage("MainGame/Ui/CjwqEffect.png");//超级武器特效
		 successBlock = GlTools.createImage("ChooseGun/SuccessBlock.png");
		battleWin = GlTools.createImage("MainGame/Ui/BattleWin.png");
		talkBlock = GlTools.createImage("MainGame/Ui/TalkBlock.png");
		talkStr = GlTools.createImage("MainGame/Ui/TalkStr.png");
		shopImg = GlTools.createImage("MainGame/Ui/Shop.png");
		jewelBlock = GlTools.createImage("MainGame/Ui/JewelBlock.png");
		goldNum = GlTools.createImage("ChooseGun/GoldNum2.png");
		jewelNum = GlTools.createImage("ChooseGun/HurtNum.png");
		gold = GlTools.createImage("ChooseGun/Gold.png");
		caromImg = GlTools.createImage("MainGame/Ui/Carom.png");
		rewardImg = GlTools.createImage("MainGame/Ui/CaromReward.png");
		hpNumImg = GlTools.createImage("MainGame/Ui/Num3.png");
		levelNumImg = GlTools.createImage("MainGame/Ui/Num2.png");
		levelName = GlTools.createImage("MainGame/Ui/LevelName.png");
		psfwImg = GlTools.createImage("MainGame/Ui/Psfw.png");
		addHp = GlTools.createImage("MainGame/Ui/AddHp.png");
		addHp2 = GlTools.createImage("MainGame/Ui/AddHp2.png");
		// Buttons need their images, so they are created only after those images are loaded.
		button_addHp = new Button(addHp, 218, 38, 65552);
		button_addHp.addHitW(20);
		button_addHp.addHitH(20);
		warnImg = GlTools.createImage("MainGame/Ui/Warn.png");
		cdRect = GlTools.createImage("ChooseGun/CdRect.png");
		skillLight = GlTools.createImage("ChooseGun/SkillLight.png");
		skillSmallBlock = GlTools.createImage("ChooseGun/SkillSmallBlock.png");
		for (int i = 0; i < button_skill.length; i++) {
			button_skill[i] = new Button(skillSmallBlock, skillPos[i][0], skillPos[i][1], 1048592);
		}
		baseImg = new Image[1][2];
		for (int i = 0; i < baseImg.length; i++) {
			baseImg[i][0] = GlTools.createImage("MainGame/Ui/Base"+String.valueOf(i)+"No.png");
			baseImg[i][1] = GlTools.createImage("MainGame/Ui/Base"+String.valueOf(i)+"Hit.png");
		}
		uiImg = GlTools.createImage("MainGame/Ui/Ui.png");
		changeGunDownImg = GlTools.createImage("MainGame/Ui/ChangeGunDown.png");
		// The wheel's hit size comes from the block image, so it must be read before any hit test.
		centreW = changeGunDownImg.getWidth();
		centreH = changeGunDownImg.getHeight();
		changeGunUpImg = GlTools.createImage("ChooseGun/UnLockSmallGun.png");
		hpDownImg = GlTools.createImage("MainGame/Ui/HpDown.png");
		hpUpImg = GlTools.createImage("MainGame/Ui/HpUp.png");
		waveDownImg = GlTools.createImage("MainGame/Ui/WaveDown.png");
		waveUpImg = GlTools.createImage("MainGame/Ui/WaveUp.png");
		wavePointImg = GlTools.createImage("MainGame/Ui/WavePoint.png");
		waveTargetImg = GlTools.createImage("MainGame/Ui/WaveTarget.png");
		num0Img = GlTools.createImage("MainGame/Ui/Num0.png");
		//暂停按钮
		pauseImg = GlTools.createImage("MainGame/Ui/Pause.png");
		button_pause = new Button(pauseImg, 788, 7, 4352);

		button_shop = new Button(shopImg, 766, 448, 65552);
		setBaseIndex(0);
		//换枪的弧
		int firstAngle = 140;
		int everyAddAngle = 27;
		// The centre must be set before changeSpeed and the starting block positions are computed
		// from it.
		centreX = 528;
		centreY = 447;
		int everyAngle[] = new int[5];
		for (int i = 0; i < everyAngle.length; i++) {
			everyAngle[i] = firstAngle-i*everyAddAngle;
		}
		for (int i = 0; i < changeSpeed.length; i++) {
			changeSpeed[i][0] = (float)(changeGunPos[i][0]-centreX)/maxMoveFrame;
			changeSpeed[i][1] = (float)(changeGunPos[i][1]-centreY)/maxMoveFrame;
		}
		for (int i = 0; i < changeGunBlockPos.length; i++) {
			changeGunBlockPos[i][0] = centreX;
			changeGunBlockPos[i][1] = centreY;
		}
		// Ends with initData so a fresh load also starts with skills ready and the warning reset.
		initData();
	}
	/**
	 * Maximum gap between kills, in getAppTimer units, before the combo is settled in logicCarom.
	 */
	private int maxCaromTime = 1500;
	@Override
	public void releaseRes() {
		// Each image is destroyed and its field nulled, so draw and logic calls must wait for the
		// next loadRes.
		bloodSmall.destroy();
		bloodSmall = null;
		bloodBig.destroy();
		bloodBig = null;
		for (int i = 0; i < roleImg.length; i++) {
			roleImg[i].destroy();
			roleImg[i] = null;
		}
		roleImg = null;
		cjwqEffect.destroy();
		cjwqEffect = null;
		successBlock.destroy();
		successBlock = null;
		battleWin.destroy();
		battleWin = null;
		rewardImg.destroy();
		rewardImg = null;
		caromImg.destroy();
		caromImg = null;
		num0Img.destroy();
		num0Img = null;
		uiImg.destroy();
		uiImg = null;
		changeGunDownImg.destroy();
		changeGunDownImg = null;
		changeGunUpImg.destroy();
		changeGunUpImg = null;
		hpDownImg.destroy();
		hpDownImg = null;
		hpUpImg.destroy();
		hpUpImg = null;
		waveDownImg.destroy();
		waveDownImg = null;
		waveUpImg.destroy();
		waveUpImg = null;
		wavePointImg.destroy();
		wavePointImg = null;
		waveTargetImg.destroy();
		waveTargetImg = null;
		for (int i = 0; i < baseImg.length; i++) {
			for (int j = 0; j < baseImg[i].length; j++) {
				baseImg[i][j].destroy();
				baseImg[i][j] = null;
			}
 			baseImg[i] = null;
		}
		baseImg = null;
		pauseImg.destroy();
		pauseImg = null;
		skillLight.destroy();
		skillLight = null;
		skillSmallBlock.destroy();
		skillSmallBlock = null;
		cdRect.destroy();
		cdRect = null;
		goldNum.destroy();
		goldNum = null;
		jewelNum.destroy();
		jewelNum = null;
		gold.destroy();
		gold = null;
		jewelBlock.destroy();
		jewelBlock = null;
		shopImg.destroy();
		shopImg = null;
		hpNumImg.destroy();
		hpNumImg = null;
		levelNumImg.destroy();
		levelNumImg = null;
		levelName.destroy();
		levelName = null;
		psfwImg.destroy();
		psfwImg = null;
		addHp.destroy();
		addHp = null;
		addHp2.destroy();
		addHp2 = null;
		button_addHp.destroy();
		button_addHp = null;
		talkBlock.destroy();
		talkBlock = null;
		talkStr.destroy();
		talkStr = null;
		warnImg.destroy();
		warnImg = null;
	}
	//设置基座的类型
	public void setBaseIndex(int baseIndex) {
		curBaseIndex = baseIndex;
	}
	public void logicSkill() {
		int id[] = Data.getCurRoleSkillIndex();
		for (int i = 0; i < button_skill.length; i++) {
			button_skill[i].tick();
			// A press fires only if the slot is off cooldown, the skill is not running already in
			// GameSkill, and its level is above 0. Otherwise the cooldown ticks.
			if (button_skill[i].isAction && isCanUseSkill[i] && !isSkillUseing(Data.getCurRoleSkillIndex()[i]) && Data.skillLevel[id[i]] > 0) {
				isCanUseSkill[i] = false;
				curSkillTime[i] = 0;
				int skillIndex = Data.getCurRoleSkillIndex()[i];
				GameLogic.getGameSkill().skillStart(skillIndex);
				GameGuide guide = GameGuide.getGameGuide();
				switch (skillIndex) {
				default:
					// The first skill used completes the skill guide; every skill index takes the
					// default branch.
					if (guide.guideState[GameGuide.GUIDE_GAME_SKILL] == GameGuide.STATE_GUIDE_NOT_YET) {
						guide.setState(GameGuide.GUIDE_GAME_SKILL, GameGuide.STATE_GUIDE_COMPLETE);//使用技能
					}
					break;
				}
			}else {
				if (!isCanUseSkill[i] && Data.skillLevel[id[i]] > 0) {
					//冷却计时
					curSkillTime[i]++;
				}
			}
		}
	}
	private int curCaromNum;
	private long killTime;
	private int caromAlpha;
	private boolean isCaromReward;
	private int caromX, caromY, caromScale;
	private Image caromImg;
	private int rewardNum;
	private int oldCaromNum;
	public void logicCarom() {
		long nowTime = MainActivity.getScrMgr().getAppTimer();
		// After a kill sets the scale to 140, it shrinks 10 per tick to 100, giving the counter a
		// 4-tick pop.
		caromScale -= 10;
		if (caromScale <= 100) {
			caromScale = 100;
		}
		if (isCaromReward) {
			// Reward text fades 2 alpha per tick, and while it shows, the combo timer is not
			// checked.
			caromAlpha-=2;
			if (caromAlpha <= 0) {
				isCaromReward = false;
			}
		}else {
			if (nowTime - killTime >= maxCaromTime) {
				killTime = nowTime;
				// Settlement with n kills: reward = n + (n/10+1)^2*3/2 in integer math. n=5 gives
				// 5+1 = 6; n=12 gives 12+12/2 = 18. Gold is paid only for combos of 5 or more.
				rewardNum = curCaromNum*1+(curCaromNum/10+1)*(curCaromNum/10+1)*3/2;
				oldCaromNum = curCaromNum;
				curCaromNum = 0;
				if (oldCaromNum >= 5) {
					isCaromReward = true;
					caromAlpha = 255;
					Data.gold += rewardNum;
				}
			}
		}
	}

	//检查
	public void checkCaromReward(){
		rewardNum = curCaromNum*1+(curCaromNum/10+1)*(curCaromNum/10+1)*3/2;
		oldCaromNum = curCaromNum;
		curCaromNum = 0;
		if (oldCaromNum >= 5) {
			isCaromReward = true;
			caromAlpha = 255;
			Data.gold += rewardNum;
		}
	}

	public void drawCarom(GraphicsGL g) {
		// While the reward fades, the settled count is shown. Otherwise the live count appears
		// only from 5 kills, scaled by caromScale as a percent.
		if (isCaromReward) {
			g.setAlpha(caromAlpha);
			g.drawImage(rewardImg, 170, 284, 65552);
			GameTools.drawNum(g, num0Img, false, rewardNum, 11, 186, 300, 100, 65537);
			g.drawImage(caromImg, caromX+16, caromY-16, 65552);
			GameTools.drawNum(g, num0Img, false, oldCaromNum, 11, caromX, caromY, caromScale, 65792);
			g.setAlpha(255);
		}else {
			if (curCaromNum >= 5) {
				GlTools.drawRegion(g, caromImg, caromX+20, caromY-16, false, 0, caromScale/100f);
				GameTools.drawNum(g, num0Img, false, curCaromNum, 11, caromX, caromY, caromScale, 65792);
			}
		}
	}
	/**
	 * Called once per kill: it counts the kill, restarts the combo timer and resets the counter's
	 * position. Every 30th kill of a combo starts talk line TALK_PL.
	 */
	public void setKillTime() {
		curCaromNum++;
		if (curCaromNum%30 == 0) {
			initTalk(TALK_PL);
		}
		caromX = 120;
		caromY = 200;
		// The pop scale is not reset while a reward is fading, so the fading text keeps its size.
		if (!isCaromReward) {
			caromScale = 140;
		}
		killTime = MainActivity.getScrMgr().getAppTimer();
	}
	private int angle;
	public void drawCjwqEffect(GraphicsGL g) {
		if (GameLogic.getGameSkill().isSuperWeapon()) {
			GameRole role = GameLogic.getGameRole();
			GlTools.drawRegion(g, cjwqEffect, role.getUiX(), role.getUiY(), false, angle, 1.0f);
			// The ring turns 2 degrees per frame and wraps at 360. angle is kept between
			// activations, so the ring resumes where it stopped.
			angle += 2;
			if (angle >= 360) {
				angle = 0;
			}
		}
	}

	public void drawMoney(GraphicsGL g) {
		g.drawImage(gold, goldX-20, goldY+4, 65552);
		GameTools.drawNum(g, goldNum,  false, Data.getGold(), 10,
				goldX, goldY+4, 65537);
	}
	public void drawWarn(GraphicsGL g) {
		// The banner moves inside the draw call, one step per frame, following warnX, warnY and
		// the phases described there.
		if (isDrawWarn) {
			switch (curWarnState) {
			case STATE_WARN_ENTER:
				warnX -= everySetWarnX[curSetIndex];
				g.drawImage(warnImg, warnX, warnY, 65537);
				curSetIndex++;
				if (curSetIndex >= everySetWarnX.length) {
					curSetIndex = 0;
					curWarnState = STATE_WARN_STOP;
				}
				break;
			case STATE_WARN_STOP:

				g.drawImage(warnImg, warnX, warnY, 65537);
				curSetIndex++;
				if (curSetIndex >= 40) {
					curSetIndex = 0;
					curWarnState = STATE_WARN_OUT;
				}
				break;
			case STATE_WARN_OUT:
				warnX -= everySetWarnX[curSetIndex];
				g.drawImage(warnImg, warnX, warnY, 65537);
				curSetIndex++;
				if (curSetIndex >= everySetWarnX.length) {
					curSetIndex = 0;
					curWarnState = STATE_WARN_ENTER;
					isDrawWarn = false;
					warnX = 803;
				}
				break;
			}
		}
	}
	private Button button_addHp, button_pause, button_shop;
	/**
	 * Only sets the flag; a call while the banner is running does not restart it.
	 */
	public void setWarnStart() {
		isDrawWarn = true;
	}
	/**
	 * Clears every cooldown flag; curSkillTime is reset to 0 on the next use anyway.
	 */
	public void setAllSkillCanUse() {
		for (int i = 0; i < isCanUseSkill.length; i++) {
			isCanUseSkill[i] = true;
		}
	}
	public boolean getIsCanUseSkill(int index) {
		return isCanUseSkill[index];
	}
	//判断一个技能是否正在使用
	public boolean isSkillUseing(int index) {
		GameSkill skill = GameLogic.getGameSkill();
		// True if the skill id appears anywhere in GameSkill.skillIndex.
		for (int i = 0; i < skill.skillIndex.length; i++) {
			if (skill.skillIndex[i] == index) {
				return true;
			}
		}
		return false;
	}
	private float successScale = 2.0F;
	private int successAlpha = 255;
	private boolean isBattleWin;
	public void setBattleWin() {
		// Starts the win effect at scale 2 and full alpha, and plays the win sound once.
		MainGame.getInstance().getLevelScore();
		isBattleWin = true;
		AudioTools.playSound("Sound/Win.mp3", 0);
		successAlpha = 255;
		successScale = 2;
	}
	private void drawSuccessEffect(GraphicsGL g) {
		if (isBattleWin) {
			g.setAlpha(successAlpha);
			GlTools.drawRegion(g, successBlock, 400, 240, false, 0, successScale);
			GlTools.drawRegion(g, battleWin, 400, 240, false, 0, successScale);

			// Scale drops 0.2 per frame to 1, and then alpha drops 10 per frame: 26 frames from
			// 255. Only then is the combo settled and the game moved to STATE_WIN, so the win
			// screen waits for the effect to finish.
			successScale -= 0.2F;
			if (successScale < 1) {
				successScale = 1;
				successAlpha -= 10;
				if (successAlpha <= 0) {
					isBattleWin = false;
					successAlpha = 255;

					//检测连击奖励
					GameLogic.getGameUi().checkCaromReward();
					MainGame.getInstance().setState(MainGame.STATE_WIN);

				}
			}
			g.setAlpha(255);
		}
	}

	private Image bloodSmall, bloodBig;
	public void drawBlood(GraphicsGL g) {
		// Blood is drawn only while MainGame.blockState is STATE_GENERAL.
		if (MainGame.blockState == MainGame.STATE_GENERAL) {
			// Alpha is set before the check, and every path ends by restoring 255.
			g.setAlpha(bloodAlpha);
			if (bloodAlpha > 0) {
				g.drawRegion(bloodSmall, 0, 0, bloodSmall.getWidth(), bloodSmall.getHeight(), 3,
						0 - setBloodX*3, 0 - setBloodY*6, 4097);
				g.drawRegion(bloodBig, 0, 0, bloodBig.getWidth(), bloodBig.getHeight(), 2,
						800 + setBloodX, 0 - setBloodY, 4352);
				g.drawRegion(bloodSmall, 0, 0, bloodSmall.getWidth(), bloodSmall.getHeight(), 2,
						0 - setBloodX, 480 + setBloodY, 1048577);
				g.drawImage(bloodSmall, 800+setBloodX*5, 480+setBloodY*5, 1048832);
				// The flash fades 9 per frame, 29 frames from 255. When it ends, the offsets are
				// re-rolled in the range 5 to 10, so the next flash places the splatters
				// differently.
				bloodAlpha -= 9;
				if (bloodAlpha <= 0) {
					bloodAlpha = 0;
					setBloodX = Util.getRandom(5, 10);
					setBloodY = Util.getRandom(5, 10);
				}
			}
			g.setAlpha(255);
		}
	}
	public Button getAddHpButton() {
		return button_addHp;
	}

	public Button getPauseButton() {
		return button_pause;
	}
	public boolean isChangGun(int x, int y) {
		// Reports whether a point lies on the wheel. When closed, only the centre counts; in the
		// other states, the block boxes at their current, possibly moving, positions count too.
		if (curChangeGunState != STATE_CHANGE_GUN_CLOSE) {
			for (int i = 0; i < changeGunBlockPos.length; i++) {
				if (Util.isPointCollision(x, y, changeGunBlockPos[i][0]-centreW/2, changeGunBlockPos[i][1]-centreH/2, centreW, centreH)) {
					return true;
				}
			}
			if (Util.isPointCollision(x, y, centreX-centreW/2, centreY-centreW/2, centreW, centreW)) {
				return true;
			}
		}else {
			if (Util.isPointCollision(x, y, centreX-centreW/2, centreY-centreW/2, centreW, centreW)) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Guide-only wheel handler: only block 1 reacts to a tap, and it changes the gun and updates
	 * the guide the same way as the open state in logicChangeGun.
	 */
	public void logicGuideChooseGun() {
		GameGuide guide = GameGuide.getGameGuide();
		for (int i = 0; i < changeGunBlockPos.length; i++) {
			if (i == 1) {
				if (Util.isPointCollision(Util.rx, Util.ry, changeGunBlockPos[i][0]-centreW/2, changeGunBlockPos[i][1]-centreW/2, centreW, centreW)) {
					Util.resetKey();
					setChangeGunState(STATE_CHANGE_GUN_ENTER);
					//更换装备
					GameRole role = GameLogic.getGameRole();
					if (role.getGunId(i) != -1) {
						role.changeGun(i);
						if (guide.isGuideChooseGun()) {
							if(guide.curStage == 1){
								guide.curStage = 0;
								guide.setState(GameGuide.GUIDE_CHOOSE_GUN, GameGuide.STATE_GUIDE_COMPLETE);
							}
						}
						if (i != 0) {
							if (guide.isGuideGunTips()) {
								guide.setStep(GameGuide.GUIDE_GUN_TIPS);
							}
						}
					}
					break;
				}
			}
		}
	}
}
