/*
 * Checks that a first start with no save.wx keeps the default progress, that saved progress and
 * the music setting come back after a restart, and how Data.setCurRoleGun moves guns between slots
 * and states. Both cases work on static Data fields that outlive each activity, so each case puts
 * back what it changes before it ends.
 */
package com.welmevio.alienshooter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welmevio.alienshooter.game.Data;
import com.welmevio.alienshooter.screen.ScreenManager;
import com.welmevio.alienshooter.tools.DeviceConfig;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = GameHost.class)
public class ProgressTest {

	@After
	public void stop() {
		// gunSlotRules never starts the game, so this check lets it end without stopping a game
		// that isn't running.
		if (ScreenManager.getInstance() != null) {
			GameHost.stop();
		}
	}

	@Test
	public void firstRunKeepsDefaultsAndProgressIsReadBackAfterRestart() {
		// The defaults checked below hold only because no save file exists yet when the game
		// starts.
		assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir(), "save.wx").exists());
		GameHost.start();
		assertEquals(0, Data.gold);
		assertFalse(Data.isActivate);
		assertTrue(DeviceConfig.AUDIO);
		assertArrayEquals(new int[] { 0, -1, -1, -1, -1 }, Data.CUR_ROLE_GUNS);
		assertArrayEquals(new int[] { 1, -1, -1, -1 }, Data.headState);
		// Gun states, as gunSlotRules reads them: 2 is equipped, 1 is owned, -1 is not owned.
		assertEquals(2, Data.curGunState[0]);
		assertEquals(-1, Data.curGunState[1]);
		assertEquals(0, Data.generalLevelScoreData[0][0]);
		assertEquals(-1, Data.generalLevelScoreData[0][1]);

		Data.gold = 1234;
		Data.generalLevelScoreData[0][1] = 0;
		// The progress is saved before the music tap, which writes the audio setting on its own.
		Data.saveData();
		GameHost.tap(45, 430);	// music off, saved by AudioTools.audioOnOff
		assertFalse(DeviceConfig.AUDIO);
		GameHost.stop();

		// the statics outlive the activity here: put back what a new process would hold
		Data.gold = 0;
		Data.generalLevelScoreData[0][1] = -1;
		DeviceConfig.AUDIO = true;
		// This start has to read save.wx back, since the statics were just reset.
		GameHost.start();
		assertEquals(1234, Data.gold);
		assertEquals(0, Data.generalLevelScoreData[0][1]);
		assertFalse(DeviceConfig.AUDIO);
	}

	@Test
	public void gunSlotRules() {
		// Copies are taken so the finally block can restore the shared arrays for later cases.
		int[] guns = Data.CUR_ROLE_GUNS.clone(), states = Data.curGunState.clone();
		try {
			Data.curGunState[1] = 1;
			Data.curGunState[2] = 1;
			Data.setCurRoleGun(1, 1);		// owned gun into an empty slot: equipped
			assertEquals(2, Data.curGunState[1]);
			Data.setCurRoleGun(1, 2);		// replaced: the old gun goes back to owned
			assertEquals(1, Data.curGunState[1]);
			assertEquals(2, Data.curGunState[2]);
			Data.setCurRoleGun(1, 2);		// the same gun again stays equipped
			assertEquals(2, Data.curGunState[2]);
			Data.setCurRoleGun(1, -1);		// emptied
			assertEquals(1, Data.curGunState[2]);
			assertEquals(-1, Data.CUR_ROLE_GUNS[1]);
			Data.setCurRoleGun(2, 1);
			Data.setCurRoleGun2(1, 1);		// plain slot write: states untouched
			Data.setCurRoleGun2(2, -1);
			// Trace: slot 1 was emptied, setCurRoleGun(2, 1) equipped gun 1 in slot 2 (state 2),
			// then the plain writes put gun 1 in slot 1 and cleared slot 2.
			assertArrayEquals(new int[] { 0, 1, -1, -1, -1 }, Data.CUR_ROLE_GUNS);
			assertEquals(2, Data.curGunState[1]);
		} finally {
			// Writes the copies back in place, because other code holds these same array objects.
			System.arraycopy(guns, 0, Data.CUR_ROLE_GUNS, 0, guns.length);
			System.arraycopy(states, 0, Data.curGunState, 0, states.length);
		}
	}
}
