package com.welmevio.alienshooter;

import static com.welmevio.alienshooter.BossAndHellTest.fireAtBoss;
import static com.welmevio.alienshooter.BossAndHellTest.openLevelMap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvetor.framework.Image;
import com.welmevio.alienshooter.game.Data;
import com.welmevio.alienshooter.game.GameBoss;
import com.welmevio.alienshooter.game.GameGuide;
import com.welmevio.alienshooter.game.GameLogic;
import com.welmevio.alienshooter.game.GameRole;
import com.welmevio.alienshooter.game.GameUi;
import com.welmevio.alienshooter.screen.ChooseGun;
import com.welmevio.alienshooter.screen.ChooseLevel;
import com.welmevio.alienshooter.screen.MainGame;

import java.io.DataInputStream;
import java.util.Arrays;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** In name order: the first run comes before the 1-3 test sets up its own progress in Data. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = GameHost.class)
public class TutorialTest {

	@After
	public void stop() {
		quit();
	}

	private static void quit() {
		GameLogic.getInstance().destroyAll();	// the battle's own thread outlives the activity here
		GameHost.stop();
	}

	/** Forgets the guide held in memory, as a new process would: the next one reads saveGuide.wx. */
	private static void newProcessGuide() throws Exception {
		// Clearing the static instance makes the next getGameGuide build a new guide from
		// saveGuide.wx.
		java.lang.reflect.Field f = GameGuide.class.getDeclaredField("gameGuide");
		f.setAccessible(true);
		f.set(null, null);
	}

	@Test
	public void chapterStoriesLoadAndShowOnlyOnTheFirstStageOfChaptersThatHaveOne() {
		GameHost.start();
		GameGuide guide = GameGuide.getGameGuide();
		// With every step not yet done, isPlot answers for every chapter regardless of earlier
		// runs.
		Arrays.fill(guide.guideState, GameGuide.STATE_GUIDE_NOT_YET);	// saveGuide.wx lost: no step done
		int[] plotIndex = (int[]) GameHost.field(guide, "plotIndex");
		// There are 12 chapters and 9 story images; plotIndex[big] names the image a chapter
		// loads, and -1 means it has none.
		for (int big = 0; big < 12; big++) {
			Data.curBigLevel = big;
			Data.curSmallLevel = 0;
			guide.loadPlot();	// as the gun room does
			Image[] plot = (Image[]) GameHost.field(guide, "plot");
			for (int i = 0; i < 9; i++) {
				// Only the chapter's own story image is loaded; every other slot stays null.
				assertEquals("chapter " + big + " plot " + i, i == plotIndex[big], plot[i] != null);
			}
			// Chapter 0 and chapters without a story give -1. Otherwise the step is
			// GUIDE_GAME_PLOT_1 + plotIndex - 1, so plotIndex 3 gives GUIDE_GAME_PLOT_1 + 2.
			int step = big > 0 && plotIndex[big] != -1 ? GameGuide.GUIDE_GAME_PLOT_1 + plotIndex[big] - 1 : -1;
			assertEquals("chapter " + big, step, guide.isPlot(big, 0));
			// The story belongs to stage 0 of a chapter only.
			assertEquals(-1, guide.isPlot(big, 1));
		}
		Data.curBigLevel = 0;	// where the next test's level map opens
	}

	@Test
	public void firstRunStepsComeInOrderAndAreNotShownAgainAfterRestart() throws Exception {
		// This is the first test in name order; it begins from what saveGuide.wx holds.
		newProcessGuide();
		GameHost.start();
		GameGuide guide = GameGuide.getGameGuide();

		// the level map points at 1-1 and takes no other tap; the gun room points at its start
		openLevelMap();
		GameHost.tap(50, 35);	// return
		GameHost.sleep(500);
		// The return tap was ignored.
		assertTrue(GameHost.screen() instanceof ChooseLevel);
		// tapUntil taps again until the condition holds, since a tap may land before the screen
		// takes it.
		GameHost.tapUntil(75, 425, () -> GameHost.screen() instanceof ChooseGun && !Data.isDrawLoading);
		assertEquals(1, guide.guideState[GameGuide.GUIDE_CHOOSE_LEVEL]);
		GameHost.waitFor(() -> guide.getStep() == GameGuide.GUIDE_ENTER_GAME, 5000);
		GameHost.tapUntil(712, 451, GameHost::inBattle);

		// 1-1: the story and how to shoot while the battle waits, then the skill once it is ready
		GameHost.waitFor(() -> guide.getStep() == GameGuide.GUIDE_GAME_PLOT_0, 5000);
		int count = MainGame.count;
		GameHost.sleep(500);
		// MainGame.count does not move in 500 ms, so the battle waits while the story is shown.
		assertEquals(count, MainGame.count);
		GameHost.tapUntil(400, 200, () -> guide.guideState[GameGuide.GUIDE_GAME_PLOT_0] == 1);
		GameHost.tapUntil(400, 200, () -> guide.guideState[GameGuide.GUIDE_GAME_ATK] == 1);
		GameHost.waitFor(guide::isGuideSkill, 20000);
		GameHost.tapUntil(48, 450, () -> guide.guideState[GameGuide.GUIDE_GAME_SKILL] == 1);

		// the app is closed after 1-1 was won (the win's save as BattleTest shows it) and started again
		quit();
		Data.generalLevelScoreData[0][0] = 3;
		Data.generalLevelScoreData[0][1] = 0;
		Data.curGunState[1] = 0;
		Data.saveData();
		newProcessGuide();
		GameHost.start();
		GameGuide restored = GameGuide.getGameGuide();
		// Steps are ordered by index, and every step before GUIDE_BUY_GUN is read back as done.
		for (int i = 0; i < GameGuide.GUIDE_BUY_GUN; i++) {
			assertEquals(1, restored.guideState[i]);
		}

		// the map takes 1-2 at once; its gun room has gun 1 bought for free, equipped, then the start
		openLevelMap();
		GameHost.tapUntil(205, 425, () -> GameHost.screen() instanceof ChooseGun && !Data.isDrawLoading);
		int gold = Data.gold;
		GameHost.waitFor(() -> restored.getStep() == GameGuide.GUIDE_BUY_GUN, 5000);
		GameHost.tapUntil(230, 237, () -> restored.getStep() == GameGuide.GUIDE_DIALOG_OK);
		GameHost.tapUntil(303, 324, () -> Data.curGunState[1] == 1);
		// The guided purchase costs no gold.
		assertEquals(gold, Data.gold);
		GameHost.waitFor(() -> restored.getStep() == GameGuide.GUIDE_EQUIP_GUN, 5000);
		GameHost.tapUntil(230, 267, () -> Data.CUR_ROLE_GUNS[1] == 1);
		GameHost.waitFor(() -> restored.getStep() == GameGuide.GUIDE_ENTER_GAME2, 5000);
		GameHost.tapUntil(712, 451, GameHost::inBattle);

		// 1-2: no story or shooting lesson again, but the gun wheel's lesson and gun 1's tip
		GameHost.waitFor(() -> restored.getStep() == GameGuide.GUIDE_CHOOSE_GUN, 10000);
		// The battle is running this time, with no story holding it.
		assertTrue(MainGame.count > 0);
		GameHost.tapUntil(528, 447, () -> GameLogic.getGameUi().curChangeGunState == GameUi.STATE_CHANG_GUN_OPEN);
		GameHost.tapUntil(528, 334, () -> restored.guideState[GameGuide.GUIDE_CHOOSE_GUN] == 1);
		assertEquals(1, GameLogic.getGameRole().getGunId());
		GameHost.waitFor(() -> restored.guideState[GameGuide.GUIDE_GUN_TIPS] == 1, 10000);
		// the game thread rewrites the file after it sets the state: wait until it holds every step
		GameHost.waitFor(() -> MainActivity.getInstance().getFileStreamPath("saveGuide.wx").length()
				== 4L * restored.guideState.length, 5000);
		try (DataInputStream in = new DataInputStream(MainActivity.getInstance().openFileInput("saveGuide.wx"))) {
			for (int i = 0; i < restored.guideState.length; i++) {
				// Steps up to GUIDE_GUN_TIPS are stored as 1 and every later step as 0.
				assertEquals("step " + i, i <= GameGuide.GUIDE_GUN_TIPS ? 1 : 0, in.readInt());
			}
		}
	}

	@Test
	public void stage13AfterTheFreeSkillUpgradeHasTheBossGuideWithAFreeRevive() {
		GameHost.start();
		BossAndHellTest.clearedStages(2, GameGuide.GUIDE_UP_SKILL);	// the first run after 1-2
		GameGuide guide = GameGuide.getGameGuide();
		openLevelMap();
		GameHost.tapUntil(335, 425, () -> GameHost.screen() instanceof ChooseGun && !Data.isDrawLoading);	// 1-3

		// the gun room leads to the role room, where the second skill goes up a level for free
		GameHost.waitFor(() -> guide.getStep() == GameGuide.GUIDE_UP_SKILL, 5000);
		int gold = Data.gold, shield = Data.skillLevel[2];
		GameHost.tapUntil(240, 36, () -> guide.curStage == GameGuide.STAGE_1);
		GameHost.tapUntil(193, 275, () -> guide.curStage == GameGuide.STAGE_2);
		GameHost.tapUntil(303, 324, () -> guide.guideState[GameGuide.GUIDE_UP_SKILL] == 1);
		// The skill rises by one level and the gold is unchanged, so the upgrade is free.
		assertEquals(shield + 1, Data.skillLevel[2]);
		assertEquals(gold, Data.gold);
		GameHost.tapUntil(712, 451, GameHost::inBattle);

		// 1-3: the tutorial's boss, too strong for now, wins; its revive is the only choice and free
		GameBoss boss = GameLogic.getGameBoss();
		assertTrue(boss.isBoss());
		assertEquals(150000, GameHost.field(boss, "maxHp"));
		GameHost.waitFor(() -> MainGame.blockState == MainGame.STATE_LOSE, 60000);
		BossAndHellTest.waitPanel();
		GameHost.waitFor(() -> guide.getStep() == GameGuide.GUIDE_RE_LIFE, 5000);
		GameHost.tap(210, 364);	// retry
		GameHost.sleep(500);
		// During the revive step the retry tap does nothing, and the stage stays lost.
		assertEquals(MainGame.STATE_LOSE, MainGame.blockState);
		GameRole role = GameLogic.getGameRole();
		int gun = role.getGunId();
		gold = Data.gold;
		GameHost.tapUntil(590, 364, () -> MainGame.blockState == MainGame.STATE_GENERAL);
		assertEquals(role.getMaxHp(), role.getCurHp());
		// The revive gives full health, gun GUN_DATA.length - 2 and Data.isWuXianWuDi, all without
		// gold.
		assertEquals(Data.GUN_DATA.length - 2, role.getGunId());
		assertTrue(Data.isWuXianWuDi);
		assertEquals(gold, Data.gold);

		// the golden gun under an endless shield beats the boss: the stage is won, the old gun back
		long end = System.currentTimeMillis() + 90000;
		while (MainGame.blockState == MainGame.STATE_GENERAL) {
			assertTrue("boss not beaten in time", System.currentTimeMillis() < end);
			fireAtBoss(1000);
			assertTrue(role.getCurHp() > 0);
		}
		GameHost.waitFor(() -> MainGame.blockState == MainGame.STATE_WIN, 10000);
		assertEquals(1, guide.guideState[GameGuide.GUIDE_RE_LIFE]);
		// Once the boss is beaten, the role's own gun comes back.
		assertEquals(gun, role.getGunId());
		assertTrue(Data.generalLevelScoreData[0][2] > 0);
		// 1-3 is scored and 1-4 is opened at 0.
		assertEquals(0, Data.generalLevelScoreData[0][3]);
	}
}
