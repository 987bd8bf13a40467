/*
 * Drives the shop and the activation prompt with taps. It checks that nothing is granted while
 * BillingService.pay answers unpaid, and that a paid answer grants skill points, gold, a gun and a
 * head. It then checks that the rewards are read back from save.wx. Payment work reaches the main
 * looper after a tap, so the helpers idle that looper. The paid flag is static, so stop clears it
 * after the case.
 */
package com.welmevio.alienshooter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welmevio.alienshooter.game.Data;
import com.welmevio.alienshooter.game.GameGuide;
import com.welmevio.alienshooter.screen.ChooseGun;
import com.welmevio.alienshooter.screen.ChooseLevel;
import com.welmevio.alienshooter.screen.ScreenManager;
import com.welmevio.alienshooter.screen.Shop;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import billing.BillingService;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = GameHost.class)
public class ShopTest {

	@After
	public void stop() {
		// The flag outlives the case, so it is cleared before the next case starts.
		BillingService.setPaid(false);
		GameHost.stop();
	}

	/** A tap, then what it sent to the activity (payments) is run. */
	private static void tapAndPay(int x, int y) {
		GameHost.tap(x, y);
		// The pause gives the game thread time to handle the tap before the main looper runs what
		// it posted.
		GameHost.sleep(300);
		GameHost.idleMain();
	}

	private static void idleUntil(BooleanSupplier condition) {
		// The main looper is idled on every poll because the reward lands only once the posted
		// payment work runs.
		GameHost.waitFor(() -> {
			GameHost.idleMain();
			return condition.getAsBoolean();
		}, 10000);
	}

	@Test
	public void shopItemAndActivationAreRefusedUnlessPaidThenGrantedAndSaved() {
		GameHost.start();
		int skill = Data.skill;
		// Kept so the refused purchases can be shown to change nothing.
		int[] gunStates = Data.curGunState.clone();

		GameHost.tap(45, 50);	// main menu: shop
		GameHost.waitFor(() -> ScreenManager.shopState != ScreenManager.STATE_CLOSE, 5000);
		tapAndPay(220, 157);	// pack 1: skill points, pay index 1
		tapAndPay(580, 157);	// pack 4: the golden gun, pay index 5
		// An unpaid answer leaves skill and gun states exactly as they were.
		assertEquals(skill, Data.skill);
		assertArrayEquals(gunStates, Data.curGunState);
		BillingService.setPaid(true);
		tapAndPay(220, 157);
		// Pack 1 pays out REWARD_SHOP[1], so the expected skill is the old value plus that entry.
		idleUntil(() -> Data.skill == skill + Shop.REWARD_SHOP[1]);
		// Unpaid again, so the activation asked for later is refused first.
		BillingService.setPaid(false);
		GameHost.tap(685, 75);	// close
		GameHost.waitFor(() -> ScreenManager.shopState == ScreenManager.STATE_CLOSE, 5000);

		// a save that has cleared 1-1 to 1-3, tutorial done
		Arrays.fill(Data.generalLevelScoreData[0], 0, 3, 3);
		// Score 0 marks 1-4 as reached but not scored, unlike the -1 of a locked stage.
		Data.generalLevelScoreData[0][3] = 0;
		// With every guide step set to 1, no tutorial step takes the taps that follow.
		Arrays.fill(GameGuide.getGameGuide().guideState, 1);
		GameHost.tap(400, 330);	// start
		GameHost.waitFor(() -> GameHost.screen() instanceof ChooseLevel
				&& (Boolean) GameHost.field(GameHost.screen(), "isSign"), 10000);
		GameHost.tap(400, 240);	// closes the daily sign-in
		GameHost.tap(465, 425);	// level 1-4
		GameHost.waitFor(() -> GameHost.screen() instanceof ChooseGun && !Data.isDrawLoading, 15000);
		// Stages are counted from 0, so 3 is 1-4.
		assertEquals(3, Data.curSmallLevel);
		int gold = Data.gold;
		tapAndPay(712, 451);	// start: activation asked, refused
		GameHost.sleep(1000);
		assertTrue(GameHost.screen() instanceof ChooseGun);
		assertFalse(Data.isActivate);
		assertEquals(gold, Data.gold);
		assertEquals(-1, Data.curGunState[4]);
		assertEquals(-1, Data.headState[1]);

		BillingService.setPaid(true);
		tapAndPay(712, 451);
		idleUntil(() -> Data.isActivate);
		// Activation adds 5000 gold, marks gun 4 as owned (1) and sets head 1 to 0.
		assertEquals(gold + 5000, Data.gold);
		assertEquals(1, Data.curGunState[4]);
		assertEquals(0, Data.headState[1]);

		// read back from save.wx
		Data.isActivate = false;
		// The fields are cleared so that only readData can restore them.
		Data.gold = Data.skill = 0;
		Data.curGunState[4] = Data.headState[1] = -1;
		Data.readData();
		assertTrue(Data.isActivate);
		assertEquals(gold + 5000, Data.gold);
		assertEquals(skill + Shop.REWARD_SHOP[1], Data.skill);
		assertEquals(1, Data.curGunState[4]);
		assertEquals(0, Data.headState[1]);
	}
}
