package com.welmevio.alienshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;

import com.welmevio.alienshooter.game.Data;
import com.welmevio.alienshooter.game.GameGuide;
import com.welmevio.alienshooter.screen.ChooseLevel;
import com.welmevio.alienshooter.screen.MainMenu;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = GameHost.class)
public class SignTest {

	@After
	public void stop() {
		GameHost.stop();
	}

	/** From the main menu (or back from the level map) to the level map, once it is set up. */
	private static ChooseLevel visitLevelMap() {
		// Back on the menu, the start tap waits until curStartIndex reaches 19.
		if (GameHost.screen() instanceof ChooseLevel) {
			GameHost.tap(50, 35);	// return
			GameHost.waitFor(() -> GameHost.screen() instanceof MainMenu
					&& GameHost.field(GameHost.screen(), "curStartIndex").equals(19), 10000);
		}
		GameHost.tap(400, 330);	// start
		// Data.curState 1 is taken as the sign that the level map is set up.
		GameHost.waitFor(() -> GameHost.screen() instanceof ChooseLevel && Data.curState == 1, 10000);
		return (ChooseLevel) GameHost.screen();
	}

	/** Takes the sign-in reward with a tap and returns the gold it added. */
	private static int takeReward(ChooseLevel map) {
		assertTrue((Boolean) GameHost.field(map, "isSign"));
		int gold = Data.gold;
		GameHost.tap(400, 240);
		// isSign turns false once the overlay closes; the gold gained while it was open is the
		// reward.
		GameHost.waitFor(() -> !(Boolean) GameHost.field(map, "isSign"), 5000);
		return Data.gold - gold;
	}

	/** The date of the last sign-in, stored as Sign stores it. */
	private static void lastSignedDaysAgo(SharedPreferences sp, int days) {
		Calendar c = Calendar.getInstance();
		// Calendar.add also crosses a year end. MONTH is stored zero-based, as Calendar gives it.
		c.add(Calendar.DAY_OF_YEAR, -days);
		sp.edit().putInt("DATE_YEAR", c.get(Calendar.YEAR)).putInt("DATE_MONTH", c.get(Calendar.MONTH))
				.putInt("DATE_DAY", c.get(Calendar.DAY_OF_MONTH)).commit();
	}

	@Test
	public void signInPaysByTierOncePerDayAndRestartsAfterAGap() {
		GameHost.start();
		// With this guide step done, the tutorial does not hold the map's taps.
		GameGuide.getGameGuide().setState(GameGuide.GUIDE_CHOOSE_LEVEL, GameGuide.STATE_GUIDE_COMPLETE);
		SharedPreferences sp = MainActivity.getArchiveXML("SAVE_SIGN", Activity.MODE_PRIVATE);

		// Rewards go 1000, 3000, 5000. SIGN_COUNTER is always the number of days in the streak
		// plus one.
		assertEquals(1000, takeReward(visitLevelMap()));	// first day
		assertEquals(2, sp.getInt("SIGN_COUNTER", 0));
		assertFalse((Boolean) GameHost.field(visitLevelMap(), "isSign"));	// same day: no overlay

		// Moving the last sign-in back one day makes the next visit a next-day sign-in.
		lastSignedDaysAgo(sp, 1);
		assertEquals(3000, takeReward(visitLevelMap()));	// next day
		lastSignedDaysAgo(sp, 1);
		assertEquals(5000, takeReward(visitLevelMap()));	// third day in a row
		assertEquals(4, sp.getInt("SIGN_COUNTER", 0));

		// A gap of three days breaks the streak, so the counter falls back to 2.
		lastSignedDaysAgo(sp, 3);
		assertEquals(1000, takeReward(visitLevelMap()));	// after a gap the streak restarts
		assertEquals(2, sp.getInt("SIGN_COUNTER", 0));
	}
}
