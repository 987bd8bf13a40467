/*
 * Walks the level map from the main menu and checks which stages and modes it lets the player
 * into. One case follows the first-run tutorial to stage 1-1 and the gun room. The other taps a
 * locked stage and the hell tab while hell is shut, then with hell open, and then returns to the
 * menu. In the score tables, 0 marks an open stage and -1 a locked one. Each case sets the
 * GUIDE_CHOOSE_LEVEL tutorial state before the map opens, since the map reads it when shown.
 */
package com.welmevio.alienshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obvetor.framework.Image;
import com.welmevio.alienshooter.game.Data;
import com.welmevio.alienshooter.game.GameGuide;
import com.welmevio.alienshooter.screen.ChooseGun;
import com.welmevio.alienshooter.screen.ChooseLevel;
import com.welmevio.alienshooter.screen.MainMenu;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = GameHost.class)
public class LevelMapTest {

	@After
	public void stop() {
		GameHost.stop();
	}

	/** Opens the level map from the main menu and takes the first-day sign-in reward away. */
	private static ChooseLevel openLevelMap() {
		GameHost.tap(400, 330);	// start
		GameHost.waitFor(() -> GameHost.screen() instanceof ChooseLevel, 10000);
		ChooseLevel map = (ChooseLevel) GameHost.screen();
		// The sign-in panel has to appear before the closing tap. The helper then waits until the
		// flag clears, so later taps reach the map itself.
		GameHost.waitFor(() -> (Boolean) GameHost.field(map, "isSign"), 5000);
		GameHost.tap(400, 240);
		GameHost.waitFor(() -> !(Boolean) GameHost.field(map, "isSign"), 5000);
		return map;
	}

	@Test
	public void firstRunWalksFromMainMenuToStage1_1AndTheGunRoom() {
		GameHost.start();
		GameGuide guide = GameGuide.getGameGuide();
		guide.setState(GameGuide.GUIDE_CHOOSE_LEVEL, GameGuide.STATE_GUIDE_NOT_YET);	// a first run
		openLevelMap();
		assertEquals(0, Data.generalLevelScoreData[0][0]);	// 1-1 open, 1-2 locked
		assertEquals(-1, Data.generalLevelScoreData[0][1]);

		GameHost.tap(75, 425);	// stage 1-1, where the tutorial points
		GameHost.waitFor(() -> GameHost.screen() instanceof ChooseGun, 10000);
		assertEquals(0, Data.curBigLevel);
		assertEquals(0, Data.curSmallLevel);
		// The tutorial step counts as done only once the player has gone from the map into the gun
		// room.
		assertEquals(GameGuide.STATE_GUIDE_COMPLETE, guide.guideState[GameGuide.GUIDE_CHOOSE_LEVEL]);
	}

	@Test
	public void lockedStagesAndHellStayShutUntilOpenAndReturnGoesToTheMenu() {
		GameHost.start();
		GameGuide.getGameGuide().setState(GameGuide.GUIDE_CHOOSE_LEVEL, GameGuide.STATE_GUIDE_COMPLETE);
		ChooseLevel map = openLevelMap();

		GameHost.tap(205, 425);	// stage 1-2, locked
		GameHost.sleep(500);
		assertTrue(GameHost.screen() == map);
		// The same map staying on screen with curDelay still 0 is how the case shows the tap
		// started no move toward the gun room.
		assertEquals(0, GameHost.field(map, "curDelay"));

		GameHost.tap(475, 30);	// hell while hellLevelScoreData[0][0] == -1
		GameHost.waitFor(() -> (Boolean) GameHost.field(map, "isHellTips"), 5000);
		// With hell shut, the tab only raises the tips flag and the map stays on normal difficulty
		// 0.
		assertEquals(0, GameHost.field(map, "curDifficulty"));

		// Setting the first hell stage from -1 to 0 is all the map checks to let hell open.
		Data.hellLevelScoreData[0][0] = 0;	// hell opened
		GameHost.tap(475, 30);
		GameHost.waitFor(() -> GameHost.field(map, "curDifficulty").equals(1), 5000);
		assertEquals(1, Data.curDifficulty);
		GameHost.tap(205, 425);	// hell 1-2 is locked too
		GameHost.sleep(500);
		assertEquals(0, GameHost.field(map, "curDelay"));
		GameHost.tap(325, 30);	// back to normal
		GameHost.waitFor(() -> Data.curDifficulty == 0, 5000);
		// The locked value is put back because Data's statics carry over into later tests.
		Data.hellLevelScoreData[0][0] = -1;

		// The array is cloned before leaving so the same Image objects can be inspected after the
		// map lets them go.
		Image[] areas = ((Image[]) GameHost.field(map, "areaImg")).clone();
		GameHost.tap(50, 35);	// return
		GameHost.waitFor(() -> GameHost.screen() instanceof MainMenu, 10000);
		for (Image area : areas) {
			assertNull(area.bmp);	// released with the map
		}
	}
}
