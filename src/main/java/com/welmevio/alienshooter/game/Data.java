/*
 * Holds the game's fixed tables, the fields stored in the save, and runtime flags, all as statics.
 * The static block builds the derived tables: bullet and enemy resource rows, the waves and birth
 * points of all 72 stages, boss timing and the per-big-level ratios. The same block also sets the
 * starting save state: locked guns and stages, with only gun 0 and stage 1-1 open. readData and
 * saveData hand off to Util under the class lock. The gun helpers at the end keep the
 * CUR_ROLE_GUNS slots and curGunState in step.
 */
package com.welmevio.alienshooter.game;

import com.welmevio.alienshooter.pyy.Util;
import com.welmevio.alienshooter.screen.StandardScreen;

import java.util.Arrays;

/**
 * 游戏数据: 配置表, 存档数据(save.wx, 见Util.saveData/readData)和运行时标记
 */
public class Data {

	//-----------------------------
	//枪械
	//----------------------------
	// 子弹速度,伤害,射程,冷却帧,每轮子弹数,摆动幅度,类型(0机枪 1霰弹 2激光 3火箭),摆动周期,火光半径,爆炸半径,子弹半径,每轮耗金
	public static final int[][] GUN_DATA = {
			{ 20, 100, 500, 6, 1, 0, 0, 0, 70, 0, 70, 0 },		// 0 手枪
			{ 24, 120, 520, 4, 2, 1, 0, 3, 70, 0, 70, 1 },		// 1
			{ 18, 110, 350, 10, 1, 0, 1, 0, 70, 0, 70, 3 },		// 2 霰弹(3发)
			{ 30, 80, 450, 2, 5, 0, 2, 0, 70, 0, 70, 2 },		// 3 激光
			{ 14, 400, 550, 12, 1, 0, 3, 0, 70, 60, 70, 5 },	// 4 火箭
			{ 26, 160, 540, 4, 3, 1, 0, 4, 70, 0, 70, 2 },		// 5
			{ 28, 180, 540, 4, 2, 0, 0, 0, 70, 0, 70, 3 },		// 6 双管
			{ 20, 170, 380, 9, 1, 0, 1, 0, 70, 0, 70, 5 },		// 7 霰弹(3发)
			{ 34, 130, 480, 2, 5, 0, 2, 0, 70, 0, 70, 4 },		// 8
			{ 16, 700, 580, 11, 1, 0, 3, 0, 70, 70, 70, 8 },	// 9
			{ 32, 260, 560, 3, 3, 1, 0, 4, 70, 0, 70, 4 },		// 10
			{ 22, 250, 400, 8, 1, 0, 1, 0, 70, 0, 70, 8 },		// 11
			{ 38, 200, 500, 2, 5, 0, 2, 0, 70, 0, 70, 6 },		// 12
			{ 18, 1100, 600, 10, 1, 0, 3, 0, 70, 80, 70, 12 },	// 13
			{ 36, 380, 580, 2, 4, 1, 0, 5, 70, 0, 70, 6 },		// 14
			{ 24, 360, 420, 7, 1, 0, 1, 0, 70, 0, 70, 12 },		// 15
			{ 42, 300, 520, 1, 6, 0, 2, 0, 70, 0, 70, 10 },		// 16
			{ 20, 1600, 620, 9, 1, 0, 3, 0, 70, 90, 70, 20 },	// 17
			{ 40, 500, 600, 2, 4, 1, 0, 5, 70, 0, 70, 15 },		// 18 黄金双管
			{ 45, 0, 640, 1, 1, 0, 0, 0, 70, 0, 70, 0 },		// 19 超级武器(伤害取技能1)
	};

	// 购买: 货币(0金币 其他宝石), 价格, 解锁关卡(通关 大关*6+小关 后解锁)
	public static final int[][] GUN_BUY_DATA = {
			{ 0, 0, 0 }, { 0, 1000, 0 }, { 0, 2000, 4 }, { 0, 3500, 8 }, { 0, 5000, 12 },
			{ 0, 7000, 16 }, { 0, 9000, 20 }, { 0, 12000, 24 }, { 0, 15000, 28 }, { 0, 19000, 32 },
			{ 0, 24000, 36 }, { 0, 30000, 40 }, { 0, 38000, 44 }, { 0, 48000, 48 }, { 0, 60000, 52 },
			{ 0, 75000, 56 }, { 0, 90000, 60 }, { 0, 120000, 64 }, { 1, 30, 71 },
	};

	// 子弹动画 {{发射图,击中图,爆炸图},{各自帧数}}
	public static final int[][][] BULLET_DATA = new int[GUN_DATA.length][][];
	// 枪口火光帧数
	public static final int[][] FIRE_FRAME_DATA = new int[GUN_DATA.length][];

	//-----------------------------
	//敌人
	//----------------------------
	// 速度,血量,攻击,防御,攻击间隔ms,碰撞宽,碰撞高,金币,动画步长,影子偏移,死亡缩放%
	public static final int[][] ENEMY_DATA = {
			{ 2, 600, 6, 0, 1500, 40, 50, 12, 2, 10, 100 },		// 0 隐身
			{ 2, 500, 8, 0, 1500, 40, 50, 12, 2, 10, 100 },		// 1 自爆
			{ 1, 300, 3, 0, 1500, 40, 50, 5, 2, 10, 100 },
			{ 1, 400, 4, 0, 1600, 40, 50, 6, 2, 10, 100 },
			{ 2, 200, 3, 0, 1400, 40, 50, 5, 2, 10, 100 },
			{ 2, 600, 5, 1, 1500, 40, 50, 8, 2, 10, 100 },
			{ 1, 1000, 6, 1, 1800, 44, 54, 10, 2, 10, 110 },
			{ 3, 500, 5, 1, 1300, 40, 50, 9, 2, 10, 100 },
			{ 2, 1200, 8, 2, 1600, 44, 54, 12, 2, 10, 110 },
			{ 3, 900, 7, 2, 1400, 40, 50, 12, 2, 10, 100 },
			{ 1, 2000, 10, 3, 2000, 48, 60, 16, 3, 12, 120 },
			{ 3, 1400, 9, 3, 1400, 40, 50, 15, 2, 10, 100 },
			{ 2, 2200, 12, 4, 1800, 48, 60, 18, 3, 12, 120 },
			{ 4, 1200, 8, 3, 1200, 40, 50, 16, 2, 10, 100 },
			{ 2, 3200, 14, 5, 2000, 52, 64, 22, 3, 14, 130 },
			{ 3, 1600, 10, 4, 1500, 40, 50, 20, 2, 10, 100 },	// 15 隐身
			{ 3, 1500, 12, 4, 1500, 40, 50, 20, 2, 10, 100 },	// 16 自爆
	};

	// 敌人动画 {{左走,下走,左攻,下攻},{各自帧数}}
	public static final int[][][] ENEMY_RES_DATA = new int[ENEMY_DATA.length][][];
	// 死亡动画Die0..Die2的帧数, 最后一个为自爆
	public static final int[] ENEMY_DIE_FRAME = { 4, 4, 6 };
	// 敌人种类对应的图片编号
	public static final int[] ENMEY_RES_INDEX = new int[ENEMY_DATA.length];

	//-----------------------------
	//关卡
	//----------------------------
	// [关卡][波]: 时长ms,最小/最大刷怪间隔ms,红/绿/蓝/黄精英%,地刺%, 7组(敌人种类,概率%), 第8组不用
	public static final int[][][] allLevelEnemyData = new int[72][][];
	// [关卡][出生点]{行,列}
	public static final int[][][] allEnemyBirthPosData = new int[72][][];
	// 主角所占格子{行,列}
	public static final int[][] roleHitData = { { 10, 9 }, { 10, 10 }, { 11, 9 }, { 11, 10 } };

	// 由易到难的敌人出场顺序
	private static final int[] ENEMY_ORDER = { 2, 4, 3, 5, 7, 6, 9, 8, 11, 0, 1, 10, 13, 12, 15, 16, 14 };
	// 7组敌人的概率, 第1组为最新的敌人
	private static final int[] ENEMY_PERCENT = { 10, 10, 15, 15, 15, 15, 20 };
	/**
	 * Five birth cells given as {row, column}. Each stage takes the first 2 + big/4 of them, so
	 * big levels 0-3 get 2 cells, 4-7 get 3 and 8-11 get 4; the fifth cell is never used.
	 */
	private static final int[][] BIRTH_POS = { { 1, 4 }, { 1, 15 }, { 1, 10 }, { 2, 1 }, { 2, 18 } };

	// 每个大关的boss: 普通攻击间隔帧,技能攻击间隔帧 (2为地狱模式)
	public static final int[][] bossAtkTime = new int[12][2], bossAtkTime2 = new int[12][2];
	/**
	 * Indexed by big level, one entry for each of the 12 big levels.
	 */
	public static final int[] bossHp = { 15000, 25000, 40000, 55000, 70000, 90000, 110000, 130000, 150000, 180000, 210000, 250000 };
	public static final int[] bossHp2 = { 30000, 50000, 80000, 110000, 140000, 180000, 220000, 260000, 300000, 360000, 420000, 500000 };

	// 每个大关的敌人血量和金币倍数
	public static final float[] generalAddHpRatio = new float[12], hellAddHpRatio = new float[12],
			generalRewardRatio = new float[12], hellRewardRatio = new float[12];

	// 首次通关的金币倍数, 首次通过大关的奖励金币
	public static final int rewardTimes = 2, rewardBoss = 2000;

	// 面板弹出缩放
	public static final float[] blockScial = { 0.2f, 0.4f, 0.6f, 0.8f, 1.0f, 1.1f, 1.0f };

	//-----------------------------
	//角色和技能
	//----------------------------
	// 每个角色的技能: 主动技能x3, 伤害加成, 生命加成, 暴击(8或9), 子弹速度或射速(10或11)
	public static final int[][] everyRoleSkill = {
			{ 0, 2, 3, 6, 7, 8, 10 },
			{ 1, 4, 5, 6, 7, 9, 11 },
			{ 2, 3, 5, 6, 7, 8, 11 },
			{ 1, 0, 4, 6, 7, 9, 10 },
	};
	// 每个角色对4类枪的初始专精%
	public static final int[][] firstRoleGunAbility = {
			{ 20, 10, 0, 0 },
			{ 0, 20, 10, 0 },
			{ 0, 0, 20, 10 },
			{ 10, 0, 0, 20 },
	};
	// 专精每升10%的价格
	public static final int[] upRoleAbility = { 2000, 4000, 7000, 11000, 16000, 22000, 30000, 40000, 52000, 66000 };
	// 技能升级价格
	public static final int[] upSkillMoney = { 1000, 2000, 4000, 7000, 11000, 16000, 22000, 30000, 40000, 52000 };
	// 第2,3,4个角色的价格
	public static final int[] ROLE_PRICE = { 20000, 50000, 100000 };
	// 技能冷却ms(被动技能没有)
	public static final int[] SKILL_CD = { 20000, 30000, 25000, 15000, 30000, 20000, 0, 0, 0, 0, 0, 0 };
	/**
	 * Indexed by skill id, in the same order as the rows of SKILL_DATA and SKILL_CD.
	 */
	public static final String[] skillStr = {
			"轰炸：召唤飞机轰炸全屏敌人",
			"超级武器：短时间内使用超级武器",
			"护盾：吸收敌人造成的伤害",
			"闪电：对周围敌人造成闪电伤害",
			"时间停止：让所有敌人停止行动",
			"显形雷达：让隐身的敌人显形",
			"伤害加成：提高所有武器的伤害",
			"生命加成：提高最大生命值",
			"暴击x2：有几率造成2倍伤害",
			"暴击x4：有几率造成4倍伤害",
			"子弹速度：提高子弹飞行速度",
			"射速：提高武器射击速度",
	};
	// 技能数值[技能][等级0-10]
	private static final int[][] SKILL_DATA = {
			{ 0, 150, 200, 250, 300, 350, 400, 450, 500, 550, 600 },			// 轰炸伤害
			{ 0, 250, 300, 350, 400, 450, 500, 550, 600, 650, 700 },			// 超级武器伤害
			{ 0, 50, 70, 90, 110, 130, 150, 170, 190, 210, 230 },				// 护盾吸收
			{ 0, 400, 500, 600, 700, 800, 900, 1000, 1100, 1200, 1300 },		// 闪电伤害
			{ 0, 3, 3, 4, 4, 5, 5, 6, 6, 7, 7 },								// 时间停止秒
			{ 0, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 },								// 显形秒
			{ 0, 5, 10, 15, 20, 25, 30, 35, 40, 45, 50 },						// 伤害%
			{ 0, 10, 20, 30, 40, 50, 60, 70, 80, 90, 100 },						// 生命
			{ 0, 5, 8, 11, 14, 17, 20, 23, 26, 29, 32 },						// 2倍暴击%
			{ 0, 2, 4, 6, 8, 10, 12, 14, 16, 18, 20 },							// 4倍暴击%
			{ 0, 5, 10, 15, 20, 25, 30, 35, 40, 45, 50 },						// 子弹速度%
			{ 0, 3, 6, 9, 12, 15, 18, 21, 24, 27, 30 },							// 射速%
	};

	//-----------------------------
	//存档数据
	//----------------------------
	public static int gold, skill, jewel, ability, gun, casinoNum;
	public static boolean isActivate;
	public static int curRoleIndex, curBigLevel, curSmallLevel, curDifficulty;
	// 枪的状态: -1未解锁 0未购买 1已购买 2已装备
	public static int[] curGunState = new int[GUN_DATA.length - 1];
	// 5个枪位装备的枪, -1为空
	public static int[] CUR_ROLE_GUNS = { 0, -1, -1, -1, -1 };
	// 技能等级, 角色0的第一个技能(轰炸)默认1级
	public static int[] skillLevel = { 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	// 角色: -1未购买 0已购买 1出战
	public static int[] headState = { 1, -1, -1, -1 };
	/**
	 * The static block fills each row with a copy of firstRoleGunAbility, so raising a role's
	 * skill leaves the starting table unchanged.
	 */
	public static int[][] curRoleGunAbility = new int[4][];
	// 关卡评分: -1未开启 0已开启 1-3星
	public static int[][] generalLevelScoreData = new int[12][6], hellLevelScoreData = new int[12][6];

	//-----------------------------
	//运行时标记
	//----------------------------
	public static int curState, helpState, musicIndex, loadDelay, curDieNum, curGunIndex,
			nowBigLevel, nowSmallLevel, NEW_OPEN_GUN_INDEX;
	public static boolean isCasino, isCharacter, isGouYin, isLeft, isBulletSound, isWuXianWuDi, IS_OPEN_HELL;
	/**
	 * volatile so that one thread sees another thread's change to the loading flag.
	 */
	public static volatile boolean isDrawLoading;
	public static StandardScreen screenCasino;

	/**
	 * A single buffer that getCurRoleSkillIndex overwrites and returns on each call.
	 */
	private static int[] curRoleSkill = new int[3];

	static {
		for (int g = 0; g < GUN_DATA.length; g++) {
			// Gun 4 (type 3) gives {4, 100, 203}, and gun 5 gives {5, 101, 200}; every gun shares
			// the frame counts {1, 2, 4}.
			BULLET_DATA[g] = new int[][] { { g, 100 + g % 2, 200 + GUN_DATA[g][6] }, { 1, 2, 4 } };
			FIRE_FRAME_DATA[g] = new int[] { 2 };
		}
		for (int t = 0; t < ENEMY_DATA.length; t++) {
			// Every enemy kind uses the same animation layout; its image index is its own kind
			// number.
			ENEMY_RES_DATA[t] = new int[][] { { 0, 100, 200, 300 }, { 4, 4, 3, 3 } };
			ENMEY_RES_INDEX[t] = t;
		}
		for (int lv = 0; lv < allLevelEnemyData.length; lv++) {
			// Stage 13, for example, gives big 2 and small 1.
			int big = lv / 6, small = lv % 6;
			// The multiplication comes before the division: stage 0 gives 2, stage 35 gives 2 +
			// 490/71 = 8, and stage 71 gives 16, the last index of ENEMY_ORDER.
			int k = 2 + lv * 14 / 71;	// 本关最新的敌人
			// Stage 0 has 3 waves, and stage 71 (big 11, small 5) has 3 + 2 + 1 = 6, each wave 24
			// ints long.
			int[][] waves = new int[3 + small / 2 + big / 6][24];
			for (int[] d : waves) {
				d[0] = 15000 + small * 2000 + big * 400;
				// At big 11 and small 5, the minimum spawn gap is 3000 - 1650 - 500 = 850 ms and
				// the maximum is 2350 ms.
				d[1] = 3000 - big * 150 - small * 100;
				d[2] = d[1] + 1500;
				// The elite and spike percentages grow with the big level; the last one stays 0 on
				// big level 0.
				d[3] = big;
				d[4] = 5;
				d[5] = big / 2;
				d[6] = big / 3;
				d[7] = big == 0 ? 0 : 2 + big / 3;
				// Pair j uses the kind j steps back from the newest, clamped at index 0, so early
				// stages repeat the first kind. The percentages add up to 100. For stage 0, k = 2,
				// which gives kinds 3, 4, 2, 2, 2, 2, 2.
				for (int j = 0; j < 7; j++) {
					d[8 + j * 2] = ENEMY_ORDER[Math.max(0, k - j)];
					d[9 + j * 2] = ENEMY_PERCENT[j];
				}
				// The unused eighth pair copies the first kind, with 0 percent.
				d[22] = d[8];
			}
			allLevelEnemyData[lv] = waves;
			// Arrays.copyOf copies only the outer array, so every stage shares the same {row,
			// column} arrays as BIRTH_POS.
			allEnemyBirthPosData[lv] = Arrays.copyOf(BIRTH_POS, 2 + big / 4);
		}
		// 新手关1-1: 3波, 每波8秒, 刷怪慢, 只有弱小的敌人
		int[] first = { 8000, 2500, 3500, 0, 0, 0, 0, 0, 2, 40, 3, 30, 4, 30, 2, 0, 2, 0, 2, 0, 2, 0, 2, 0 };
		// All three waves are the same array object, so changing one wave changes all three.
		allLevelEnemyData[0] = new int[][] { first, first, first };

		for (int b = 0; b < 12; b++) {
			// At b = 11 the normal mode gets 15 and 78 frames, and the hell mode gets 11 and 63.
			bossAtkTime[b][0] = 20 - b / 2;
			bossAtkTime[b][1] = 100 - b * 2;
			bossAtkTime2[b][0] = 16 - b / 2;
			bossAtkTime2[b][1] = 85 - b * 2;
			// At b = 11: HP ×4.3 in normal and ×7.5 in hell, reward ×2.1 and ×3.15.
			generalAddHpRatio[b] = 1 + 0.3f * b;
			hellAddHpRatio[b] = 2 + 0.5f * b;
			generalRewardRatio[b] = 1 + 0.1f * b;
			hellRewardRatio[b] = 1.5f + 0.15f * b;
			// Every stage starts at -1 (locked); the next step opens only the first normal stage.
			Arrays.fill(generalLevelScoreData[b], -1);
			Arrays.fill(hellLevelScoreData[b], -1);
		}
		generalLevelScoreData[0][0] = 0;

		// The state array has GUN_DATA.length - 1 entries, so the last gun row (the super weapon)
		// has no state; gun 0 starts equipped.
		Arrays.fill(curGunState, -1);
		curGunState[0] = 2;
		for (int i = 0; i < curRoleGunAbility.length; i++) {
			curRoleGunAbility[i] = firstRoleGunAbility[i].clone();
		}
	}

	/**
	 * Both methods lock the Data class, so a read and a save never run at the same time.
	 */
	public static synchronized void readData() {
		Util.readData();
	}

	public static synchronized void saveData() {
		Util.saveData();
	}

	public static int getGold() {
		return gold;
	}

	public static int getSkill() {
		return skill;
	}

	public static int getSkillData(int skillId, int level) {
		// skillId runs 0-11 and level runs 0-10; level 0 gives 0 for every skill.
		return SKILL_DATA[skillId][level];
	}

	// 当前角色的3个主动技能
	public static int[] getCurRoleSkillIndex() {
		// Copies the first three entries (the active skills) of the current role. Each call
		// returns the same array, so a later call changes what an earlier caller holds.
		System.arraycopy(everyRoleSkill[curRoleIndex], 0, curRoleSkill, 0, 3);
		return curRoleSkill;
	}

	// 装备枪, 原来的枪变为已购买, gunId为-1时卸下
	public static void setCurRoleGun(int slot, int gunId) {
		// If slot 0 holds gun 0, setCurRoleGun(0, 3) sets state[0] to 1 and state[3] to 2. Putting
		// back the same gun leaves it equipped.
		int old = CUR_ROLE_GUNS[slot];
		if (old != -1 && old != gunId) {
			curGunState[old] = 1;
		}
		CUR_ROLE_GUNS[slot] = gunId;
		if (gunId != -1) {
			curGunState[gunId] = 2;
		}
	}

	// 只改枪位, 不改枪的状态(枪位整体移动时用)
	public static void setCurRoleGun2(int slot, int gunId) {
		// Leaves curGunState as it is, so the caller keeps the states right.
		CUR_ROLE_GUNS[slot] = gunId;
	}
}
