package com.welmevio.alienshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.obvetor.framework.Image;
import com.welmevio.alienshooter.game.Data;
import com.welmevio.alienshooter.game.GameBoss;
import com.welmevio.alienshooter.game.GameBullet;
import com.welmevio.alienshooter.game.GameEnemy;
import com.welmevio.alienshooter.game.GameGuide;
import com.welmevio.alienshooter.game.GameLogic;
import com.welmevio.alienshooter.game.GameRole;
import com.welmevio.alienshooter.game.GameSkill;
import com.welmevio.alienshooter.game.GameUi;
import com.welmevio.alienshooter.screen.ChooseGun;
import com.welmevio.alienshooter.screen.ChooseLevel;
import com.welmevio.alienshooter.screen.MainGame;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import billing.BillingService;

/**
 * Runs on an 800x480 landscape screen, with GameHost standing in for SurfaceView so the game loop
 * draws into a bitmap the test can read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = GameHost.class)
public class BossAndHellTest {

	@After
	public void stop() {
		// The paid flag is static and outlives the test, so the next test would start out paid.
		BillingService.setPaid(false);
		GameLogic.getInstance().destroyAll();	// the battle's own thread outlives the activity here
		GameHost.stop();
	}

	@Test
	public void bossStage16IsWonAfterThePaidActivationAndOpensChapter2() {
		GameHost.start();
		// The first five stages of chapter 1 are cleared, so 1-6 (index 5) is the open one. The
		// guide is done up to and including GUIDE_RE_LIFE, so the chapters' stories are still to
		// come.
		clearedStages(5, GameGuide.GUIDE_RE_LIFE + 1);	// chapter stories not yet seen
		openLevelMap();
		GameHost.tapUntil(465, 425, () -> GameHost.screen() instanceof ChooseGun && !Data.isDrawLoading);	// 1-4
		// Set before the start tap, so the activation the tap asks for is answered as paid.
		BillingService.setPaid(true);
		GameHost.tap(712, 451);	// start: the activation is asked and paid
		// The activation's dialog and payment are posted to the main looper, which nothing idles
		// but this loop; without idleMain, isActivate never turns true.
		GameHost.waitFor(() -> {
			GameHost.idleMain();
			return Data.isActivate;
		}, 10000);
		GameHost.tapUntil(47, 450, () -> GameHost.screen() instanceof ChooseLevel && !Data.isDrawLoading);	// back to the map
		GameHost.tapUntil(725, 425, () -> GameHost.screen() instanceof ChooseGun && !Data.isDrawLoading);	// 1-6
		GameHost.tapUntil(712, 451, GameHost::inBattle);

		// the boss is there from the start, with chapter 1's HP and its HP bar over it
		GameBoss boss = GameLogic.getGameBoss();
		GameRole role = GameLogic.getGameRole();
		assertTrue(boss.isBoss());
		// Chapter 1's boss uses bossHp[0]; the index is the zero-based chapter.
		assertEquals(Data.bossHp[0], GameHost.field(boss, "maxHp"));
		Image bar = (Image) GameHost.field(boss, "upHpRect");
		// These are offsets from the boss's x,y to a pixel a quarter into the HP bar's width and
		// half its height. They run from the under-bar's left edge +1 and from the boss image's
		// top +35+2.
		int barX = -((Image) GameHost.field(boss, "downHpRect")).getWidth() / 2 + 1 + bar.getWidth() / 4;
		int barY = -((Image) GameHost.field(boss, "bossImg")).getHeight() / 2 + 35 + 2 + bar.getHeight() / 2;
		// The colour is taken from the bar image itself, so the check holds whatever the bar looks
		// like.
		int barColor = bar.bmp.getPixel(bar.getWidth() / 4, bar.getHeight() / 2);
		// The boss moves, so its position is read again on every poll of the captured frame.
		GameHost.waitFor(() -> GameHost.frame.getPixel(boss.getX() + barX, boss.getY() + barY) == barColor, 5000);

		// gun 1 from the wheel, then a finger held on the boss until it blows up
		GameHost.tapUntil(528, 447, () -> GameLogic.getGameUi().curChangeGunState == GameUi.STATE_CHANG_GUN_OPEN);
		GameHost.tapUntil(528, 334, () -> role.getGunId() == 1);
		// Jewels before the win, to count the 3 that the first clear of a chapter gives.
		int skill = Data.skill;
		// One deadline for the whole fight, checked between bursts of fire.
		long end = System.currentTimeMillis() + 90000;
		fireAtBoss(1000);
		// One second of fire must already hurt, or the loop below would only time out.
		assertTrue("shots hurt the boss", (Integer) GameHost.field(boss, "curHp") < Data.bossHp[0]);
		// STATE_GENERAL holds while the fight goes on; any other state means it is over.
		while (MainGame.blockState == MainGame.STATE_GENERAL) {
			assertTrue("boss not beaten in time", System.currentTimeMillis() < end);
			fireAtBoss(1000);
		}
		GameHost.waitFor(() -> MainGame.blockState == MainGame.STATE_WIN, 10000);

		// first clear of a chapter: 3 jewels, the boss bonus, and chapter 2 opens
		assertTrue(role.getCurHp() > 0);
		// Integer maths as the game does it. For example, 60 HP of 200 gives 30 percent, and 50 +
		// 30*50/100 = 65 before rewardTimes.
		int percent = role.getCurHp() * 100 / role.getMaxHp();
		assertEquals((50 + percent * 50 / 100) * Data.rewardTimes + Data.rewardBoss, GameHost.field(MainGame.getInstance(), "rewardGold"));
		assertEquals(skill + 3, Data.skill);
		// In the score tables, a value above 0 means stars, 0 means open and -1 means locked.
		assertTrue(Data.generalLevelScoreData[0][5] > 0);
		assertEquals(0, Data.generalLevelScoreData[1][0]);
		assertEquals(-1, Data.generalLevelScoreData[1][1]);

		// the map's chapter 2, stage 2-1, whose first battle opens with the chapter's story
		waitPanel();
		GameHost.tapUntil(400, 364, () -> GameHost.screen() instanceof ChooseLevel && !Data.isDrawLoading);
		// curBigLevel is zero-based, so 1 is chapter 2.
		GameHost.tapUntil(105, 310, () -> GameHost.field(GameHost.screen(), "curBigLevel").equals(1));
		GameHost.tapUntil(75, 425, () -> GameHost.screen() instanceof ChooseGun && !Data.isDrawLoading);
		assertEquals(1, Data.curBigLevel);
		assertEquals(0, Data.curSmallLevel);
		GameHost.tapUntil(712, 451, GameHost::inBattle);
		GameGuide guide = GameGuide.getGameGuide();
		// clearedStages left the guide's later steps undone, so the chapter's story is the first
		// step shown.
		GameHost.waitFor(() -> guide.getStep() == GameGuide.GUIDE_GAME_PLOT_1, 5000);
		GameHost.tapUntil(400, 200, () -> guide.guideState[GameGuide.GUIDE_GAME_PLOT_1] == 1);
	}

	@Test
	public void clearing12_6OpensHellWhoseStagesUseTheHellTables() {
		GameHost.start();
		// All 72 stages but the last are cleared. 71 gives chapter 71/6 = 11 and stage 71%6 = 5,
		// which is 12-6.
		clearedStages(71, GameGuide.GUIDE_RE_LIFE + 1);
		Data.curRoleIndex = 1;	// first skill the super weapon; crits of 4x that wipe out boss bullets
		Data.skillLevel[9] = 1;
		Data.setCurRoleGun(1, 16);	// a laser: its shots go through what they hit
		openLevelMap();
		GameHost.tapUntil(750, 135, () -> GameHost.field(GameHost.screen(), "curBigLevel").equals(11));	// chapter 12
		GameHost.tapUntil(725, 425, () -> GameHost.screen() instanceof ChooseGun && !Data.isDrawLoading);	// 12-6
		GameHost.tapUntil(712, 451, GameHost::inBattle);
		GameBoss boss = GameLogic.getGameBoss();
		GameRole role = GameLogic.getGameRole();
		// Chapter 12's boss uses bossHp[11].
		assertEquals(Data.bossHp[11], GameHost.field(boss, "maxHp"));

		// the boss's frames, the game held: its glow warns 10 frames before each skill shot
		GameLogic.getInstance().setPause(true);
		// Gives the loop time to come to rest before its fields are set by hand.
		GameHost.sleep(200);
		// The counters start from zero, so the first skill shot is timed from frame 1.
		GameHost.set(boss, "curSkillAtkTime", 0);
		GameHost.set(boss, "curLightTime", 0);
		GameHost.set(boss, "isEffect", false);
		// glow keeps the last frame that raised the effect; three shots must each come 10 frames
		// after their glow.
		for (int frame = 1, glow = 0, shots = 0; shots < 3; frame++) {
			boss.logic();
			if ((Boolean) GameHost.field(boss, "isEffect")) {
				glow = frame;
				GameHost.set(boss, "isEffect", false);	// its blink is over before the next
			}
			if (GameHost.field(boss, "curSkillAtkTime").equals(0)) {
				assertEquals(10, frame - glow);
				shots++;
			}
		}

		// every laser hit crits: 4x its damage, also after a crit wiped out a boss bullet
		GameHost.lowestRolls(true);
		role.changeGun(1);
		GameBullet shot = GameLogic.getGameBullet();
		// The expected hurt is read before any hit, as 4x the bullet's attackHurt.
		int hurt = (Integer) GameHost.field(shot, "attackHurt") * 4;
		// The bullet is held still, so each test hit lands only where setPos puts it.
		shot.setSpeedX(0);
		shot.setSpeedY(0);
		GameBullet big = boss.getBigBullet();
		shot.setPos((int) big.getX(), (int) big.getY());
		shot.logic();
		// A null hit position over the whole 800x480 screen means the big bullet is gone.
		assertNull("blown up", big.getHitPos(0, 0, 800, 480, 0, 0));
		// Two hits in a row, to show the crit still does full damage after the bullet and after
		// the first boss hit.
		for (int i = 0; i < 2; i++) {
			int hp = (Integer) GameHost.field(boss, "curHp");
			shot.setPos(boss.getX(), boss.getY());
			shot.logic();
			assertEquals(hp - hurt, GameHost.field(boss, "curHp"));
		}
		GameHost.lowestRolls(false);
		// The list is copied first, because moveElement changes it while the loop walks it.
		for (GameBullet b : GameLogic.getListBullet(GameLogic.VECTOR_BULLET_LOGIC).toArray(new GameBullet[0])) {
			GameLogic.moveElement(GameLogic.VECTOR_BULLET_LOGIC, GameLogic.VECTOR_BULLET_STANDBY, b);	// spares the role
		}

		// the super weapon, cast after the display skill, ends with the battle: the laser is back
		GameSkill skill = GameLogic.getGameSkill();
		skill.skillStart(5);
		skill.skillStart(1);
		// The super weapon is the last entry of GUN_DATA.
		assertEquals(Data.GUN_DATA.length - 1, role.getGunId());

		// the boss's death is the stage's end: no more shots while it blows up, the win, the score
		boss.changeHp(-Data.bossHp[11]);
		// 200 boss frames while held: the death plays out, and no bullet may come from it.
		for (int i = 0; i < 200; i++) {
			boss.logic();
		}
		assertEquals(0, GameLogic.getListBullet(GameLogic.VECTOR_BULLET_LOGIC).size());
		// The win is reached only by the running loop.
		GameLogic.getInstance().setPause(false);
		GameHost.waitFor(() -> MainGame.blockState == MainGame.STATE_WIN, 15000);
		assertFalse(skill.isSuperWeapon());
		assertEquals(16, role.getGunId());
		assertTrue(Data.generalLevelScoreData[11][5] > 0);
		// Hell 1-1 opens and hell 1-2 stays locked. The map moves to hell 1-1, with the hell
		// banner flag raised.
		assertEquals(0, Data.hellLevelScoreData[0][0]);
		assertEquals(-1, Data.hellLevelScoreData[0][1]);
		assertEquals(1, Data.curDifficulty);
		assertEquals(0, Data.curBigLevel);
		assertEquals(0, Data.curSmallLevel);
		assertTrue(Data.IS_OPEN_HELL);
		Data.hellLevelScoreData[0][0] = -1;	// read back from save.wx
		Data.curDifficulty = 0;
		Data.readData();
		assertEquals(0, Data.hellLevelScoreData[0][0]);
		assertEquals(1, Data.curDifficulty);

		// continue: the gun room of hell 1-1 shows the hell banner until it fades
		waitPanel();
		// Continue leads straight into hell 1-1's gun room.
		GameHost.tapUntil(590, 364, () -> GameHost.screen() instanceof ChooseGun && !Data.isDrawLoading);
		// The flag falls once the banner has faded.
		GameHost.waitFor(() -> !Data.IS_OPEN_HELL, 10000);
		GameHost.tapUntil(712, 451, GameHost::inBattle);
		// Two enemies are needed for the shot below.
		GameHost.waitFor(() -> GameLogic.getListEnemy(GameLogic.VECTOR_ENEMY_LOGIC).size() > 1, 20000);
		GameEnemy enemy = GameLogic.getListEnemy(GameLogic.VECTOR_ENEMY_LOGIC).get(0);
		int type = (Integer) GameHost.field(enemy, "enemyType");
		// The cast comes before the *6/10. For example, 100 HP and a ratio of 1.5 give 150, then
		// 90.
		assertEquals((int) (Data.ENEMY_DATA[type][1] * Data.hellAddHpRatio[0]) * 6 / 10, GameHost.field(enemy, "maxHp"));	// 1-1 has no elites
		assertEquals((int) (Data.ENEMY_DATA[type][7] * Data.hellRewardRatio[0]), GameHost.field(enemy, "rewardMoney"));

		// one laser shot through two enemies, the game held, every hit a crit: 4x its damage on each
		GameLogic.getInstance().setPause(true);
		GameHost.sleep(200);
		GameHost.lowestRolls(true);
		GameLogic.getGameRole().changeGun(1);
		shot = GameLogic.getGameBullet();
		hurt = (Integer) GameHost.field(shot, "attackHurt") * 4;
		shot.setSpeedX(0);
		shot.setSpeedY(0);
		for (int i = 0; i < 2; i++) {
			GameEnemy e = GameLogic.getListEnemy(GameLogic.VECTOR_ENEMY_LOGIC).get(i);
			int hp = (Integer) GameHost.field(e, "hp");
			// The shot is put half the enemy's height above its y.
			shot.setPos(e.getX(), e.getY() - (Integer) GameHost.field(e, "enemyH") / 2);
			shot.logic();
			assertEquals(hp - hurt, GameHost.field(e, "hp"));
		}
		GameHost.lowestRolls(false);
	}

	/** Holds a finger on the boss for ms, following it: the held touch fires every frame. */
	static void fireAtBoss(long ms) {
		GameBoss boss = GameLogic.getGameBoss();
		GameHost.touch(MotionEvent.ACTION_DOWN, boss.getX(), boss.getY());
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end;) {
			GameHost.sleep(100);
			GameHost.touch(MotionEvent.ACTION_MOVE, boss.getX(), boss.getY());
		}
		// The release and a short pause let the next touch start clean.
		GameHost.touch(MotionEvent.ACTION_UP, boss.getX(), boss.getY());
		GameHost.sleep(100);
	}

	/** Waits until the shown panel has grown in and takes taps. */
	static void waitPanel() {
		// The panel has grown in when blockScialIndex reaches the last index of Data.blockScial.
		GameHost.waitFor(() -> GameHost.field(MainGame.getInstance(), "blockScialIndex").equals(Data.blockScial.length - 1), 5000);
	}

	/**
	 * The save of a player who cleared the first n stages of normal (3 stars each, the next one
	 * open, the guns those clears unlock on sale) and did the tutorial's first steps, gun 1 bought
	 * and equipped in it.
	 */
	static void clearedStages(int n, int guideSteps) {
		// 72 stages: 12 chapters of 6.
		for (int i = 0; i < 72; i++) {
			// Cleared stages get 3 stars, stage n is open (0), and the rest are locked (-1).
			Data.generalLevelScoreData[i / 6][i % 6] = i < n ? 3 : i == n ? 0 : -1;
		}
		// Guns 0 and 1 are left as they are. Gun i goes on sale (0) once n exceeds
		// GUN_BUY_DATA[i][2], and is locked (-1) otherwise.
		for (int i = 2; i < Data.curGunState.length; i++) {
			Data.curGunState[i] = n > Data.GUN_BUY_DATA[i][2] ? 0 : -1;
		}
		Data.setCurRoleGun(1, 1);
		// For example, n = 5 gives 0,5, which is 1-6.
		Data.curBigLevel = n / 6;	// the next stage, where the level map opens
		Data.curSmallLevel = n % 6;
		GameGuide guide = GameGuide.getGameGuide();
		for (int i = 0; i < guide.guideState.length; i++) {
			guide.guideState[i] = i < guideSteps ? 1 : 0;
		}
		// Both are saved, so what the game reads back matches what was set here.
		guide.saveData();
		Data.saveData();
	}

	/** Main menu start, the day's sign-in closed. */
	static void openLevelMap() {
		// Taps the main menu's start until the map has loaded.
		GameHost.tapUntil(400, 330, () -> GameHost.screen() instanceof ChooseLevel && !Data.isDrawLoading);
		// Closes the day's sign-in.
		GameHost.tapUntil(400, 240, () -> !(Boolean) GameHost.field(GameHost.screen(), "isSign"));
	}
}
