/*
 * Drives the casino screen from the main menu through GameHost, spinning once with enough gold and
 * once with too little. After each spin it checks gold, jewels, the spin count in Data.casinoNum
 * and the screen's state. Data's statics outlive a test, so each case sets gold and casinoNum
 * itself before opening. Taps wait until the screen or dialog has finished growing in.
 */
package com.welmevio.alienshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welmevio.alienshooter.game.Data;
import com.welmevio.alienshooter.screen.Casino;
import com.welmevio.alienshooter.screen.Dialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = GameHost.class)
public class CasinoTest {

	@After
	public void stop() {
		GameHost.stop();
	}

	/** Opens the casino from the main menu and waits until its opening effect is over. */
	private static Casino openCasino() {
		GameHost.tap(45, 350);
		GameHost.waitFor(() -> Data.isCasino, 5000);
		Casino casino = (Casino) Data.screenCasino;
		// The opening is over when blockScialIndex reaches the last entry of Data.blockScial.
		// Dialogs and panels elsewhere are checked the same way.
		GameHost.waitFor(() -> casino.blockScialIndex == Data.blockScial.length - 1, 5000);
		return casino;
	}

	@Test
	public void aSpinTakesThePriceStopsOnAFixedSlotAndSavesThePrize() {
		GameHost.start();
		Data.gold = 5000;
		Data.skill = 0;
		Data.casinoNum = 0;
		Casino casino = openCasino();

		GameHost.tap(400, 250);	// spin
		GameHost.waitFor(() -> Data.casinoNum == 1, 5000);
		GameHost.waitFor(() -> casino.curState == 2, 20000);	// the pointer stopped, prize given
		// Once the pointer stops, its current index must equal the target index chosen for the
		// spin.
		int slot = (Integer) GameHost.field(casino, "tarIndex");
		assertEquals(slot, GameHost.field(casino, "curIndex"));
		assertTrue(slot == 4 || slot == 5);	// the first spin's fixed slots
		// The numbers give the spin's price: 5000 minus 2000 leaves 3000 on slot 4, and slot 5
		// adds 3500 for 6500. This agrees with the other case, where 1999 gold is refused.
		assertEquals(slot == 4 ? 3000 : 6500, Data.gold);	// 4: one skill point, 5: 3500 gold
		assertEquals(slot == 4 ? 1 : 0, Data.skill);

		int gold = Data.gold;
		// Zeroing both values before readData makes the asserts prove they came back from the
		// save, not from memory.
		Data.gold = 0;
		Data.casinoNum = 0;
		Data.readData();	// the prize was saved
		assertEquals(gold, Data.gold);
		assertEquals(1, Data.casinoNum);
		GameHost.waitFor(() -> casino.curState == 0, 10000);	// the banner fades, the wheel waits

		Data.casinoNum = 2;	// the second and third spins land on fixed slots too
		// getTarIndex is called directly, with no spin, so only the choice of slot for that spin
		// count is checked and no gold moves.
		casino.getTarIndex();
		slot = (Integer) GameHost.field(casino, "tarIndex");
		assertTrue(slot == 0 || slot == 1);
		Data.casinoNum = 3;
		casino.getTarIndex();
		slot = (Integer) GameHost.field(casino, "tarIndex");
		assertTrue(slot == 6 || slot == 7);
	}

	@Test
	public void tooLittleGoldShowsTheDialogAndTakesNothing() {
		GameHost.start();
		Data.gold = 1999;
		Data.casinoNum = 0;
		Casino casino = openCasino();

		GameHost.tap(400, 250);	// spin
		GameHost.waitFor(() -> GameHost.dialog() instanceof Dialog, 5000);
		assertEquals(Dialog.DIALOG_GOLD_NO, GameHost.field(GameHost.dialog(), "type"));
		assertEquals(1999, Data.gold);
		assertEquals(0, Data.casinoNum);
		assertEquals(0, casino.curState);

		// OK is tapped only after the dialog's grow-in has ended.
		GameHost.waitFor(() -> GameHost.field(GameHost.dialog(), "blockScialIndex").equals(Data.blockScial.length - 1), 5000);
		GameHost.tap(400, 324);	// OK
		GameHost.waitFor(() -> GameHost.dialog() == null, 5000);
		GameHost.tap(577, 75);	// close
		GameHost.waitFor(() -> !Data.isCasino, 5000);
		assertNull(GameHost.dialog());
	}
}
