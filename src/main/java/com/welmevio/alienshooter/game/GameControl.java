/*
 * Runs per-frame enemy wave spawning for the current level, reading rows of Data.allLevelEnemyData
 * selected by a level index and a wave index. initAll or resetAll must run first to compute that
 * index and clear the counters. After that, logic() advances frame counters, spawns enemies or
 * ground spikes at random intervals, and moves to the next wave once the wave's frames are used up
 * and no live enemy is left. The last wave either raises the win banner and pauses the game or
 * just ends.
 */
package com.welmevio.alienshooter.game;

import com.welmevio.alienshooter.MainActivity;
import com.welmevio.alienshooter.element.StandardElement;
import com.welmevio.alienshooter.map.GameMap;
import com.welmevio.alienshooter.pyy.Util;
import com.welmevio.alienshooter.screen.MainGame;
import com.welmevio.alienshooter.tools.MathTools;

public class GameControl extends StandardElement implements Runnable{

	// 是否允许出现敌人
	private boolean m_bRefreshEnemy;
	private boolean m_bRun;
	// 当前游戏时间，用来确定除暂停时外游戏过了多长时间
	public long curGameTime;
	// 总共暂停的时间
	public long pauseTime;
	// 刚进入下一波出现敌人的时间
	private long m_lRefresh;
	// 大关卡
	private int bigLevel;
	// 小关卡
	private int smallLevel;
	// 关卡
	private int level;
	// 波数
	private int wave;
	// 当前波已经过的帧数
	public int curFrames;
	// 距上次刷怪经过的帧数
	public int curRefreshFrames;
	// 上一波时间
	private int oldWaveTime;
	// 当前波的总帧数
	public int maxFrames;

	public int curWaveTime;

	public GameControl()
	{
	}

	public void logic()
	{
		if (m_bRefreshEnemy) {
			refreshEnemy();
		}
	}
	// 刷怪逻辑
	private void refreshEnemy()
	{
		// Column 0 is scaled by 20/1000, so for example 30000 becomes 600 frames.
		maxFrames = Data.allLevelEnemyData[level][wave][0] * 20 / 1000;

		if(curFrames >= maxFrames)
		{
			// 当存活敌人清空后才刷下一波
			if(GameLogic.getListEnemy(GameLogic.VECTOR_ENEMY_LOGIC).size() < 1)
			{
			}
		}
		else
		{
			// While the time-stop skill is active neither counter moves, so both the wave length
			// and the spawn interval freeze.
			if(!GameLogic.getGameSkill().isTimeStop())
			{
				curFrames++;
				curRefreshFrames++;
			}
		}

		// Drawn anew on every call between columns 1 and 2, scaled like column 0, so the spawn
		// threshold varies from frame to frame.
		int randomTime = Util.getRandom(
				Data.allLevelEnemyData[level][wave][1] * 20 / 1000,
				Data.allLevelEnemyData[level][wave][2] * 20 / 1000);

		if(curFrames >= maxFrames)
		{
			// A wave only ends when its frames are used up and the live-enemy list is empty, so
			// leftover enemies hold the level on this wave.
			if(GameLogic.getListEnemy(GameLogic.VECTOR_ENEMY_LOGIC).size() > 0)
			{
				return;
			}

			// Waves run from 0 to count-1. For example, with 5 waves, stepping from wave 3 to wave
			// 4 triggers the boss warning.
			if(wave < getCurLevelMaxWave() - 1)
			{
				wave++; // 当打空时才能下一波

				if(wave >= getCurLevelMaxWave() - 1)
				{
					// 出现boss来啦告示
					GameLogic.getGameUi().setWarnStart();
				}
				// Only curFrames restarts here; curRefreshFrames keeps counting across the wave
				// change.
				curFrames = 0;
			}
			else
			{
				// The last wave ends in victory and a pause, except when the game is lost or the
				// small level is 5.
				if(MainGame.blockState != MainGame.STATE_LOSE && Data.curSmallLevel != 5)
				{
					GameLogic.getGameUi().setBattleWin();
					GameLogic.getInstance().setPause(true);
				}
			}
		}
		else
		{
			if(curRefreshFrames > randomTime && !GameLogic.getGameSkill().isTimeStop())
			{
				curRefreshFrames = 0;

				// No spawning happens while 100 or more enemies are alive.
				if(GameLogic.getListEnemy(GameLogic.VECTOR_ENEMY_LOGIC).size() < 100)
				{
					int enemyNum = Data.allEnemyBirthPosData[level].length;
					int bornPocess;
					// One roll per birth position. A roll below column 7, which is compared
					// against values 0 to 99, places a ground spike instead of an enemy; for
					// example, a value of 30 gives about 30 in 100.
					for( int i = 0 ; i < enemyNum;i++)
					{
						//地刺
						bornPocess = Util.getRandom(0, 99);
						if(bornPocess < Data.allLevelEnemyData[level][wave][7])
						{
							int r = Util.getRandom(3, 8);
							int c = Util.getRandom(5, 14);
							// Redraws a row in 3..8 and a column in 5..14 until GameMap.isFloor
							// accepts the cell. The loop ends only if such a cell exists.
							while(! GameMap.isFloor(r, c))
							{
								r = Util.getRandom(3, 8);
								c = Util.getRandom(5, 14);
							}
							// Column maps to x and row maps to y.
							GameLogic.getGameGround().addEffect(2, GameMap.getX(c), GameMap.getY(r));
						}
						else
						{
							// Takes an enemy from the standby list into the live list at birth
							// position i of this level.
							GameLogic.moveElement(GameLogic.VECTOR_ENEMY_STANDBY, GameLogic.VECTOR_ENEMY_LOGIC,
									GameLogic.getGameEnemy(Data.allEnemyBirthPosData[level][i][0], Data.allEnemyBirthPosData[level][i][1]));
						}
					}
				}
			}
		}
	}

	public void setRun(boolean bRun)
	{
		m_bRun = bRun;
	}

	public void setRefreshEnemy(boolean bRefresh)
	{
		m_bRefreshEnemy = bRefresh;
	}

	public boolean isRun()
	{
		return m_bRun;
	}

	public int getLevel()
	{
		return level;
	}

	@Override
	public void initAll() {
		curGameTime = MainActivity.getScrMgr().getAppTimer();
		pauseTime = 0;

		wave = 0;
		curFrames = 0;
		curRefreshFrames = 0;
		m_bRefreshEnemy = true;

		// Each big level has six small levels. For example, big 1 and small 2 give row 8 of the
		// level tables.
		level = Data.curBigLevel * 6 + Data.curSmallLevel;

		bigLevel = Data.curBigLevel;
		smallLevel = Data.curSmallLevel;

		Data.nowBigLevel = Data.curBigLevel;
		Data.nowSmallLevel = Data.curSmallLevel;

		Data.isWuXianWuDi = false;
	}

	@Override
	public void destroyAll() {
	}

	@Override
	public void resetAll() {
		// Same counter reset as initAll, but without updating Data.nowBigLevel, Data.nowSmallLevel
		// or Data.isWuXianWuDi.
		curGameTime = MainActivity.getScrMgr().getAppTimer();
		pauseTime = 0;
		curRefreshFrames = 0;
		m_bRefreshEnemy = true;
		wave = 0;
		curFrames = 0;

		// 每个大关有6个小关
		level = Data.curBigLevel * 6 + Data.curSmallLevel;

		bigLevel = Data.curBigLevel;
		smallLevel = Data.curSmallLevel;
	}


	@Override
	public void loadRes() {
	}

	@Override
	public void releaseRes() {
	}

	@Override
	public void run() {
	}

	/**
	 * Weighted pick: odd columns 9..23 hold weights and the even column before each holds its
	 * enemy type. For example, with c1=50, c2=30 and the rest 0, a roll of 60 gives e2, while a
	 * roll of 90 runs past the total of 80 and falls back to e1.
	 */
	public int getRandomEnemyType()
	{
		int enemytype = 0;

		int random = MathTools.getRandom(0,99);

		int c1 = Data.allLevelEnemyData[level][wave][9];
		int c2 = Data.allLevelEnemyData[level][wave][11];
		int c3 = Data.allLevelEnemyData[level][wave][13];
		int c4 = Data.allLevelEnemyData[level][wave][15];
		int c5 = Data.allLevelEnemyData[level][wave][17];
		int c6 = Data.allLevelEnemyData[level][wave][19];
		int c7 = Data.allLevelEnemyData[level][wave][21];
		int c8 = Data.allLevelEnemyData[level][wave][23];

		int e1 = Data.allLevelEnemyData[level][wave][8];
		int e2 = Data.allLevelEnemyData[level][wave][10];
		int e3 = Data.allLevelEnemyData[level][wave][12];
		int e4 = Data.allLevelEnemyData[level][wave][14];
		int e5 = Data.allLevelEnemyData[level][wave][16];
		int e6 = Data.allLevelEnemyData[level][wave][18];
		int e7 = Data.allLevelEnemyData[level][wave][20];
		int e8 = Data.allLevelEnemyData[level][wave][22];

		enemytype = e1;

		if(random >= c1)
		{
			enemytype = e2;


			if(random >= c1 + c2)
			{
				enemytype = e3;


				if(random >= c1 + c2 + c3)
				{
					enemytype = e4;


					if(random >= c1 + c2 + c3 + c4)
					{
						enemytype = e5;


						if(random >= c1 + c2 + c3 + c4 + c5)
						{
							enemytype = e6;


							if(random >= c1 + c2 + c3 + c4 + c5 + c6)
							{
								enemytype = e7;


								if(random >= c1 + c2 + c3 + c4 + c5 + c6 + c7)
								{
									// 超出所有概率之和时取第一种敌人
									if(random < c1 + c2 + c3 + c4 + c5 + c6 + c7 + c8)
									{
										enemytype = e8;
									}
									else
									{
										enemytype = e1;
									}
								}
							}
						}
					}
				}
			}
		}

		return enemytype;
	}

	public int getCurLevelMaxWave()
	{
		// The wave count is the number of wave rows stored for this level.
		return Data.allLevelEnemyData[level].length;
	}
	public int getCurLevelCurWave()
	{
		return wave;
	}

	public int getCurWaveMaxFrames()
	{
		// Only prints which index is out of range; the frame computation below is the same as in
		// refreshEnemy.
		if (level >= Data.allLevelEnemyData.length)
		{
			System.out.println("level越界");
		}
		else if (wave >= Data.allLevelEnemyData[level].length)
		{
			System.out.println("wave越界");
		}
		return Data.allLevelEnemyData[level][wave][0] * 20 / 1000;
	}
	public int getCurWaveCurFrames()
	{
		return curFrames;
	}

	public int getCurWaveMaxTime()
	{
		return  Data.allLevelEnemyData[level][wave][0];
	}

	public int getCurWaveCurTime()
	{
		// While paused, the last computed value is returned so the displayed time stays frozen.
		if(GameLogic.getInstance().isPause())
		{
			return curWaveTime;
		}
		else
		{
			long tmp_nTimer = MainActivity.getScrMgr().getAppTimer();
			// Elapsed time is the app timer minus the start stamp set by initAll or resetAll,
			// minus the accumulated pauseTime.
			curWaveTime = (int) (tmp_nTimer - curGameTime - pauseTime);
			return curWaveTime;
		}
	}

	public void getPauseTime()
	{

	}

	public void setBigLevel( int big )
	{
		// Only the stored field changes; level is not recomputed, so spawning is unaffected until
		// initAll or resetAll runs.
		bigLevel = big;
	}

	public void setSmallLevel( int small )
	{
		smallLevel = small;
	}

	public int getBigLevel()
	{
		return bigLevel;
	}

	public int getSmallLevel()
	{
		return smallLevel;
	}

}
