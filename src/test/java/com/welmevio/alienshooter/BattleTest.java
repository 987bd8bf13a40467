package com.welmevio.alienshooter;

import static com.welmevio.alienshooter.BossAndHellTest.openLevelMap;
import static com.welmevio.alienshooter.BossAndHellTest.waitPanel;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.obvetor.framework.Image;
import com.welmevio.alienshooter.game.Data;
import com.welmevio.alienshooter.game.GameEnemy;
import com.welmevio.alienshooter.game.GameGuide;
import com.welmevio.alienshooter.game.GameLogic;
import com.welmevio.alienshooter.game.GameRole;
import com.welmevio.alienshooter.map.GameMap;
import com.welmevio.alienshooter.pyy.Cartoon;
import com.welmevio.alienshooter.pyy.Util;
import com.welmevio.alienshooter.screen.ChooseGun;
import com.welmevio.alienshooter.screen.ChooseLevel;
import com.welmevio.alienshooter.screen.MainGame;
import com.welmevio.alienshooter.screen.MainMenu;
import com.welmevio.alienshooter.screen.ScreenManager;
import com.welmevio.alienshooter.tools.CollisionTools;

import java.io.DataInputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Stage 1-1 played through the game's own loop, from the main menu, as a new user would. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = GameHost.class)
public class BattleTest {

	@After
	public void stop() {
		// Only tests that started the game have a manager to stop; the box test does not.
		if (ScreenManager.getInstance() != null) {
			GameHost.stop();
		}
	}

	@Test
	public void boxesClosingAlongOneAxisMeetWithinTheStep() {
		// 10x10 boxes {x, y, w, h, vx, vy}; the first moves 20 a step towards the second, 15 away, on the same row or column
		assertArrayEquals(new int[] { 20, 5, 30, 5 }, CollisionTools.isCrossCollision(0, 0, 10, 10, 20, 0, 25, 0, 10, 10, 0, 0));
		assertArrayEquals(new int[] { 5, 20, 5, 30 }, CollisionTools.isCrossCollision(0, 0, 10, 10, 0, 20, 0, 25, 10, 10, 0, 0));
		assertArrayEquals(new int[] { 20, 5, 30, 5 }, Util.isCrossCollision(0, 0, 10, 10, 20, 0, 25, 0, 10, 10, 0, 0));
		assertArrayEquals(new int[] { 5, 20, 5, 30 }, Util.isCrossCollision(0, 0, 10, 10, 0, 20, 0, 25, 10, 10, 0, 0));
		// a row apart they pass by
		assertNull(CollisionTools.isCrossCollision(0, 0, 10, 10, 20, 0, 25, 20, 10, 10, 0, 0));
		assertNull(Util.isCrossCollision(0, 0, 10, 10, 20, 0, 25, 20, 10, 10, 0, 0));
	}

	@Test
	public void shootingEveryWaveWinsStage11AndOpens12() throws Exception {
		MainActivity activity = enterStage11();
		int goldBefore = Data.gold;
		int goldInBattle = goldBefore;
		boolean skillUsed = false;
		// A 150-second wall-clock limit for the whole stage.
		long end = System.currentTimeMillis() + 150000;
		while (MainGame.blockState == MainGame.STATE_GENERAL) {
			assertTrue("stage not won in time", System.currentTimeMillis() < end);
			// Read before acting, so the clear reward paid on the last kill is not counted as
			// battle gold.
			int gold = Data.gold;	// before the stage's reward while an enemy is still alive
			if (!skillUsed && GameGuide.getGameGuide().isGuideSkill()) {	// the tutorial points at skill 0
				// Taps skill 0's button. The skill counts as used once the button reports it
				// cannot be used again.
				GameHost.tap(48, 450);
				skillUsed = !GameLogic.getGameUi().getIsCanUseSkill(0);
			} else if (shootAnEnemy()) {
				goldInBattle = Math.max(goldInBattle, gold);
			} else {
				GameHost.sleep(100);
			}
		}
		assertTrue("a skill button fired its skill", skillUsed);
		assertEquals(1, GameGuide.getGameGuide().guideState[GameGuide.GUIDE_GAME_SKILL]);
		assertTrue("killed enemies pay gold", goldInBattle > goldBefore);
		GameHost.waitFor(() -> MainGame.blockState == MainGame.STATE_WIN, 10000);

		// stars and reward follow the HP left; first clear pays double and opens 1-2 and gun 1
		GameRole role = GameLogic.getGameRole();
		// For example, 80 of 100 HP gives 80%, 2 stars and a reward of (50 + 40) × 2 = 180.
		int percent = role.getCurHp() * 100 / role.getMaxHp();
		int stars = percent >= 95 ? 3 : percent >= 50 ? 2 : 1;
		// The score field is a byte.
		assertEquals((byte) stars, GameHost.field(MainGame.getInstance(), "score"));
		int reward = (50 + percent * 50 / 100) * Data.rewardTimes;
		assertEquals(reward, GameHost.field(MainGame.getInstance(), "rewardGold"));
		assertEquals(stars, Data.generalLevelScoreData[0][0]);
		assertEquals(0, Data.generalLevelScoreData[0][1]);
		assertEquals(0, Data.curGunState[1]);
		try (DataInputStream save = new DataInputStream(activity.openFileInput("save.wx"))) {
			// This test reads gold as the save's first int.
			assertTrue("reward saved", save.readInt() >= goldInBattle + reward);
		}

		// the win panel's level-map button; there 1-2 is open and leads to its gun room
		waitPanel();
		// The loading check keeps the next tap from landing mid-load.
		GameHost.tapUntil(400, 364, () -> GameHost.screen() instanceof ChooseLevel && !Data.isDrawLoading);
		GameHost.tapUntil(205, 420, () -> GameHost.screen() instanceof ChooseGun);
		assertEquals(1, Data.curSmallLevel);
	}

	@Test
	public void enemiesReachingTheBaseLoseAndRetryRestartsWhilePauseAsksBeforeLeaving() {
		enterStage11();

		// pause, then continue
		GameHost.tapUntil(763, 32, () -> MainGame.blockState == MainGame.STATE_PAUSE);
		waitPanel();
		GameHost.tapUntil(400, 118, () -> MainGame.blockState == MainGame.STATE_GENERAL);
		assertFalse(GameLogic.getInstance().isPause());

		// enemies come out of the doors and walk down to the base
		GameHost.waitFor(() -> GameLogic.getListEnemy(GameLogic.VECTOR_ENEMY_LOGIC).size() > 0, 20000);
		GameEnemy first = GameLogic.getListEnemy(GameLogic.VECTOR_ENEMY_LOGIC).get(0);
		// The only spawn cells in big level 0 are row 1, columns 4 and 15.
		assertTrue(Math.abs(first.getY() - GameMap.getY(1)) < 10);
		assertTrue(Math.abs(first.getX() - GameMap.getX(4)) < 40 || Math.abs(first.getX() - GameMap.getX(15)) < 40);
		GameHost.waitFor(() -> MainGame.blockState == MainGame.STATE_LOSE, 150000);
		assertEquals(0, GameLogic.getGameRole().getCurHp());
		assertTrue(first.getY() > 300);
		// A loss leaves 1-2 locked.
		assertEquals(-1, Data.generalLevelScoreData[0][1]);

		// an enemy of a hiding kind hit at the base hides, and stays hidden on its next frame
		GameEnemy hider = null;
		for (GameEnemy e : GameLogic.getListEnemy(GameLogic.VECTOR_ENEMY_LOGIC)) {
			// Takes the last enemy that is attacking.
			hider = e.curState == GameEnemy.STATE_ATK ? e : hider;
		}
		GameHost.set(hider, "isCanHide", true);	// what a hiding kind (0, 15) has on reaching its spot
		GameHost.set(hider, "disappearCt", new Cartoon(new Image[] {MainGame.disappearImg}, new int[] {6}));
		hider.changeHp(-1);
		hider.logic();
		assertEquals(GameEnemy.STATE_DISAPPEAR, hider.curState);

		// retry restarts the stage: full HP, first wave, no enemies, the game running
		waitPanel();
		// Retry button on the lose panel.
		GameHost.tapUntil(210, 364, () -> MainGame.blockState == MainGame.STATE_GENERAL);
		assertEquals(GameLogic.getGameRole().getMaxHp(), GameLogic.getGameRole().getCurHp());
		assertEquals(0, GameLogic.getGameControl().getCurLevelCurWave());
		assertEquals(0, GameLogic.getListEnemy(GameLogic.VECTOR_ENEMY_LOGIC).size());
		GameHost.waitFor(() -> GameLogic.getGameControl().curFrames > 0, 10000);

		// pause, back to the main menu: asked first, yes leaves the battle
		GameHost.tapUntil(763, 32, () -> MainGame.blockState == MainGame.STATE_PAUSE);
		waitPanel();
		// The main-menu button sends message 4. Its dialog is shown on the main looper, so
		// idleMain must run it.
		GameHost.tap(400, 318);
		GameHost.waitFor(() -> {
			GameHost.idleMain();
			return ShadowAlertDialog.getLatestAlertDialog() != null;
		}, 5000);
		// The battle stays until the dialog is answered.
		assertTrue(GameHost.screen() instanceof MainGame);
		// OK calls back with true, which leaves the battle.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		GameHost.waitFor(() -> {
			GameHost.idleMain();
			return GameHost.screen() instanceof MainMenu;
		}, 10000);
	}

	/** Main menu start, the level map (sign-in closed), stage 1-1, the gun room's start; the tutorial's opening taps. */
	private static MainActivity enterStage11() {
		MainActivity activity = GameHost.start();
		openLevelMap();
		// Stage 1-1 on the map, then the gun room's start button.
		GameHost.tapUntil(75, 420, () -> GameHost.screen() instanceof ChooseGun && !Data.isDrawLoading);
		GameHost.tapUntil(710, 450, GameHost::inBattle);
		GameGuide guide = GameGuide.getGameGuide();
		// Each tutorial step needs a tap to move on.
		GameHost.tapUntil(400, 200, () -> guide.guideState[GameGuide.GUIDE_GAME_PLOT_0] == 1);	// the story
		GameHost.tapUntil(400, 200, () -> guide.guideState[GameGuide.GUIDE_GAME_ATK] == 1);	// how to shoot
		return activity;
	}

	/** Taps the live enemy nearest the base, mid-body; under the top bar's buttons, lower down the line from the gun through it. */
	private static boolean shootAnEnemy() {
		GameEnemy target = null;
		// Iterates a copy, since the game loop changes the list meanwhile.
		for (GameEnemy e : GameLogic.getListEnemy(GameLogic.VECTOR_ENEMY_LOGIC).toArray(new GameEnemy[0])) {
			// The largest y is the enemy nearest the base.
			if ((e.curState == GameEnemy.STATE_MOVE || e.curState == GameEnemy.STATE_ATK) && (target == null || e.getY() > target.getY())) {
				target = e;
			}
		}
		if (target == null) {
			return false;
		}
		GameRole role = GameLogic.getGameRole();
		int x = target.getX(), y = target.getY() - 25;
		if (y < 80) {
			// Slides along the line from the role through the target to y = 80. Role (400, 400)
			// and target (200, 40) give x = 400 - 64000/360 = 223.
			x = role.getX() + (x - role.getX()) * (role.getY() - 80) / (role.getY() - y);
			y = 80;
		}
		// Caps y at 405 so taps stay above the row the skill button is tapped in, at y 450.
		GameHost.tap(x, Math.min(y, 405));
		return true;
	}
}
