/*
 * Runs one level of play as a screen, layering modal overlays for pause, help, win and lose over
 * the game world. loadRes loads bullet images for the guns in Data.CUR_ROLE_GUNS, images for the
 * enemy types listed for this level, the overlay UI and the sounds; releaseRes frees them again.
 * Each frame, logic() and paint() dispatch on the static blockState, and setState switches it
 * while pausing or resuming GameLogic and setting Data.curState (4 in play or pause, 5 on win, 6
 * on lose). Overlays grow through the Data.blockScial scale steps before their buttons are drawn
 * or ticked. The win panel counts up to whatever rewardGold holds when setState(STATE_WIN) runs,
 * so getLevelScore must run first for that level's reward to show.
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
import com.welmevio.alienshooter.game.GameGuide;
import com.welmevio.alienshooter.game.GameLogic;
import com.welmevio.alienshooter.game.GameRole;
import com.welmevio.alienshooter.game.GameTools;
import com.welmevio.alienshooter.pay.PaySuccess;
import com.welmevio.alienshooter.pyy.Button;
import com.welmevio.alienshooter.pyy.Util;
import com.welmevio.alienshooter.tools.AudioTools;
import com.welmevio.alienshooter.tools.DeviceConfig;

import java.util.Vector;

/**
 * Implements PaySuccess so the pause menu's main-menu button can route through MainActivity's
 * message handler and then resume here in paySuccess with index 6.
 */
public class MainGame extends StandardScreen implements PaySuccess {

	public static final int PLAY = 0;
	public static final int NO_PLAY = 1;

	//游戏状态
	public static final int STATE_GENERAL = 0;//常规状态 即游戏中
	public static final int STATE_PAUSE = 1;//暂停状态
	public static final int STATE_WIN = 2;//胜利状态
	public static final int STATE_LOSE = 3;//失败状态
	public static final int STATE_HELP = 4;//游戏帮助
	/**
	 * Static and shared, so it outlives any one instance; it picks which overlay logic and paint
	 * run, and touch input reaches the role only while it is STATE_GENERAL.
	 */
	public static int blockState;//弹窗状态

	//主要对象
	private GameLogic m_gl;

	//图片资源
	//射击类武器
	public static Image[] bulletImg;//子弹图片
	/**
	 * Sizes bulletImg; slots are indexed directly by gun id, and the last two slots (18 and 19
	 * when the size is 20) are loaded whatever the loadout.
	 */
	public int sumBulletShootNum = 20;//射击类武器最大图片数
	//打击类武器
	public static Image[] hitImg;//子弹击中动画
	public int sumBulletHitNum = 2;//打击类特效最大图片数
	//非常规类武器
	public static Image lasterBack0;//激光底图
	public static Image lasterBack1;//激光底图
	public static Image lasterBack2;//激光底图
	public static Image lasterBack3;//激光底图
	//爆炸类武器
	public static Image[] boomImg;//子弹爆炸动画
	public int sumBuletBoomNum = 6;//爆炸类特效最大图片数

	//敌人
	public static Image[][] enemyImg;//敌人动画
	/**
	 * enemyImg is enemyNum types by enemyActionNum frames; loadRes fills the four actions as left
	 * move, down move, left attack and down attack.
	 */
	public int enemyNum = 17;
	public int enemyActionNum = 4;
	/**
	 * Enemy type ids that occur in the current level, with no duplicates; loadRes fills it and
	 * isHaveEnemyIndex searches it.
	 */
	Vector<Integer> vEnemyIndex = new Vector<Integer>();
	public static Image[] enemyBoomImg;//敌人死亡动画
	public static Image appearImg;//传送而来的黄光
	public static Image disappearImg;//升天的白光
	public static Image[] splitImg;//分裂动画

	//UI
	//暂停
	public static int adstate = 0;
	private Image pauseBlock;
	private Image continueGame;//继续
	private Image continueGame2;//与胜利界面区分开
	private Image playAgain;//重玩
	private Image musicClose;//声音关
	private Image musicOpen;//声音开
	private Image goHelp;//跳转到帮助界面
	private Image MainMenu;//返回主界面
	private Image exit;//退出游戏
	private Button button_continue;
	private Button button_again;
	private Button button_music;
	private Button button_goHelp;
	private Button button_MainMenu;
	private Button button_exit;

	//失败
	private Image loseBlock;
	private Image lose;
	private Image loseString;
	private Image rePlay;
	private Image chooseLevel;//与结算区分开
	private Image reLife;
	private Button button_rePlay;
	private Button button_chooseLevel;//与结算区分开
	private Button button_reLife;

	//胜利
	private Image winBlock;
	private Image win;
	private Image hpBlock;//血量背景
	private Image rewardBlock;//战利品背景
	private Image rewardNum;//数字图片
	//评分
	private Image count_3;
	private Image count_2;
	private Image count_1;
	private Image countImg;
	private Image print;
	/**
	 * Star rating from 1 to 3, set by getLevelScore and used there to keep the best record.
	 */
	private byte score;
	private Image chooseLevel1;
	private Button button_chooseLevel1;

	//帮助
	private Image help;
	private Image exitHelp;
	private Button button_exitHelp;//退出帮助界面

	//数据
	private int blockScialIndex;
	/**
	 * Same kind of step index, used for the star stamp on the win panel once the reward count-up
	 * has finished.
	 */
	private int countScialIndex;
	private float countScial;
	/**
	 * Frame counter advanced by logic while the guide gate is open; it wraps to 0 once it passes
	 * 999999999, so it stays within int range.
	 */
	public static int count;

	//战利
	private float curPercent;
	private float maxPercent;
	private float everyAddPercent;

	/**
	 * Gold count-up on the win panel; it starts only after the percentage has reached its maximum
	 * and uses the same one-ninth step.
	 */
	private float curReward;
	private float maxReward;
	private float everyAddReward;
	/**
	 * Gold earned for the level, computed by getLevelScore and copied into maxReward when the win
	 * state is entered.
	 */
	private int rewardGold;//奖励金币

	/**
	 * Snapshot of the level being played, taken at init; getLevelScore moves Data's level to the
	 * next one but keeps reading these fields.
	 */
	public int curBigLevel;
	public int curSmallLevel;

	/**
	 * Assigned in initAll and set back to null at the end of releaseRes, so getInstance returns
	 * null outside that window.
	 */
	public static MainGame MAIN_GAME;

	public static MainGame getInstance() {
		return MAIN_GAME;
	}

	/**
	 * Every call clears pending key input first. STATE_HELP has no case, so entering help keeps
	 * the pause flag and Data.curState left by the pause state.
	 */
	public void setState(int state) {
		blockState = state;
		Util.resetKey();
		switch (blockState) {
		case STATE_GENERAL://常规状态 即游戏中
			GameLogic.getInstance().setPause(false);
			Data.curState = 4;
			break;
		case STATE_LOSE://失败状态
			blockScialIndex = 0;
			// Progress is saved as soon as the lose overlay opens, before any revive or replay
			// choice.
			Data.saveData();
			AudioTools.playSound("Sound/Lose.mp3", 0);

			GameLogic.getGameUi().checkCaromReward();//检查显示伤害奖励
			GameLogic.getGameSkill().checkSkillOver();
			// Pausing GameLogic freezes the world; m_gl.paint still draws it beneath the overlay.
			GameLogic.getInstance().setPause(true);
			Data.curState = 6;
			break;
		case STATE_PAUSE://暂停状态
			blockScialIndex = 0;
			GameLogic.getInstance().setPause(true);
			Data.curState = 4;
			break;
		case STATE_WIN://胜利状态
			// All animation indices restart so the panel grows, then the percentage, gold and star
			// appear in order.
			countScialIndex = 0;
			blockScialIndex = 0;
			countScial = 0;

			curPercent = 0;
			GameRole gameRole = GameLogic.getGameRole();
			// Integer arithmetic runs before the value is stored as a float: curHp 45 of maxHp 60
			// gives 4500 / 60 = 75, so each step is 75 / 9, about 8.33.
			maxPercent = gameRole.getCurHp() * 100 / gameRole.getMaxHp();
			everyAddPercent = maxPercent / 9;

			curReward = 0;
			maxReward = rewardGold;
			everyAddReward = maxReward / 9;

			GameLogic.getGameSkill().checkSkillOver();
			GameLogic.getInstance().setPause(true);
			Data.curState = 5;
			break;
		}
	}

	/**
	 * GameLogic's own setup runs before initVariable, whose setState(STATE_GENERAL) calls setPause
	 * on that logic.
	 */
	@Override
	public void initAll() {
		MAIN_GAME = this;
		super.initAll();
		m_gl = GameLogic.getInstance();
		m_gl.initAll();
		initVariable();
	}

	/**
	 * Copies the level out of Data so later changes to Data's level do not change which level this
	 * screen scores or checks guides for.
	 */
	private void initVariable() {
		curBigLevel = Data.curBigLevel;
		curSmallLevel = Data.curSmallLevel;

		setState(STATE_GENERAL);
		count = 0;
	}

	/**
	 * Touch is ignored while guide step 2 is current and unfinished (guideState[2] == 0 and step
	 * 2), or while isPlot reports a plot for this level. Only the general state passes events to
	 * the role; overlay buttons are polled with tick in logic instead.
	 */
	@Override
	public void onTouchEvent(MotionEvent event) {
		GameGuide gameGuide = GameGuide.getGameGuide();
		if(gameGuide.guideState[2]!=0||gameGuide.getStep()!=2){
			if(gameGuide.isPlot(curBigLevel, curSmallLevel)==-1){
				switch (blockState) {
				case STATE_GENERAL://常规状态 即游戏中
					GameLogic.getGameRole().onTouchEvent(event);
					break;
				case STATE_PAUSE://暂停状态
					break;
				case STATE_WIN:
					break;
				case STATE_LOSE:
					break;
				case STATE_HELP:
					break;
				}
			}
		}
	}

	/**
	 * Any key pauses the game, but only when Data.curState is 4 and GameLogic is not already
	 * paused, so keys do nothing on the win, lose or help overlays.
	 */
	@Override
	public void onKey(KeyEvent event) {
		System.out.println("menu暂停");
		if(Data.curState == 4){//只有在游戏中才可暂停
			if(!GameLogic.getInstance().isPause()){
				System.out.println("menu暂停2");
				setState(STATE_PAUSE);//暂停
				GameLogic.getInstance().setPause(true);
			}
		}
	}

	@Override
	public void logic() {
		GameGuide gameGuide = GameGuide.getGameGuide();
		// The same guide-2 gate as onTouchEvent, so the counter and all overlay logic stop while
		// that guide page is up.
		if(gameGuide.guideState[2]!=0||gameGuide.getStep()!=2){
			count++;
			if(count>999999999){
				count = 0;
			}
			switch (blockState) {
			case STATE_GENERAL://常规状态 即游戏中
				adstate = 0;
				break;
			case STATE_PAUSE://暂停状态
				logicPause();
				break;
			case STATE_WIN:
				logicWin();
				// This call runs only on the first win frame; later frames see adstate 1, and only
				// a return to STATE_GENERAL sets it back to 0.
				if(adstate == 0) {
					MainActivity.showGameOver();
				}
				adstate = 1;
				break;
			case STATE_LOSE:
				logicLose();
				if(adstate == 0) {
					MainActivity.showGameOver();
				}
				adstate = 1;
				break;
			case STATE_HELP:
				logicHelp();
				break;
			}
		}
	}

	/**
	 * Closing help goes straight back to play, which unpauses, rather than back to the pause menu.
	 */
	private void logicHelp() {
		button_exitHelp.tick();
		if (button_exitHelp.isAction) {
			Util.resetKey();
			setState(MainGame.STATE_GENERAL);
		}
	}

	/**
	 * Draw order is world, then overlay, then guide, so guide pages sit on top of every overlay.
	 */
	@Override
	public void paint(GraphicsGL g) {
		m_gl.paint(g);
		switch (blockState) {
		case STATE_GENERAL://常规状态 即游戏中
			break;
		case STATE_PAUSE://暂停状态
			paintPause(g);
			break;
		case STATE_WIN:
			paintWin(g);
			break;
		case STATE_LOSE:
			paintLose(g);
			break;
		case STATE_HELP:
			paintHelp(g);
			break;
		}

		GameGuide gameGuide = GameGuide.getGameGuide();
		// The first matching condition wins, and setStep chooses the page before painting. Setting
		// step 2 here while guideState[2] is 0 is what closes the input and logic gates in
		// onTouchEvent and logic.
		if (gameGuide.guideState[2] == 0) {
			gameGuide.setStep(2);
			gameGuide.paint(g);
		} else if (gameGuide.isPlot(curBigLevel, curSmallLevel) != -1)
			gameGuide.paint(g);
		else if (gameGuide.guideState[3] == 0) {
			gameGuide.setStep(3);
			gameGuide.paint(g);
		} else if (gameGuide.isGuideSkill()) {
			gameGuide.setStep(4);
			gameGuide.paint(g);
		} else if (gameGuide.isGuideChooseGun()) {
			gameGuide.setStep(9);
			gameGuide.paint(g);
		} else if (gameGuide.getStep() == 10
				&& gameGuide.guideState[10] == 0) {
			gameGuide.paint(g);
		}
	}

	/**
	 * A translucent black fill covers the 800 by 480 canvas to dim the frozen world before the
	 * help image and its return button.
	 */
	private void paintHelp(GraphicsGL g) {
		// 背景
		g.setColor(0x91000000);
		g.fillRect(0, 0, 800, 480);
		g.setColor(0xFFFFFFFF);

		g.drawImage(help, 400, 260, 65552);
		// 返回按钮
		button_exitHelp.draw(g);
	}

	/**
	 * The level index is curBigLevel * 6 + curSmallLevel, so level 1-3 reads allLevelEnemyData[9].
	 */
	@Override
	public void loadRes() {
		//子弹
		bulletImg = new Image[this.sumBulletShootNum];
		hitImg = new Image[this.sumBulletHitNum];
		boomImg = new Image[this.sumBuletBoomNum];
		// -1 marks an empty loadout slot; any other gun id is used as a bulletImg index, so it
		// must be below sumBulletShootNum.
		for (int i = 0; i < Data.CUR_ROLE_GUNS.length; i++) {
			if(Data.CUR_ROLE_GUNS[i]!=-1){
				bulletImg[Data.CUR_ROLE_GUNS[i]] = GlTools.createImage("MainGame/Bullet/Bullet" + String.valueOf(Data.CUR_ROLE_GUNS[i]) + ".png");
			}
		}
		bulletImg[this.sumBulletShootNum -2] = GlTools.createImage("MainGame/Bullet/Bullet" + String.valueOf(this.sumBulletShootNum -2) + ".png");
		bulletImg[this.sumBulletShootNum -1] = GlTools.createImage("MainGame/Bullet/Bullet" + String.valueOf(this.sumBulletShootNum -1) + ".png");
		for (int i = 0; i < hitImg.length; i++) {
			hitImg[i] = GlTools.createImage("MainGame/Bullet/BulletHit" + String.valueOf(i) + ".png");
		}

		for (int i = 0; i < boomImg.length; i++) {
			boomImg[i] = GlTools.createImage("MainGame/Bullet/BulletBoom" + String.valueOf(i) + ".png");
		}

		//非常规类武器
		MainGame.lasterBack0 = GlTools.createImage("MainGame/Bullet/LasterBack0.png");
		MainGame.lasterBack1 = GlTools.createImage("MainGame/Bullet/LasterBack1.png");
		MainGame.lasterBack2 = GlTools.createImage("MainGame/Bullet/LasterBack2.png");
		MainGame.lasterBack3 = GlTools.createImage("MainGame/Bullet/LasterBack3.png");

		//敌人
		//收集本关出现的敌人种类（每组为 种类,数量）
		int level = Data.curBigLevel * 6 + Data.curSmallLevel;
		for (int i = 0; i < Data.allLevelEnemyData[level].length; i++) {
			// Each wave row holds seven (type, count) pairs in columns 8 to 21; j steps over the
			// type columns, and a type counts only when its count at j + 1 is above 0.
			for (int j = 8; j < 22; j += 2) {
				if (Data.allLevelEnemyData[level][i][j + 1] > 0) {
					int index = Data.allLevelEnemyData[level][i][j];
					if (!isHaveEnemyIndex(index)) {
						vEnemyIndex.add(Integer.valueOf(Data.allLevelEnemyData[level][i][j]));
					}
				}
			}
		}

		for (int i = 0; i < vEnemyIndex.size(); i++) {

		}

		// Only types present in vEnemyIndex get images, so other rows stay null; releaseRes checks
		// for null. The file number comes from Data.ENMEY_RES_INDEX, not from the type id itself.
		enemyImg = new Image[enemyNum][this.enemyActionNum];
		for (int i = 0; i < enemyImg.length; i++) {
			if (isHaveEnemyIndex(i)) {
				enemyImg[i][0] = GlTools.createImage("MainGame/Enemy/Enemy" + String.valueOf(Data.ENMEY_RES_INDEX[i]) + "LeftMove.png");
				enemyImg[i][1] = GlTools.createImage("MainGame/Enemy/Enemy" + String.valueOf(Data.ENMEY_RES_INDEX[i]) + "DownMove.png");
				enemyImg[i][2] = GlTools.createImage("MainGame/Enemy/Enemy" + String.valueOf(Data.ENMEY_RES_INDEX[i]) + "LeftAtk.png");
				enemyImg[i][3] = GlTools.createImage("MainGame/Enemy/Enemy" + String.valueOf(Data.ENMEY_RES_INDEX[i]) + "DownAtk.png");
			}
		}
		// One death frame image is loaded per entry of Data.ENEMY_DIE_FRAME, so the two stay the
		// same length.
		enemyBoomImg = new Image[Data.ENEMY_DIE_FRAME.length];
		for (int i = 0; i < enemyBoomImg.length; i++) {
			enemyBoomImg[i] = GlTools.createImage("MainGame/Enemy/Die" + String.valueOf(i) + ".png");
		}
		MainGame.appearImg = GlTools.createImage("MainGame/Enemy/Appear.png");
		MainGame.disappearImg = GlTools.createImage("MainGame/Enemy/Disappear.png");

		splitImg = new Image[9];
		for (int i = 0; i < MainGame.splitImg.length; i++) {
			MainGame.splitImg[i] = GlTools.createImage("MainGame/Enemy/Split" + String.valueOf(i) + ".png");
		}

		//暂停ui
		pauseBlock = GlTools.createImage("MainGame/Ui/Pause/PauseBlock.png");
		continueGame = GlTools.createImage("MainGame/Ui/Pause/ContinueGame.png");
		playAgain = GlTools.createImage("MainGame/Ui/Pause/PlayAgain.png");
		musicClose = GlTools.createImage("MainGame/Ui/Pause/MusicClose.png");
		musicOpen = GlTools.createImage("MainGame/Ui/Pause/MusicOpen.png");
		goHelp = GlTools.createImage("MainGame/Ui/Pause/GoMainMenu.png");
		MainMenu = GlTools.createImage("MainGame/Ui/Pause/return.png");
		exit = GlTools.createImage("MainGame/Ui/Pause/exit.png");

		help = GlTools.createImage("Help/Help.png");
		exitHelp = GlTools.createImage("ChooseLevel/Return.png");

		// Positions match the pause layout; paintPause sets them again each frame because some
		// buttons are shared with the win and lose panels, which move them.
		button_continue = new Button(continueGame, 400, 118, 65552);
		button_again = new Button(playAgain, 400, 168, 65552);
		button_music = new Button(musicClose, 400, 218, 65552);
		button_goHelp = new Button(goHelp, 400, 268, 65552);
		button_MainMenu = new Button(MainMenu, 400, 318, 65552);
		button_exit = new Button(exit, 400, 368, 65552);
		button_exitHelp = new Button(exitHelp, 750,
				50, 65552);

		//失败Ui
		loseBlock = MainActivity.getScrMgr().getShopScreen().bigBlock;
		lose = GlTools.createImage("MainGame/Ui/Result/Lose.png");
		loseString = GlTools.createImage("MainGame/Ui/Result/LoseString.png");
		rePlay = GlTools.createImage("MainGame/Ui/Result/RePlay.png");
		chooseLevel = GlTools.createImage("MainGame/Ui/Result/ChooseLevel.png");
		reLife = GlTools.createImage("MainGame/Ui/Result/ReLife.png");
		button_rePlay = new Button(rePlay, 210, 364, 65552);
		button_chooseLevel = new Button(chooseLevel, 400, 364, 65552);
		button_reLife = new Button(reLife, 590, 364, 65552);

		//胜利Ui
		winBlock = MainActivity.getScrMgr().getShopScreen().bigBlock;
		win = GlTools.createImage("MainGame/Ui/Result/Win.png");
		hpBlock = GlTools.createImage("MainGame/Ui/Result/HpBlock.png");
		rewardBlock = GlTools.createImage("MainGame/Ui/Result/RewardBlock.png");
		rewardNum = GlTools.createImage("MainGame/Ui/Result/RewardNum.png");
		count_3 = GlTools.createImage("MainGame/Ui/Result/Count_3.png");
		count_2 = GlTools.createImage("MainGame/Ui/Result/Count_2.png");
		count_1 = GlTools.createImage("MainGame/Ui/Result/Count_1.png");
		print = GlTools.createImage("MainGame/Ui/Result/Print.png");
		continueGame2 = GlTools.createImage("MainGame/Ui/Result/ContinueGame.png");
		chooseLevel1 = GlTools.createImage("MainGame/Ui/Result/ChooseLevel1.png");
		button_chooseLevel1 = new Button(chooseLevel1, 400, 364, 65552);
		// The music index is forced to 0, and every branch starts the same looping track.
		Data.musicIndex = 0;
		switch (Data.musicIndex) {
			case 0:
				AudioTools.playMusic("Music/MainGame0.mp3", true);//音乐
				break;
			case 1:
				AudioTools.playMusic("Music/MainGame0.mp3", true);//音乐
				break;
			default:
				AudioTools.playMusic("Music/MainGame0.mp3", true);//音乐
		}

		AudioTools.playMusic("Music/MainGame0.mp3", true);//音乐


		// Sounds are registered by path; releaseRes frees them by the same paths, so adding a
		// sound here needs a matching destroySound there.
		AudioTools.createSound("Sound/Gun0.ogg");

		//枪射击音效
		AudioTools.createSound("Sound/Gun1.mp3");
		AudioTools.createSound("Sound/Gun2.mp3");
		AudioTools.createSound("Sound/Gun3.mp3");

		//命中音效
		AudioTools.createSound("Sound/HitLaster.mp3");
		AudioTools.createSound("Sound/HitRocket.mp3");
		AudioTools.createSound("Sound/HitNormal.mp3");


		//枪选择音效
		AudioTools.createSound("Sound/ChooseGun.mp3");

		//死亡音效
		AudioTools.createSound("Sound/Die_Normal.mp3");
		AudioTools.createSound("Sound/Die_Boom.mp3");

		//技能音效
		AudioTools.createSound("Sound/Skill_Bombsavagely.mp3");
		AudioTools.createSound("Sound/Skill_Lightning.mp3");
		AudioTools.createSound("Sound/Skill_Radar.mp3");
		AudioTools.createSound("Sound/Skill_Shield.mp3");


		//输赢音效
		AudioTools.createSound("Sound/Win.mp3");
		AudioTools.createSound("Sound/Lose.mp3");

		//购买音效
		AudioTools.createSound("Sound/Buy.mp3");

		//按钮处理
		AudioTools.createSound("Sound/Btn.mp3");

		System.out.println("主游戏资源加载结束 isDrawLoading = " + false);
		// Clearing these flags ends the loading display once every resource above has been
		// created.
		Data.isDrawLoading = false;
		Data.loadDelay = 0;
	}

	/**
	 * Only bulletImg and enemyImg entries are checked for null, because loadRes fills those arrays
	 * sparsely; the other arrays are fully populated. MAIN_GAME is cleared last.
	 */
	@Override
	public void releaseRes() {
		System.out.println("清除子弹敌人");
		//子弹
		for (int i = 0; i < bulletImg.length; i++) {
			if(bulletImg[i]!=null){
			bulletImg[i].destroy();
			bulletImg[i] = null;
			}
		}
		bulletImg = null;

		for (int i = 0; i < hitImg.length; i++) {
			hitImg[i].destroy();
			hitImg[i] = null;
		}
		hitImg = null;

		for (int i = 0; i < boomImg.length; i++) {
			boomImg[i].destroy();
			boomImg[i] = null;
		}
		boomImg = null;
		//非常规类武器
		MainGame.lasterBack0.destroy();
		MainGame.lasterBack0 = null;
		MainGame.lasterBack1.destroy();
		MainGame.lasterBack1 = null;
		MainGame.lasterBack2.destroy();
		MainGame.lasterBack2 = null;
		MainGame.lasterBack3.destroy();
		MainGame.lasterBack3 = null;
		//敌人
		for (int i = 0; i < enemyImg.length; i++) {
			for (int j = 0; j < enemyImg[i].length; j++) {
				if(enemyImg[i][j] != null ){
					enemyImg[i][j].destroy();
					enemyImg[i][j] = null;
				}
			}
			enemyImg[i] = null;
		}
		enemyImg = null;
		for (int i = 0; i < enemyBoomImg.length; i++) {
			enemyBoomImg[i].destroy();
			enemyBoomImg[i] = null;
		}
		enemyBoomImg = null;

		MainGame.disappearImg.destroy();
		MainGame.disappearImg = null;
		MainGame.appearImg.destroy();
		MainGame.appearImg = null;

		// splitImg is checked before use, so a second release does not fail on this array.
		if (MainGame.splitImg != null) {
			for (int i = 0; i < MainGame.splitImg.length; i++) {
				MainGame.splitImg[i].destroy();
				MainGame.splitImg[i] = null;
			}
			MainGame.splitImg = null;
		}

		//暂停ui
		pauseBlock.destroy();
		pauseBlock = null;
		continueGame.destroy();
		continueGame = null;
		playAgain.destroy();
		playAgain = null;
		musicClose.destroy();
		musicClose = null;
		musicOpen.destroy();
		musicOpen = null;
		goHelp.destroy();
		goHelp = null;
		MainMenu.destroy();
		MainMenu = null;
		exit.destroy();
		exit = null;
		help.destroy();
		help = null;
		exitHelp.destroy();
		exitHelp = null;

		button_continue.destroy();
		button_continue = null;
		button_again.destroy();
		button_again = null;
		button_music.destroy();
		button_music = null;
		button_goHelp.destroy();
		button_goHelp = null;
		button_MainMenu.destroy();
		button_MainMenu = null;
		button_exit.destroy();
		button_exit = null;

		//失败ui
		lose.destroy();
		lose = null;
		loseString.destroy();
		loseString = null;
		rePlay.destroy();
		rePlay = null;
		chooseLevel.destroy();
		chooseLevel = null;
		reLife.destroy();
		reLife = null;
		button_rePlay.destroy();
		button_rePlay = null;
		button_chooseLevel.destroy();
		button_chooseLevel = null;
		button_reLife.destroy();
		button_reLife = null;

		//胜利ui
		win.destroy();
		win = null;
		hpBlock.destroy();
		hpBlock = null;
		rewardBlock.destroy();
		rewardBlock = null;
		rewardNum.destroy();
		rewardNum = null;
		count_3.destroy();
		count_3 = null;
		count_2.destroy();
		count_2 = null;
		count_1.destroy();
		count_1 = null;
		print.destroy();
		print = null;
		continueGame2.destroy();
		continueGame2 = null;
		chooseLevel1.destroy();
		chooseLevel1 = null;

		button_chooseLevel1.destroy();
		button_chooseLevel1 = null;

		AudioTools.destroyMusic("Music/MainGame0.mp3");//音乐
		AudioTools.destroyMusic("Music/MainGame0.mp3");//音乐

		//枪射击音效
		AudioTools.destroySound("Sound/Gun0.ogg");
		AudioTools.destroySound("Sound/Gun1.mp3");
		AudioTools.destroySound("Sound/Gun2.mp3");
		AudioTools.destroySound("Sound/Gun3.mp3");

		//命中音效
		AudioTools.destroySound("Sound/HitNormal.mp3");
		AudioTools.destroySound("Sound/HitLaster.mp3");
		AudioTools.destroySound("Sound/HitRocket.mp3");

		//枪选择音效
		AudioTools.destroySound("Sound/ChooseGun.mp3");

		//死亡音效
		AudioTools.destroySound("Sound/Die_Normal.mp3");
		AudioTools.destroySound("Sound/Die_Boom.mp3");

		//技能音效
		AudioTools.destroySound("Sound/Skill_Bombsavagely.mp3");
		AudioTools.destroySound("Sound/Skill_Lightning.mp3");
		AudioTools.destroySound("Sound/Skill_Radar.mp3");
		AudioTools.destroySound("Sound/Skill_Shield.mp3");

		//输赢音效
		AudioTools.destroySound("Sound/Win.mp3");
		AudioTools.destroySound("Sound/Lose.mp3");

		//购买音效
		AudioTools.destroySound("Sound/Buy.mp3");

		//按钮处理
		AudioTools.destroySound("Sound/Btn.mp3");

		MainGame.MAIN_GAME = null;
	}

	/**
	 * The panel grows one Data.blockScial step per frame, and buttons appear only at the last
	 * step, the same threshold logicPause waits for before ticking them.
	 */
	private void paintPause(GraphicsGL g) {
		//背景
		g.setColor(0x91000000);
		g.fillRect(0, 0, 800, 480);
		g.setColor(0xFFFFFFFF);
		g.drawRegion(pauseBlock, 400, 240, false, 0, Data.blockScial[blockScialIndex]);
		if (blockScialIndex < Data.blockScial.length - 1) {
			blockScialIndex++;
		} else {
			// button_continue gets back the pause image and position here, because paintWin
			// replaces its image with continueGame2 and moves it to 590, 364.
			button_continue.setImg(0, continueGame);
			button_continue.setPos(400, 118);
			button_again.setPos(400, 168);
			// With audio on, the button shows the close image, offering to turn it off.
			if (DeviceConfig.AUDIO)
				button_music.setImg(0, musicClose);
			else
				button_music.setImg(0, musicOpen);
			button_music.setPos(400, 218);
			button_goHelp.setPos(400, 268);
			button_MainMenu.setPos(400, 318);
			button_exit.setPos(400, 368);

			button_continue.draw(g);
			button_again.draw(g);
			button_music.draw(g);
			button_goHelp.draw(g);
			button_MainMenu.draw(g);
			button_exit.draw(g);
		}
	}

	/**
	 * The sequence is panel growth, then the HP percentage count-up, then the gold count-up, then
	 * the star stamp, each waiting for the one before it to finish.
	 */
	private void paintWin(GraphicsGL g) {
		//背景
		g.setColor(0x91000000);
		g.fillRect(0, 0, 800, 480);
		g.setColor(0xFFFFFFFF);
		g.drawRegion(winBlock, 400, 240, false, 0, Data.blockScial[blockScialIndex]);
		if (blockScialIndex < Data.blockScial.length - 1) {
			blockScialIndex++;
		} else {
			g.drawImage(win, 400, 92,
					4112);
			button_rePlay.setPos(210, 364);
			button_rePlay.draw(g);
			button_chooseLevel1.setPos(400, 364);
			button_chooseLevel1.draw(g);
			button_continue.setPos(590, 364);
			button_continue.setImg(0, continueGame2);
			button_continue.draw(g);

			GameRole gameRole = GameLogic.getGameRole();
			int roleHp = gameRole.getCurHp() * 100 / gameRole.getMaxHp();
			g.drawImage(hpBlock, 155, 220, 65537);
			GameTools.drawNum(g, rewardNum, false, (int) curPercent, 11, 155 + 101,
					222, 65537);

			if (curPercent + everyAddPercent < maxPercent) {
				curPercent += everyAddPercent;
			} else {
				curPercent = maxPercent;
			}

			// rewardNum is a strip of 11 equal cells, and cell 10 is drawn right after the number.
			// With a strip width of 220 and roleHp 75, off = 2 * 20 + 10 = 50, giving x = 301.
			// Because off uses the final roleHp, that cell stays put while the number counts up.
			int off = String.valueOf(roleHp).length() * rewardNum.getWidth() / 11;
			int _x = rewardNum.getWidth() / 11;
			int _y = rewardNum.getHeight();
			off += 10;
			g.drawRegion(rewardNum, _x * 10, 0, _x, _y, 0, 155 + 96 + off,
					222, 65537);

			g.drawImage(rewardBlock, 155, 290, 65537);
			// Exact float equality works here because the count-up ends by assigning maxPercent
			// itself.
			if (curPercent == maxPercent) {
				GameTools.drawNum(g, rewardNum, false, (int) curReward, 11, 155 + 165,
						295, 65537);
				if (curReward + everyAddReward < maxReward) {
					curReward += everyAddReward;
				} else {
					curReward = maxReward;
				}
			}

			g.drawRegion(print, 560, 300, false, 0, 1);
			// countImg is null until getLevelScore has chosen a star image, so the stamp is
			// skipped without it.
			if (curReward == maxReward&& countImg!=null) {
				g.drawRegion(countImg, 560, 230, false, 0, Data.blockScial[countScialIndex]);
				if (countScialIndex < Data.blockScial.length - 1) {
					countScialIndex++;
				}
			}
		}
	}

	/**
	 * The boss guide page (step 12) is painted over the lose panel, pointing at the revive button
	 * that logicLose alone enables in that case.
	 */
	private void paintLose(GraphicsGL g) {
		//背景
		g.setColor(0x91000000);
		g.fillRect(0, 0, 800, 480);
		g.setColor(0xFFFFFFFF);
		g.drawRegion(loseBlock, 400, 240, false, 0, Data.blockScial[blockScialIndex]);
		if (blockScialIndex < Data.blockScial.length - 1) {
			blockScialIndex++;
		} else {
			g.drawImage(lose, 400, 92,
					4112);
			g.drawImage(loseString, 400, 255,
					65552);
			button_rePlay.setPos(210, 364);
			button_chooseLevel.setPos(400, 364);
			button_reLife.setPos(590, 364);
			button_rePlay.draw(g);
			button_chooseLevel.draw(g);
			button_reLife.draw(g);

			int _x = rewardNum.getWidth() / 11;
			int _y = rewardNum.getHeight();

			GameGuide gameGuide = GameGuide.getGameGuide();
			if (gameGuide.isGuideBoss()) {
				gameGuide.setStep(12);
				gameGuide.paint(g);
			}
		}
	}

	/**
	 * Buttons are ticked only after the popup has fully grown, matching when paintPause draws
	 * them.
	 */
	private void logicPause() {
		if (blockScialIndex >= Data.blockScial.length - 1) {
			button_continue.tick();
			if (button_continue.isAction) {
				Util.resetKey();
				setState(STATE_GENERAL);//继续
			}
			button_again.tick();
			if (button_again.isAction) {
				Util.resetKey();
				reStart();
			}
			button_music.tick();
			if (button_music.isAction) {
				Util.resetKey();
				// The branch reads DeviceConfig.AUDIO after the call: off pauses the track, and on
				// restarts it looping.
				AudioTools.audioOnOff(!DeviceConfig.AUDIO);
				if (!DeviceConfig.AUDIO) {
					switch (Data.musicIndex) {
						case 0:
							AudioTools.pauseMusic("Music/MainGame0.mp3");
							break;
						case 1:
							AudioTools.pauseMusic("Music/MainGame0.mp3");
							break;
						default:
							AudioTools.pauseMusic("Music/MainGame0.mp3");
					}
				} else {
					switch (Data.musicIndex) {
						case 0:
							AudioTools.playMusic("Music/MainGame0.mp3", true);//音乐
							break;
						case 1:
							AudioTools.playMusic("Music/MainGame0.mp3", true);//音乐
							break;
						default:
							AudioTools.playMusic("Music/MainGame0.mp3", true);//音乐
					}
				}
			}
			button_goHelp.tick();
			if (button_goHelp.isAction) {
				Util.resetKey();
				setState(STATE_HELP);//帮助
			}
			button_MainMenu.tick();
			if (button_MainMenu.isAction) {
				Util.resetKey();
				// This screen registers as the payment callback with index 6 before sending
				// message 4; paySuccess then either goes to the main menu or reopens the pause
				// state.
				MainActivity.paySuccess = this;
				MainActivity.m_nPayIdx = 6;
				Message msg = new Message();
				msg.what = 4;
				MainActivity.sendMessage(msg);

			}
			button_exit.tick();
			if (button_exit.isAction) {
				Util.resetKey();
				//退出游戏
				m_bIsClearAll = true;
				Message msg = new Message();
				msg.what = 2;
				MainActivity.sendMessage(msg);
			}
		}
	}

	/**
	 * Replay first restores Data's level from GameControl, undoing the move to the next level that
	 * getLevelScore made, and then restarts.
	 */
	private void logicWin() {
		if (blockScialIndex >= Data.blockScial.length - 1) {
			button_rePlay.tick();
			if (button_rePlay.isAction) {
				Util.resetKey();
				Data.curBigLevel = GameLogic.getGameControl().getBigLevel();
				Data.curSmallLevel = GameLogic.getGameControl().getSmallLevel();
				reStart();
			}
			button_continue.tick();
			if (button_continue.isAction) {
				Util.resetKey();
				//选枪
				Data.isDrawLoading = true;
				m_bIsClearAll = true;
				MainActivity.getScrMgr().setCurrentScreen(new ChooseGun(), true);
			}
			button_chooseLevel1.tick();
			if (button_chooseLevel1.isAction) {
				Util.resetKey();
				//选关
				m_bIsClearAll = true;
				MainActivity.getScrMgr().setCurrentScreen(new ChooseLevel());
			}
		}
	}

	/**
	 * During the boss guide, only the revive button works and it is free: full HP, the gun at
	 * GUN_DATA.length - 2, skills 2, 3 and 0 started, all skills usable, and Data.isWuXianWuDi
	 * set.
	 */
	private void logicLose() {
		if (blockScialIndex >= Data.blockScial.length - 1) {
			GameGuide gameGuide = GameGuide.getGameGuide();
			if (gameGuide.isGuideBoss()) {
				button_reLife.tick();
				if (button_reLife.isAction) {
					Util.resetKey();
					GameLogic.getGameRole().setMaxHp();
					setState(STATE_GENERAL);//复活后继续
					GameLogic.getGameRole().changeGun2(Data.GUN_DATA.length - 2);
					GameLogic.getGameSkill().skillStart(2);
					GameLogic.getGameSkill().skillStart(3);
					GameLogic.getGameSkill().skillStart(0);
					GameLogic.getGameUi().setAllSkillCanUse();
					Data.isWuXianWuDi = true;
				}
			} else {
				button_rePlay.tick();
				if (button_rePlay.isAction) {
					Util.resetKey();
					Data.curBigLevel = GameLogic.getGameControl().getBigLevel();
					Data.curSmallLevel = GameLogic.getGameControl().getSmallLevel();
					reStart();
				}
				button_chooseLevel.tick();
				if (button_chooseLevel.isAction) {
					Util.resetKey();
					m_bIsClearAll = true;
					// The lose panel's level button opens gun selection with Data.isCharacter set,
					// unlike the win panel, which opens ChooseLevel.
					Data.isCharacter = true;
					MainActivity.getScrMgr().setCurrentScreen(new ChooseGun(), true);
				}
				button_reLife.tick();
				if (button_reLife.isAction) {
					Util.resetKey();
					// A normal revive costs 5000 gold: 7200 leaves 2200, while 4999 opens the
					// not-enough-gold dialog and keeps the lose overlay up.
					if (5000 <= Data.getGold()) {
						//原地复活
						Data.gold -= 5000;
						GameLogic.getGameRole().setMaxHp();
						setState(STATE_GENERAL);//复活后继续
						//初始化技能
						GameLogic.getGameSkill().skillStart(2, 9);
						GameLogic.getGameSkill().skillStart(3, 9);
						GameLogic.getGameUi().setAllSkillCanUse();
					} else {
						MainActivity.getScrMgr().showDiaLog(new Dialog(Dialog.DIALOG_GOLD_NO));//金币不足
					}
				}
			}
		}
	}

	/**
	 * Resets the world, returns to the general state (unpaused, Data.curState 4) and restarts the
	 * frame counter; the next logic frame sets adstate back to 0.
	 */
	public void reStart() {
		//重新开始
		m_gl.resetAll();
		setState(STATE_GENERAL);//正常
		count = 0;
	}

	@Override
	public void destroyAll() {
		System.out.println("清除主游戏资源");
		super.destroyAll();
		m_gl.destroyAll();
	}

	/**
	 * HP percent sets the stars: 95 or more gives 3, 50 to 94 gives 2, and below that gives 1, so
	 * 80% earns 2. In the score tables, -1 means locked and 0 means unlocked but unscored, and
	 * only a better score replaces the record.
	 */
	public void getLevelScore() {
		GameRole gameRole = GameLogic.getGameRole();
		int curHp = gameRole.getCurHp();
		int maxHp = gameRole.getMaxHp();
		int percent = curHp * 100 / maxHp;
		if (percent >= 95) {
			countImg = count_3;
			score = 3;
		} else if (percent >= 50) {
			countImg = count_2;
			score = 2;
		} else {
			countImg = count_1;
			score = 1;
		}
		int times = 1;
		int bossBonus = 0;
		if (Data.curDifficulty == 0) {
			//更新普通关卡评分记录
			if (score > Data.generalLevelScoreData[curBigLevel][curSmallLevel]) {
				Data.generalLevelScoreData[curBigLevel][curSmallLevel] = score;
			}
			//下一关
			if (curSmallLevel + 1 >= Data.generalLevelScoreData[curBigLevel].length) {
				if (curBigLevel + 1 >= Data.generalLevelScoreData.length) {
					//打开全部普通关卡
					//打开hell模式
					Data.hellLevelScoreData[0][0] = 0;
					Data.curBigLevel = 0;
					Data.curSmallLevel = 0;
					Data.curDifficulty = 1;
					Data.IS_OPEN_HELL = true;
				} else {
					// A new big level unlocks only the first time, which gives the times
					// multiplier, the boss bonus and 3 skill points; replays only move Data's
					// level on.
					if (Data.generalLevelScoreData[Data.curBigLevel + 1][0] == -1) {
						Data.generalLevelScoreData[Data.curBigLevel + 1][0] = 0;
						times = Data.rewardTimes;
						bossBonus = Data.rewardBoss;
						//打开新关卡，给予奖励
						Data.skill+=3;
					}
					Data.curBigLevel = curBigLevel + 1;
					Data.curSmallLevel = 0;
				}
			} else {
				// Unlocking the next small level for the first time gives the times multiplier and
				// 1 skill point.
				if (Data.generalLevelScoreData[curBigLevel][curSmallLevel + 1] == -1) {
					Data.generalLevelScoreData[curBigLevel][curSmallLevel + 1] = 0;
					times = Data.rewardTimes;
					//打开新关卡，给予奖励
					Data.skill++;
				}
				Data.curSmallLevel = curSmallLevel + 1;
			}
		} else {
			//更新hell模式关卡评分记录
			if (score > Data.hellLevelScoreData[curBigLevel][curSmallLevel]) {
				Data.hellLevelScoreData[curBigLevel][curSmallLevel] = score;
			}
			//下一关
			if (curSmallLevel + 1 >= Data.hellLevelScoreData[curBigLevel].length) {
				// In hell mode, finishing the very last level unlocks nothing and leaves Data's
				// level unchanged.
				if (curBigLevel + 1 < Data.hellLevelScoreData.length) {
					if (Data.hellLevelScoreData[curBigLevel + 1][0] == -1) {
						Data.hellLevelScoreData[curBigLevel + 1][0] = 0;
						times = Data.rewardTimes;
						bossBonus = Data.rewardBoss;
						//打开新关卡，给予奖励
						Data.skill+=3;
					}
					Data.curBigLevel = curBigLevel + 1;
					Data.curSmallLevel = 0;
				}
			} else {
				if (Data.hellLevelScoreData[Data.curBigLevel][Data.curSmallLevel + 1] == -1) {
					Data.hellLevelScoreData[Data.curBigLevel][Data.curSmallLevel + 1] = 0;
					times = Data.rewardTimes;
					//打开新关卡，给予奖励
					Data.skill++;
				}
				Data.curSmallLevel = curSmallLevel + 1;
			}
		}

		// Every score value takes the same path, so the stars do not change the gold formula.
		switch (score) {
		case 3:
		case 2:
		case 1:
		default:
			// With percent 80, times 1 and no bonus: (50 + 40) * 1 + 0 = 90. If rewardTimes were 2
			// and the boss bonus 100, the same run would give 280.
			rewardGold = (50 + percent * 50 / 100) * times + bossBonus;
			System.out.println("rewardGold = " + rewardGold + " b = " + times
					+ " c = " + bossBonus + " curBigLevel = " + this.curBigLevel
					+ " curSmallLevel = " + this.curSmallLevel);
			Data.gold += rewardGold;
			// Any still-locked gun whose threshold in column 2 is at or below the GameControl
			// level becomes 0; when several unlock at once, NEW_OPEN_GUN_INDEX keeps the highest
			// index.
			int level = GameLogic.getGameControl().getLevel();
			for (int i = 0; i < Data.GUN_BUY_DATA.length; i++) {
				if (level >= Data.GUN_BUY_DATA[i][2]) {
					if (Data.curGunState[i] == -1) {
						Data.curGunState[i] = 0;
						Data.NEW_OPEN_GUN_INDEX = i;
					}
				}
			}
			GameGuide gameGuide = GameGuide.getGameGuide();
			//技能引导完成后翻回原来的枪
			if (gameGuide.guideState[12] != 1) {
				if (curBigLevel == 0 && curSmallLevel == 2) {
					gameRole.changeGun2(gameRole.getOldGunId());
					gameGuide.setState(12, 1);
				}
			}
			break;
		}
		Data.saveData();
	}

	@Override
	public void hideNotify() {//进入后台
		AudioTools.pauseMusic("Music/MainGame0.mp3");
		AudioTools.pauseMusic("Music/MainGame0.mp3");
		
		switch(blockState){
		case STATE_LOSE://失败状态
			break;
		case STATE_GENERAL://常规状态 即游戏中
			if (!GameLogic.getInstance().isPause()) {
				setState(STATE_PAUSE);//暂停
			}
			break;
		case STATE_PAUSE://暂停状态
			break;
		case STATE_WIN://胜利状态
			break;
		}
	}

	@Override
	public void showNotify() {
		//前段切回来
		switch (Data.musicIndex) {
		case 0:
			AudioTools.playMusic("Music/MainGame0.mp3", true);//音乐
			break;
		case 1:
			AudioTools.playMusic("Music/MainGame0.mp3", true);//音乐
			break;
		default:
			AudioTools.playMusic("Music/MainGame0.mp3", true);//音乐
		}
	}

	/**
	 * Linear search of the level's enemy types; loadRes uses it both to skip duplicates and to
	 * choose which enemy images to load.
	 */
	private boolean isHaveEnemyIndex(int index) {
		int size = vEnemyIndex.size();
		for (int k = 0; k < size; k++) {
			if (vEnemyIndex.elementAt(k).intValue() == index) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void paySuccess(boolean bSuccess, int nPayIdx) {
		if(bSuccess) {
			switch(nPayIdx) {
			case 6:
				setState(STATE_GENERAL);//正常
				m_bIsClearAll = true;
				MainActivity.getScrMgr().setCurrentScreen(new MainMenu());
				break;
			}
		}else{
			setState(STATE_PAUSE);
		}
	}
}
