/*
 * Runs the in-game loop as a singleton: initAll builds the control, ground, UI, role, boss and
 * skill modules plus three enemy and three bullet lists, then starts a thread that calls logic
 * about every 50 ms until destroyAll clears the run flag. That same thread then tears everything
 * down. logic first handles tutorial and plot guide steps that hold play until the expected touch;
 * otherwise it advances every module and every active bullet and enemy. paint draws layers back to
 * front, with enemies ordered by bottom Y. Enemies and bullets are reused by moving them between
 * standby, logic and recover lists instead of being created for each spawn.
 */
package com.welmevio.alienshooter.game;

import com.obvetor.framework.GraphicsGL;
import com.welmevio.alienshooter.anu.AnuResManager;
import com.welmevio.alienshooter.element.StandardElement;
import com.welmevio.alienshooter.pyy.Util;
import com.welmevio.alienshooter.screen.MainGame;

import java.util.Vector;

public class GameLogic extends StandardElement implements Runnable{


	/**
	 * 对内资源
	 */
	private static GameControl GAME_CONTROL; 									//控制类 范围:ALL
	private static GameGround GAME_GROUND;										//背景	 范围:ALL
	private static GameUi GAME_UI; 												//画UI	范围:ALL
	public long startPauseTime;	
	public long endPuseTime;
	
	private static GameRole GAME_ROLE; 											//画人	范围:ALL
	private static GameBoss GAME_BOSS;											//画Boss	范围:ALL	
	/**
	 * Each array holds VECTOR_*_CNT lists indexed by the constants below, and every element sits
	 * in its standby, logic (active) or recover list; callers shift elements between them with
	 * moveElement.
	 */
	private static Vector<GameEnemy>[] GAME_ENEMY;								//敌人	范围:front类
	private static Vector<GameBullet>[] GAME_BULLET;							//子弹	范围:front类
	private static GameSkill GAME_SKILL;
	
	
	// =============Vector定标=============//
	public static final int VECTOR_ENEMY_STANDBY = 0;
	public static final int VECTOR_ENEMY_LOGIC = 1;
	public static final int VECTOR_ENEMY_RECOVER = 2;
	public static final int VECTOR_ENEMY_CNT = 3;
	
	public static final int VECTOR_BULLET_STANDBY = 0;
	public static final int VECTOR_BULLET_LOGIC = 1;
	public static final int VECTOR_BULLET_RECOVER = 2;
	public static final int VECTOR_BULLET_CNT = 3;
	// =============Vector定标=============//
	
	
	private Thread m_thread;
	/**
	 * Cleared only after initAll has built the modules and started the thread.
	 */
	public boolean m_bIsLoading = true;
	
	/**
	 * volatile so the loop thread sees the value that destroyAll writes from another thread.
	 */
	private volatile boolean m_bIsRun = false;
	private boolean m_bIsPause = false;
	private int m_nFPS = 20;
	/**
	 * 1000 / 20 gives a 50 ms target frame.
	 */
	private int m_nIntervalFPS = 1000 / m_nFPS;

	public void run()  {
		
		try {
			while(m_bIsRun) {
				// Sleep time subtracts the time logic took: if logic takes 12 ms the thread sleeps
				// 38 ms; if it takes 60 ms there is no sleep and the next frame starts at once.
				long tmp_lInterval = System.currentTimeMillis();
				logic();
				tmp_lInterval = tmp_lInterval + m_nIntervalFPS
						- System.currentTimeMillis();
				if (tmp_lInterval > 0) {
					Thread.sleep(tmp_lInterval);
				}
			}
			// Teardown runs on the loop thread after the loop ends, so it never overlaps a logic
			// call.
			destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	/**
	 * m_bIsRun must be true before start, otherwise run leaves its loop immediately and destroys
	 * everything.
	 */
	public void initAll() {
		
		// init module
		GAME_CONTROL = new GameControl();
		GAME_CONTROL.initAll();
		
		GAME_GROUND = new GameGround();
		GAME_GROUND.initAll();
		
		GAME_UI = new GameUi();
		GAME_UI.initAll();
		
		GAME_ROLE = new GameRole();
		GAME_ROLE.initAll();
		
		GAME_BOSS = new GameBoss();
		GAME_BOSS.initAll();

		GAME_SKILL = new GameSkill();
		GAME_SKILL.initAll();
		
		GAME_ENEMY = new Vector[VECTOR_ENEMY_CNT];
		for(int ii = 0; ii < VECTOR_ENEMY_CNT; ++ii) {
			GAME_ENEMY[ii] = new Vector<GameEnemy>();
		}
		
		GAME_BULLET = new Vector[VECTOR_BULLET_CNT];
		for(int ii = 0; ii < VECTOR_BULLET_CNT; ++ii) {
			GAME_BULLET[ii] = new Vector<GameBullet>();
		}
		
		m_bIsRun = true;
		
		// The thread runs the static GAME_LOGIC instance, so its run, logic and destroy act on the
		// same static modules.
		m_thread = new Thread(GAME_LOGIC);
		m_thread.start();
		
		
		m_bIsLoading = false;
		
		
		
	}
	/**
	 * Only clears flags; the real cleanup happens in destroy once the loop thread notices, at most
	 * about one frame later.
	 */
	public void destroyAll() {
		
		m_bIsPause = false;
		m_bIsRun = false;
		
	
	}
	/**
	 * Resets every module, puts the main screen back to its general state, then empties each enemy
	 * and bullet list after calling destroyAll on each element; walking each list from the end
	 * keeps remove(jj) from shifting entries not yet visited.
	 */
	public void resetAll() {
		
		GAME_CONTROL.resetAll();
		GAME_GROUND.resetAll();
		GAME_UI.resetAll();
		GAME_ROLE.resetAll();
		GAME_BOSS.resetAll();
		GAME_SKILL.resetAll();
		GAME_BOSS.resetAll();
		MainGame.getInstance().setState(MainGame.STATE_GENERAL);
		
		for(int ii = 0; ii < VECTOR_ENEMY_CNT; ++ii) {
			int tmp_nSize = GAME_ENEMY[ii].size();
			for(int jj = tmp_nSize - 1; jj > -1; --jj) {
				GAME_ENEMY[ii].get(jj).destroyAll();
				GAME_ENEMY[ii].remove(jj);
			}
		}
		
		for(int ii = 0; ii < VECTOR_BULLET_CNT; ++ii) {
			int tmp_nSize = GAME_BULLET[ii].size();
			for(int jj = tmp_nSize - 1; jj > -1; --jj) {
				GAME_BULLET[ii].get(jj).destroyAll();
				GAME_BULLET[ii].remove(jj);
			}
		}
		
		m_bIsPause = false;
		System.gc();
	}
	public void loadRes() {
		
	}
	public void releaseRes() {
	}
	
	/**
	 * Later calls cover earlier ones: back layer, enemies, boss, middle layer, lower UI, role,
	 * bullets, upper UI, skill, front layer.
	 */
	public void paint(GraphicsGL g) {
		
		//画背面
		GAME_GROUND.paintGroundBack(g);
		//画敌人
		drawEnemy(g);
		GAME_BOSS.paint(g);//boss
		//画前景
		GAME_GROUND.paintGroundMiddle(g);
		GAME_UI.paintDown(g);
		GAME_ROLE.paint(g);
		//画子弹

		Vector<GameBullet>tmp_vgb = GAME_BULLET[VECTOR_BULLET_LOGIC];
	
		// Painting walks an array copy of the active bullets; toArray fills this presized array,
		// or returns a larger one if the list grew meanwhile, and leaves nulls if it shrank, hence
		// the null check.
		GameBullet[] m_agb = new GameBullet[tmp_vgb.size()];
		
		GameBullet[] m_agb1 = tmp_vgb.toArray(m_agb);
		for(int i=0;i<m_agb1.length;i++){
			if(m_agb1[i]!=null)
			m_agb1[i].paint(g);
		}
		GAME_UI.paintUp(g);
		GAME_SKILL.paint(g);
		//画最前面
		GAME_GROUND.paintGroundFront(g);
	
		
	}

	/**
	 * Guide branches are tried in order and only the first match runs; while one matches, the
	 * modules are not advanced, so play stays held until the guide step completes.
	 */
	private void logic() {
		GameGuide guide = GameGuide.getGameGuide();
		//第2步引导未完成时，暂停游戏
		if(guide.guideState[GameGuide.GUIDE_GAME_PLOT_0] == GameGuide.STATE_GUIDE_NOT_YET && guide.getStep() == GameGuide.GUIDE_GAME_PLOT_0){
			// A recorded touch (rx and ry not -1) completes the step, and resetKey clears it so
			// the same touch is not reused.
			if(Util.rx!=-1 && Util.ry!=-1){
				//引导状态
				guide.setState(GameGuide.GUIDE_GAME_PLOT_0, GameGuide.STATE_GUIDE_COMPLETE);
				Util.resetKey();
			}
		}
		//如果是引导剧情
		else if(guide.isPlot(getGameControl().getBigLevel(), getGameControl().getSmallLevel())!=-1){
			if(Util.rx!=-1 && Util.ry!=-1){
				//获取剧情ID
				int id = guide.isPlot(getGameControl().getBigLevel(), getGameControl().getSmallLevel());
				//引导状态
				guide.setState(id, GameGuide.STATE_GUIDE_COMPLETE);
				Util.resetKey();
			}
		}
		 //第3步引导未完成时，暂停游戏
		else if(guide.guideState[GameGuide.GUIDE_GAME_ATK] == GameGuide.STATE_GUIDE_NOT_YET && guide.getStep() == GameGuide.GUIDE_GAME_ATK){
			// This step completes on px or dx input and does not reset keys, so that input remains
			// for the following frames.
			if(Util.px!=-1 ||Util.dx!=-1){
				//引导状态
				guide.setState(GameGuide.GUIDE_GAME_ATK, GameGuide.STATE_GUIDE_COMPLETE);
			}
		}
		//如果是选择枪械引导
		else if(guide.isGuideChooseGun()&& guide.curStage == 0){
			GameUi tmp_gu = getGameUi();
			// The hit area is a square of side centreW centred on (centreX, centreY); centre (400,
			// 240) with width 80 covers x 360–440 and y 200–280.
			if(Util.isPointCollision(Util.rx, Util.ry,
					tmp_gu.centreX - tmp_gu.centreW/2,tmp_gu.centreY - tmp_gu.centreW/2,
					tmp_gu.centreW, tmp_gu.centreW)){
				Util.resetKey();
				tmp_gu.setChangeGunState(GameUi.STATE_CHANG_GUN_POP);
				guide.curStage = 1;
			}
		}
		else if(guide.isGuideChooseGun()&& 
				guide.curStage == 1 && 
				getGameUi().curChangeGunState == GameUi.STATE_CHANG_GUN_OPEN){
			GameUi tmp_gu = getGameUi();
			tmp_gu.logicGuideChooseGun();
		}
		else{
			// Pause only stops normal play; the guide branches above still run while paused.
			if(m_bIsPause) return;			//暂停即在这里返回
			
			// Control logic is skipped until MainGame.count exceeds 40.
			if(MainGame.count>40)
				GAME_CONTROL.logic();
			
			GAME_GROUND.logic();
			GAME_UI.logic();
			GAME_ROLE.logic();
			GAME_BOSS.logic();
			GAME_SKILL.logic();

			// If a bullet's logic moves it out of this list, only entries already visited shift,
			// so none is skipped.
			Vector<GameBullet>tmp_vgb = GAME_BULLET[VECTOR_BULLET_LOGIC];
			for(int jj = tmp_vgb.size() - 1;jj > -1; --jj) {
				GameBullet gb = tmp_vgb.get(jj);
				gb.logic();
			}

			Vector<GameEnemy>tmp_vge = GAME_ENEMY[VECTOR_ENEMY_LOGIC];
			for(int jj = tmp_vge.size() - 1; jj > -1; --jj) {
				GameEnemy ge = tmp_vge.get(jj);
				ge.logic();
			}


		}
	}
	/**
	 * Destroys each module and nulls its static reference, then empties and drops every list, so
	 * the static getters return null afterwards.
	 */
	private void destroy() {
		System.out.println("清理GameLogic");
		GAME_CONTROL.destroyAll();
		GAME_CONTROL = null;
		
		GAME_GROUND.destroyAll();
		GAME_GROUND = null;
		
		GAME_UI.destroyAll();
		GAME_UI = null;
		
		GAME_ROLE.destroyAll();
		GAME_ROLE = null;
		
		GAME_BOSS.destroyAll();
		GAME_BOSS = null;
		
		GAME_SKILL.destroyAll();
		GAME_SKILL = null;
		
		for(int ii = 0; ii < VECTOR_ENEMY_CNT; ++ii) {
			int tmp_nSize = GAME_ENEMY[ii].size();
			for(int jj = tmp_nSize - 1; jj > -1; --jj) {
				GAME_ENEMY[ii].get(jj).destroyAll();
				GAME_ENEMY[ii].remove(jj);
			}
			GAME_ENEMY[ii] = null;
		}
		for(int ii = 0; ii < VECTOR_BULLET_CNT; ++ii) {
			int tmp_nSize = GAME_BULLET[ii].size();
			for(int jj = tmp_nSize - 1; jj > -1; --jj) {
				GAME_BULLET[ii].get(jj).destroyAll();
				GAME_BULLET[ii].remove(jj);
			}
			GAME_BULLET[ii] = null;
		}
		
		GAME_ENEMY = null;
		GAME_BULLET = null;
		
		AnuResManager.sortVector();
		System.gc();
		
	}
	
	public void setPause(boolean bPause) {
		m_bIsPause = bPause;
	}
	public boolean isPause() {
		return m_bIsPause;
	}
	
	private static final GameLogic GAME_LOGIC = new GameLogic();
	public static GameLogic getInstance() {
		return GAME_LOGIC;
	}
	
	public static GameControl getGameControl() {
		return GAME_CONTROL;
	}
	public static GameGround getGameGround() {
		return GAME_GROUND;
	}
	public static GameUi getGameUi() {
		return GAME_UI;
	}
	public static GameRole getGameRole() {
		return GAME_ROLE;
	}
	public static GameBoss getGameBoss() {
		return GAME_BOSS;
	}
	public static GameSkill getGameSkill() {
		return GAME_SKILL;
	}
	public static Vector<GameEnemy> getListEnemy(int nIdx) {
		return GAME_ENEMY[nIdx];
	}
	public static Vector<GameBullet> getListBullet(int nIdx) {
		return GAME_BULLET[nIdx];
	}
	
	
	/**
	 * Repeats remove until it succeeds, then adds; Vector.add returns true, so the element is
	 * added to the target list exactly once.
	 */
	public static void moveElement(int from, int to, GameEnemy stdElt) {
		
		for(boolean tmp_bRemove = false;;) {
			if(!tmp_bRemove) {
				tmp_bRemove = GAME_ENEMY[from].remove(stdElt);
				continue;
			}
			else {
				if(GAME_ENEMY[to].add(stdElt)) {
					break;
				}
			}
		}
		
	}
	public static void moveElement(int from, int to, GameBullet stdElt) {
		
		for(boolean tmp_bRemove = false;;) {
			if(!tmp_bRemove) {
				tmp_bRemove = GAME_BULLET[from].remove(stdElt);
				continue;
			}
			else {
				if(GAME_BULLET[to].add(stdElt)) {
					break;
				}
			}
		}
		
	}

	
	
	
	/**
	 * Returns the first standby enemy, creating one if standby is empty; it stays in standby until
	 * the caller moves it, so calling again before moving returns the same object.
	 */
	public static GameEnemy getGameEnemy(int row, int col) {
		if(GAME_ENEMY[VECTOR_ENEMY_STANDBY].size() < 1) {
			GAME_ENEMY[VECTOR_ENEMY_STANDBY].add(new GameEnemy());
		}
		
		GameEnemy ge = GAME_ENEMY[VECTOR_ENEMY_STANDBY].get(0);
		ge.setLand(false);
		ge.setBirthPos(row, col);
		ge.resetAll();
		return ge;
	}
	
	/**
	 * Same as getGameEnemy(row, col) but marks the enemy as land and places it with setLandPos.
	 */
	public static GameEnemy getLandEnemy(int row, int col) {
		if(GAME_ENEMY[VECTOR_ENEMY_STANDBY].size() < 1) {
			GAME_ENEMY[VECTOR_ENEMY_STANDBY].add(new GameEnemy());
		}
		
		GameEnemy ge = GAME_ENEMY[VECTOR_ENEMY_STANDBY].get(0);
		ge.setLand(true);
		ge.setLandPos(row, col);
		ge.resetAll();
		return ge;
	}
	
	/**
	 * Neither creates nor resets an enemy, and nType is not read.
	 */
	public static GameEnemy getGameEnemy( int nType) {
		
		GameEnemy ge = GAME_ENEMY[VECTOR_ENEMY_STANDBY].get(0);
		return ge;
	}

	/**
	 * Returns the first standby bullet, creating one if none is left, reset before return; like
	 * the enemy getter, it stays in standby until moved.
	 */
	public static GameBullet getGameBullet() {
		if(GAME_BULLET[VECTOR_BULLET_STANDBY].size() < 1) {
			GAME_BULLET[VECTOR_BULLET_STANDBY].add(new GameBullet());
		}
		GameBullet gb = GAME_BULLET[VECTOR_BULLET_STANDBY].get(0);
		gb.resetAll();
		return gb;
	}
	
	
	public static int getFPS() {
		return GAME_LOGIC.m_nFPS;
	}
	
	
	//按底部Y坐标从小到大排序后绘制敌人
	private void drawEnemy(GraphicsGL g){
		
		// Sorts an index array by getBottomY with an exchange sort, then paints in that order so
		// lower enemies overlap higher ones; bottoms 300, 120, 200 give indices [0,1,2] → [1,0,2]
		// → [1,2,0].
		Vector<GameEnemy>tmp_vge = GAME_ENEMY[VECTOR_ENEMY_LOGIC];

		GameEnemy[] enemys= new GameEnemy[tmp_vge.size()];
		
		GameEnemy[] enemys1 = tmp_vge.toArray(enemys);
		
		int y;
		int y1;
		int temp1;
		int max = enemys1.length;
		int[] temp = new int[max];
		for(int i=0;i<max;i++){
			temp[i] = i;
		}
		for(int i=0;i<max-1;i++){
			// Null slots from a list that shrank during the copy are skipped.
			if(temp[i]>enemys1.length-1||enemys1[temp[i]] == null) 
				continue;
			for(int j  = i+1; j<max; j++){
				if(temp[i]>enemys1.length-1 || enemys1[temp[j]] == null) 
					continue;
				y = enemys1[temp[i]].getBottomY();
				y1 = enemys1[temp[j]].getBottomY();
				if(y1<y){
					temp1 = temp[i];
					temp[i] = temp[j];
					temp[j] = temp1;
				}
			}
		}
		
		for(int i = 0;i<max ;i++){
			if(temp[i]>enemys1.length-1||enemys1[temp[i]] == null) 
				continue;
			enemys1[temp[i]].paint(g);
		}
	}
	
}
