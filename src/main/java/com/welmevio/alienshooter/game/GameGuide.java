/*
 * Shows a step-by-step tutorial overlay and story dialogues, and keeps a 21-slot completion state
 * that is saved to a private file. A single shared instance comes from getGameGuide, which reads
 * the saved states and then requests the guide images. Callers set guideStep, and curStage for
 * steps with several stages, then call paint each frame. paint passes control to a per-step
 * painter, which either dims the screen around a highlighted rectangle and draws an animated
 * pointer, or shows a character with a talk box and a text image. The is* queries combine saved
 * states with level data to decide whether a step should start, and setState marks a step and
 * writes the file at once.
 */
package com.welmevio.alienshooter.game;

import com.obvetor.framework.GlTools;
import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.Image;
import com.welmevio.alienshooter.MainActivity;
import com.welmevio.alienshooter.element.StandardElement;
import com.welmevio.alienshooter.pyy.Cartoon;
import com.welmevio.alienshooter.screen.MainGame;
import com.welmevio.alienshooter.tools.DeviceConfig;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class GameGuide extends StandardElement {
	public static final int LOAD_GUIDE = 0;
	public static final int LOAD_PLOT = 1;
	/**
	 * Chooses which image set loadRes loads. load and loadPlot set it before loading, so loadRes
	 * depends on whichever of them ran last.
	 */
	public int loadType;
	
	/**
	 * Indexed by the GUIDE_* constants 0 to 20, each slot holding STATE_GUIDE_NOT_YET or
	 * STATE_GUIDE_COMPLETE. saveData and readData write and read exactly this many ints in index
	 * order, so changing the length or the order shifts every saved value.
	 */
	public int[] guideState = new int[21];
	public static final int STATE_GUIDE_NOT_YET = 0;
	public static final int STATE_GUIDE_COMPLETE = 1;
	public static final int GUIDE_CHOOSE_LEVEL = 0;
	public static final int GUIDE_ENTER_GAME = 1;
	public static final int GUIDE_GAME_PLOT_0 = 2;
	public static final int GUIDE_GAME_ATK = 3;
	public static final int GUIDE_GAME_SKILL = 4;
	public static final int GUIDE_BUY_GUN = 5;
	public static final int GUIDE_DIALOG_OK = 6;
	public static final int GUIDE_EQUIP_GUN = 7;
	public static final int GUIDE_ENTER_GAME2 = 8;
	public static final int GUIDE_CHOOSE_GUN = 9;
	public static final int GUIDE_GUN_TIPS = 10;
	public static final int GUIDE_UP_SKILL = 11;
	public static final int GUIDE_RE_LIFE = 12;
	public static final int GUIDE_GAME_PLOT_1 = 13;
	public static final int GUIDE_GAME_PLOT_2 = 14;
	public static final int GUIDE_GAME_PLOT_3 = 15;
	public static final int GUIDE_GAME_PLOT_4 = 16;
	public static final int GUIDE_GAME_PLOT_5 = 17;
	public static final int GUIDE_GAME_PLOT_6 = 18;
	public static final int GUIDE_GAME_PLOT_7 = 19;
	public static final int GUIDE_GAME_PLOT_8 = 20;
	
	public static final int STAGE_0 = 0;
	public static final int STAGE_1 = 1;
	public static final int STAGE_2 = 2;
	/**
	 * Picks the sub-painter inside GUIDE_CHOOSE_GUN, GUIDE_RE_LIFE and GUIDE_UP_SKILL. setStep
	 * does not reset it, so callers must set it to match the step.
	 */
	public int curStage = STAGE_0;
	
	private static GameGuide gameGuide;
	
	/**
	 * Selects the branch in both paint and logic. It is changed through setStep, directly, or by
	 * isPlot when a story plot applies.
	 */
	public int guideStep = 0;
	private Image women;
	private Image point;
	private Cartoon pointCt;
	private Image talkBlock;
	private Image generalAtk;
	private Image gunTips;
	private Image buyGunTips;
	private Image upSkillTips;
	private Image[] plot;
	/**
	 * Frame counter, advanced once per paint, that drawPoint uses to pace the pointer animation.
	 */
	private int count;
	/**
	 * Frames the gun tips image has been shown. Nothing here resets it, so it keeps counting past
	 * the threshold.
	 */
	private int curTipsTime = 0;
	/**
	 * Maps a big level number (0 to 11) to a plot image number, and -1 means that level has no
	 * plot. Entries 1 to 8 also select the GUIDE_GAME_PLOT_1 to GUIDE_GAME_PLOT_8 state slots
	 * through GUIDE_GAME_PLOT_1 + value - 1.
	 */
	private int[] plotIndex = new int[] {0, 1, 2, -1, 3, 4, 5, -1, 6, 7, -1, 8};
	
	/**
	 * Saved states are read before the guide images are requested.
	 */
	public GameGuide() {
		readData();
		load();
	}
	
	/**
	 * Both branches load the guide set. With GL support the load is handed to the screen manager
	 * instead of calling loadRes directly.
	 */
	public void load() {
		if (DeviceConfig.SUPPORT_GL) {
			loadType = LOAD_GUIDE;
			MainActivity.getScrMgr().dynamicRes(this, 16);
		} else {
			loadType = LOAD_GUIDE;
			loadRes();
		}
	}
	
	/**
	 * loadRes reads Data.curBigLevel and Data.curSmallLevel in this mode, so those must already
	 * describe the level being loaded.
	 */
	public void loadPlot() {
		if (DeviceConfig.SUPPORT_GL) {
			loadType = LOAD_PLOT;
			MainActivity.getScrMgr().dynamicRes(this, 16);
		} else {
			loadType = LOAD_PLOT;
			loadRes();
		}
	}
	
	/**
	 * Same split as load: with GL the screen manager is asked to free, otherwise releaseRes runs
	 * directly.
	 */
	public void release() {
		if (DeviceConfig.SUPPORT_GL) {
			MainActivity.getScrMgr().dynamicRes(this, 256);
		} else {
			releaseRes();
		}
	}
	
	//-------------------------
	//单态模式构建GameGuide
	//-------------------------
	public static GameGuide getGameGuide() {
		if (gameGuide == null) {
			gameGuide = new GameGuide();
		}
		return gameGuide;
	}

	//-------------------------
	//设置步骤
	//-------------------------
	public void setStep(int step) {
		guideStep = step;
	}
	
	//-------------------------
	//得到步骤
	//-------------------------
	public int getStep() {
		return guideStep;
	}
	//-------------------------
	//设置状态
	//-------------------------
	public void setState(int step, int state) {
		// Each call writes the whole state array to storage, not just the changed slot.
		guideState[step] = state;
		saveData();
	}
	
	//-------------------------
	//画动画手势
	//-------------------------
	public void drawPoint(GraphicsGL g, int x, int y) {
		// Because count grows by one per paint, the pointer frame advances every third paint; 60
		// paints give 20 ticks.
		pointCt.setPos(x, y);
		pointCt.draw(g);
		if (count % 3 == 0) {
			pointCt.tick();
		}
	}

	//-------------------------
	//画选择关卡
	//-------------------------
	public void paintChooseLevel(GraphicsGL g) {
		// Level button at (27, 384), 97 by 83, with the pointer at its horizontal center 27 + 48.
		drawLightBlock(g, 27, 384, 97, 83);
		drawPoint(g, 27 + 48, 410);
	}
	public void logicChooseLevel() {
		
	}
	
	//-------------------------
	//画进入游戏
	//-------------------------
	private void paintEnterGame(GraphicsGL g) {
		int x = 626, y = 419, w = 172, h = 64;
		drawLightBlock(g, x, y, w, h);
		drawPoint(g, x + 86, y + 17);
	}
	private void logicEnterGame() {
		
	}

	//-------------------------
	//画游戏情节
	//-------------------------
	private void paintGamePlot(GraphicsGL g, int index) {
		// The whole 800 by 480 screen is dimmed first, so the character, talk box and plot text
		// sit above the game. plot[index] must have been loaded by loadRes.
		g.setColor(0x91000000);
		g.fillRect(0, 0, 800, 480);
		
		g.setColor(0xffffffff);
		g.drawImage(women, 120, 480, 0x100010);
		g.drawImage(talkBlock, 220, 390, 0x10001);
		g.drawImage(plot[index], 270, 390, 0x10001);
	}
	/**
	 * Draws no mask, so it can sit on top of a highlight drawn just before it; the talk box goes
	 * through GlTools.drawRegion rather than drawImage.
	 */
	private void paintGamePlot1(GraphicsGL g, int index) {
		g.drawImage(women, 120, 480, 0x100010);
		GlTools.drawRegion(g, talkBlock, 480, 430, false, 0.0f, 0.92f);
		g.drawImage(plot[index], 270, 430, 0x10001);
	}
	private void logicGamePlot() {
		
	}

	//-------------------------
	//画游戏攻击
	//-------------------------
	private void paintGameAtk(GraphicsGL g) {
		g.drawImage(generalAtk, 400, 240, 0x10010);
	}
	private void logicGameAtk() {

	}
	//-------------------------
	//画游戏技能
	//-------------------------
	private void paintGameSkill(GraphicsGL g) {
		drawPoint(g, 48, 440);
	}
	private void logicGameSkill() {
		
	}
	//-------------------------
	//画购买武器
	//-------------------------
	private void paintBuyGun(GraphicsGL g) {
		int x = 180, y = 217, w = 112, h = 44;
		drawLightBlock(g, x, y, w, h);
		drawPoint(g, x + 56, y + 7);
	}
	private void logicBuyGun() {
		
	}
	//-------------------------
	//画OK
	//-------------------------
	private void paintDialogOk(GraphicsGL g) {
		int x = 214, y = 292;
		drawLightBlock(g, x, y, 172, 64);
		drawPoint(g, x + 86, y + 17);
		
		g.drawImage(women, 120, 480, 0x100010);
		g.drawImage(talkBlock, 220, 410, 0x10001);
		g.drawImage(buyGunTips, 270, 410, 0x10001);
	}
	private void logicDialogOk() {
		
	}
	//-------------------------
	//装备武器
	//-------------------------
	private void paintEquipGun(GraphicsGL g) {
		int x = 180, y = 247, w = 112, h = 44;
		drawLightBlock(g, x, y, w, h);
		drawPoint(g, x + 56, y + 7);
	}
	private void logicEquipGun() {
		
	}
	//-------------------------
	//画进入游戏2
	//-------------------------
	private void paintEnterGame2(GraphicsGL g) {
		int x = 626, y = 419, w = 172, h = 64;
		drawLightBlock(g, x, y, w, h);
		drawPoint(g, x + 86, y + 17);
	}
	private void logicEnterGame2() {
		
	}
	
	//-------------------------
	//画选择武器
	//-------------------------
	private void paintChooseGun(GraphicsGL g) {
		int x = 493, y = 412, w = 70, h = 70;
		drawLightBlock(g, x, y, w, h);
		drawPoint(g, x + 35, y + 20);
	}
	private void logicChooseGun() {
		
	}
	
	//-------------------------
	//画选择武器2
	//-------------------------
	private void paintChooseGun2(GraphicsGL g) {
		GameUi gameUi = GameLogic.getGameUi();
		// The highlight appears only while the game UI's gun-change state equals 2; in any other
		// state nothing is drawn.
		if (gameUi.curChangeGunState == 2) {
			int x = 493, y = 299, w = 70, h = 70;
			drawLightBlock(g, x, y, w, h);
			drawPoint(g, x + 35, y + 20);
		}
	}
	private void logicChooseGun2() {
		
	}

	//-------------------------
	//画武器提示
	//-------------------------
	private void paintGunTips(GraphicsGL g) {
		g.drawImage(gunTips, 400, 240, 0x10010);
		// The counter grows once per paint, so the tips show for 41 paints; on the 41st, 41 > 40
		// marks the step complete.
		curTipsTime++;
		if (curTipsTime > 40) {
			setState(GUIDE_GUN_TIPS, STATE_GUIDE_COMPLETE);
		}
	}
	
	//-------------------------
	//画重生
	//-------------------------
	private void paintReLife(GraphicsGL g) {
		int x = 504, y = 332, w = 172, h = 64;
		drawLightBlock(g, x, y, w, h);
		drawPoint(g, x + 86, y + 17);
		// Highlight first, then the un-dimmed dialogue with plot[9], so the dialogue stays visible
		// over the button.
		paintGamePlot1(g, 9);
	}
	private void paintReLife1(GraphicsGL g) {
		paintGamePlot(g, 9);
	}
	
	//-------------------------
	//画选择角色
	//-------------------------
	private void paintGoCharacter(GraphicsGL g) {
		int x = 167, y = 8, w = 146, h = 56;
		drawLightBlock(g, x, y, w, h);
		drawPoint(g, x + 73, y + 13);
	}
	
	//-------------------------
	//画点击升级技能
	//-------------------------
	private void paintUpSkill(GraphicsGL g) {
		int x = 156, y = 238, w = 74, h = 75;
		drawLightBlock(g, x, y, w, h);
		drawPoint(g, x + 37, y + 22);
	}
	//-------------------------
	//画好的，我知道了
	//-------------------------
	private void paintOkSkill(GraphicsGL g) {
		int x = 214, y = 292, w = 172, h = 64;
		drawLightBlock(g, x, y, w, h);
		drawPoint(g, x + 86, y + 17);

		g.drawImage(women, 120, 480, 0x100010);
		g.drawImage(talkBlock, 220, 410, 0x10001);
		g.drawImage(upSkillTips, 270, 410, 0x10001);
		
	}
	
	//-------------------------
	//画遮罩和亮块
	//-------------------------
	private void drawLightBlock(GraphicsGL g, int x, int y, int w, int h) {
		// Four rectangles cover the 800 by 480 screen except the hole. For paintBuyGun (180, 217,
		// 112, 44): left strip 180 wide at full height, top strip from x 180 at 620 by 217, right
		// strip from x 292 at 508 by 44, bottom strip from y 261 at 620 by 219. The last call
		// resets the color that later image draws use.
		g.setColor(0x91000000);
		g.fillRect(0, 0, x, 480);
		g.fillRect(x, 0, 800 - x, y);
		g.fillRect(x + w, y, 800 - x - w, h);
		g.fillRect(x, y + h, 800 - x, 480 - y - h);
		g.setColor(0xffffffff);
	}
	
	@Override
	public void initAll() {

	}

	@Override
	public void destroyAll() {
		// Frees resources the same way as release.
		if (DeviceConfig.SUPPORT_GL) {
			MainActivity.getScrMgr().dynamicRes(this, 256);
		} else {
			releaseRes();
		}
	}

	@Override
	public void resetAll() {

	}

	public void paint(GraphicsGL g) {
		count++;
		// Resets the counter before it can overflow. drawPoint only needs count % 3, so the reset
		// costs at most one uneven animation step.
		if (count > 999999999) {
			count = 0;
		}
		switch (guideStep) {
		case GUIDE_CHOOSE_LEVEL:
			paintChooseLevel(g);
			break;
		case GUIDE_ENTER_GAME:
			paintEnterGame(g);
			break;
		case GUIDE_GAME_PLOT_0:
			paintGamePlot(g, 0);
			break;
		case GUIDE_GAME_ATK:
			paintGameAtk(g);
			break;
		case GUIDE_GAME_SKILL:
			paintGameSkill(g);
			break;
		case GUIDE_BUY_GUN:
			paintBuyGun(g);
			break;
		case GUIDE_DIALOG_OK:
			paintDialogOk(g);
			break;
		case GUIDE_EQUIP_GUN:
			paintEquipGun(g);
			break;
		case GUIDE_ENTER_GAME2:
			paintEnterGame2(g);
			break;
		case GUIDE_CHOOSE_GUN:
			// Any curStage not listed here draws nothing for this step.
			switch (curStage) {
			case STAGE_0:
				paintChooseGun(g);
				break;
			case STAGE_1:
				paintChooseGun2(g);
				break;
			}
			break;
		case GUIDE_GUN_TIPS:
			paintGunTips(g);
			break;
		case GUIDE_RE_LIFE:
			switch (curStage) {
			case STAGE_0:
				paintReLife(g);
				break;
			case STAGE_1:
				paintReLife1(g);
				break;
			}
			break;
		// Three stages in order: the character button, then the skill icon, then the confirmation
		// dialogue.
		case GUIDE_UP_SKILL: 
			switch (curStage) {
			case STAGE_0:
				paintGoCharacter(g);
				break;
			case STAGE_1:
				paintUpSkill(g);
				break;
			case STAGE_2:
				paintOkSkill(g);
				break;
			}
			break;
		case GUIDE_GAME_PLOT_1:
		case GUIDE_GAME_PLOT_2:
		case GUIDE_GAME_PLOT_3:
		case GUIDE_GAME_PLOT_4:
		case GUIDE_GAME_PLOT_5:
		case GUIDE_GAME_PLOT_6:
		case GUIDE_GAME_PLOT_7:
		case GUIDE_GAME_PLOT_8:
			// The eight plot steps map to plot images 1 to 8; for example, step 15 gives 15 - 13 +
			// 1 = 3, so plot[3].
			paintGamePlot(g, guideStep - GUIDE_GAME_PLOT_1 + 1);
			break;
		}
	}
	public void logic() {
		// Steps after GUIDE_CHOOSE_GUN have no case here, so logic does nothing for them.
		switch (guideStep) {
		case GUIDE_CHOOSE_LEVEL:
			logicChooseLevel();
			break;
		case GUIDE_ENTER_GAME:
			logicEnterGame();
			break;
		case GUIDE_GAME_PLOT_0:
			logicGamePlot();
			break;
		case GUIDE_GAME_ATK:
			logicGameAtk();
			break;
		case GUIDE_GAME_SKILL:
			logicGameSkill();
			break;
		case GUIDE_BUY_GUN:
			logicBuyGun();
			break;
		case GUIDE_DIALOG_OK:
			logicDialogOk();
			break;
		case GUIDE_EQUIP_GUN:
			logicEquipGun();
			break;
		case GUIDE_ENTER_GAME2:
			logicEnterGame2();
			break;
		case GUIDE_CHOOSE_GUN:
			switch (curStage) {
			case STAGE_0:
				logicChooseGun();
				break;
			case STAGE_1:
				logicChooseGun2();
				break;
			}
			break;
		}
	}

	@Override
	public void loadRes() {
		// Ten slots: 0 to 8 for story plots and 9 for the boss relife dialogue. The array is
		// created once and reused across loads until releaseRes sets it to null.
		if (plot == null) {
			plot = new Image[10];
		}
		switch (loadType) {
		case LOAD_GUIDE:
			women = GlTools.createImage("MainGame/Guide/Women.png");
			point = GlTools.createImage("MainGame/Guide/Point.png");
			pointCt = new Cartoon(point, 3);
			talkBlock = GlTools.createImage("MainGame/Guide/TalkBlock.png");
			generalAtk = GlTools.createImage("MainGame/Guide/GeneralAtk.png");
			gunTips = GlTools.createImage("MainGame/Guide/GunTips.png");
			buyGunTips = GlTools.createImage("MainGame/Guide/BuyGunTips.png");
			upSkillTips = GlTools.createImage("MainGame/Guide/UpSkillTips.png");
			break;
		case LOAD_PLOT:
			// Frees the previous level's plot images first, so only images for the level being
			// loaded stay in memory.
			for (int i = 0; i < plot.length; i++) {
				if (plot[i] != null) {
					plot[i].destroy();
					plot[i] = null;
				}
			}
			// Plot images load only on the first small level of a big level whose plot guide is
			// not yet complete. The same index formula as isPlot maps the big level to a plot slot
			// and a state slot. Levels whose plotIndex is -1 have no plot image.
			if (plotIndex[Data.curBigLevel] != -1 && guideState[GUIDE_GAME_PLOT_1 + plotIndex[Data.curBigLevel] - 1] == STATE_GUIDE_NOT_YET && Data.curSmallLevel == 0) {
				plot[plotIndex[Data.curBigLevel]] = GlTools.createImage("MainGame/Guide/Plot" + String.valueOf(plotIndex[Data.curBigLevel]) + ".png");
			}
			// Plot9 is the boss relife image. paintReLife draws it through paintGamePlot1 and
			// paintReLife1 through paintGamePlot, both from plot[9].
			if (isLoadGuideBoss()) {
				plot[9] = GlTools.createImage("MainGame/Guide/Plot9.png");
			}
			break;
		}
	}

	@Override
	public void releaseRes() {
		// Each of these images is destroyed without a null check, so the guide set must have been
		// loaded before this runs. plot is set to null, and the next loadRes creates a new array.
		women.destroy();
		women = null;
		point.destroy();
		point = null;
		pointCt = null;
		talkBlock.destroy();
		talkBlock = null;
		buyGunTips.destroy();
		buyGunTips = null;
		upSkillTips.destroy();
		upSkillTips = null;
		for (int i = 0; i < plot.length; i++) {
			if (plot[i] != null) {
				plot[i].destroy();
				plot[i] = null;
			}
		}
		plot = null;
		generalAtk.destroy();
		generalAtk = null;
		gunTips.destroy();
		gunTips = null;
	}
	
	//-------------------------
	//是否进行指引
	//-------------------------
	public boolean isGuideSkill() {
		// True only when the skill step is not done, MainGame.count has passed 100, the game is on
		// level 0 and skill 0 can be used.
		return guideState[GUIDE_GAME_SKILL] == STATE_GUIDE_NOT_YET && MainGame.count > 100 && GameLogic.getGameControl().getLevel() == 0 && GameLogic.getGameUi().getIsCanUseSkill(0);
	}
	
	public boolean isGuideChooseGun() {
		// Starts only after GUIDE_ENTER_GAME2 is complete and the choose-gun step is not, on level
		// 1 once MainGame.count passes 5.
		return guideState[GUIDE_ENTER_GAME2] == STATE_GUIDE_COMPLETE && guideState[GUIDE_CHOOSE_GUN] == STATE_GUIDE_NOT_YET && MainGame.count > 5 && GameLogic.getGameControl().getLevel() == 1;
	}
	
	public boolean isGuideGunTips() {
		// Follows the choose-gun step: true as soon as it is complete, until the tips mark
		// themselves complete.
		return guideState[GUIDE_CHOOSE_GUN] == STATE_GUIDE_COMPLETE && guideState[GUIDE_GUN_TIPS] == STATE_GUIDE_NOT_YET;
	}
	
	//是否为无限无敌开关
	public boolean isWuXianWuDi() {
		// Requires the boss guide to be active in addition to the Data flag.
		return isGuideBoss() && Data.isWuXianWuDi;
	}
	
	//是否进行Boss指引
	public boolean isGuideBoss() {
		// Reads the level being played (nowBigLevel and nowSmallLevel), while isLoadGuideBoss
		// reads the level being loaded (curBigLevel and curSmallLevel); both require big level 0,
		// small level 2 and an unfinished relife step.
		return Data.nowBigLevel == 0 && Data.nowSmallLevel == 2 && guideState[GUIDE_RE_LIFE] == STATE_GUIDE_NOT_YET;
	}
	
	//是否进行读图指引Boss
	public boolean isLoadGuideBoss() {
		return Data.curBigLevel == 0 && Data.curSmallLevel == 2 && guideState[GUIDE_RE_LIFE] == STATE_GUIDE_NOT_YET;
	}
	
	//-----------------------------
	//是否特殊剧情指引
	//----------------------------
	public int isPlot(int bigLevel, int smallLevel) {
		// Returns the plot step, or -1 when none applies. On a match it also sets guideStep, so
		// calling it has a side effect.
		int guide = -1;
		if (bigLevel == 0 || plotIndex[bigLevel] == -1) {
			guide = -1;
		} else {
			// Map the big level through plotIndex to a plot guide step. Example: bigLevel 4 gives
			// plotIndex 3, so the step is 13 + 3 - 1 = 15, GUIDE_GAME_PLOT_3. Levels whose
			// plotIndex is -1 have no plot.
			guide = GUIDE_GAME_PLOT_1 + plotIndex[bigLevel] - 1;
			// Plots show only on the first small level and only until their state is marked
			// complete.
			if (guideState[guide] == STATE_GUIDE_NOT_YET && smallLevel == 0) {
				setStep(guide);
			} else {
				guide = -1;
			}
		}
		return guide;
	}
	
	//-----------------------------
	//保存数据
	//----------------------------
	public void saveData() {
		try {
			// Mode 0 is Android's private mode, which replaces the file each time with 21 ints (84
			// bytes). Any exception is swallowed, so a failed save leaves no trace.
			FileOutputStream fos = MainActivity.getInstance().openFileOutput("saveGuide.wx", 0);
			DataOutputStream dos = new DataOutputStream(fos);
			for (int i = 0; i < guideState.length; i++) {
				dos.writeInt(guideState[i]);
			}
			dos.close();
			fos.close();
		} catch (Exception ex) {
		}
	}
	//-----------------------------
	//读取数据
	//----------------------------
	public void readData() {
		try {
			// The file is opened twice. The first open only tests that the file exists and is
			// closed again. If the file is missing or short, the exception leaves the remaining
			// states at their previous values, which are 0 (not yet) on first run.
			FileInputStream fis = MainActivity.getInstance().openFileInput("saveGuide.wx");
			if (fis != null) {
				fis.close();
				fis = MainActivity.getInstance().openFileInput("saveGuide.wx");
				DataInputStream dis = new DataInputStream(fis);
				try {
					for (int i = 0; i < guideState.length; i++) {
						// Reads ints in the same index order that saveData writes them.
						guideState[i] = dis.readInt();
					}
				} finally {
					dis.close();
					fis.close();
				}
			}
		} catch (Exception ex) {
		}
	}
}
