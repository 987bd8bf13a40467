package com.welmevio.alienshooter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.MotionEvent;

import com.welmevio.alienshooter.game.Data;
import com.welmevio.alienshooter.game.GameGuide;
import com.welmevio.alienshooter.game.GameLogic;
import com.welmevio.alienshooter.screen.ChooseGun;
import com.welmevio.alienshooter.screen.ChooseLevel;
import com.welmevio.alienshooter.screen.Dialog;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Each test starts the activity and builds its save from cleared statics.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = GameHost.class)
public class GunRoomTest {

	@After
	public void stop() {
		GameHost.stop();
	}

	/**
	 * The save a cleared 1-1 leaves on a first run, tutorial done (Data's statics outlive a test, so
	 * they are set whole), then main menu → level map → 1-1 → gun room, with gold and jewels in hand.
	 */
	private static void toGunRoom(int gold, int jewels) {
		GameHost.start();
		clear();
		// Gun states: -1 locked, 0 on sale, 1 bought, 2 equipped. Gun 0 is equipped in slot 0.
		Data.curGunState[0] = 2;
		Data.CUR_ROLE_GUNS[0] = 0;
		// Role 0 is in battle, with its skill 0 at level 1.
		Data.skillLevel[0] = Data.headState[0] = 1;
		Data.generalLevelScoreData[0][0] = 3;
		Data.generalLevelScoreData[0][1] = 0;
		Data.curGunState[1] = 0;
		Data.saveData();
		GameGuide guide = GameGuide.getGameGuide();
		// Every guide step is done, so no tutorial steps into the taps.
		Arrays.fill(guide.guideState, 1);
		guide.saveData();
		GameHost.tap(400, 330);	// start
		GameHost.waitFor(() -> GameHost.screen() instanceof ChooseLevel, 10000);
		GameHost.sleep(1500);
		GameHost.tap(75, 425);	// stage 1-1
		GameHost.waitFor(() -> GameHost.screen() instanceof ChooseGun && !Data.isDrawLoading, 20000);
		GameHost.sleep(500);
		// Set after the sign-in, so its reward does not add to these amounts.
		Data.gold = gold;	// after the day's sign-in reward
		Data.skill = jewels;
	}

	/** A tap once the last one has settled: a button that acted stays down 4 frames, and not ticked under a dialog. */
	private static void tap(int x, int y) {
		// 500 ms is past the 4 frames a button that acted stays down.
		GameHost.sleep(500);
		GameHost.tap(x, y);
	}

	/** Taps x,y and waits until the dialog of that type has opened (its buttons act only then). */
	private static void tapToDialog(int x, int y, int type) {
		tap(x, y);
		GameHost.waitFor(() -> GameHost.dialog() != null && GameHost.field(GameHost.dialog(), "type").equals(type)
				&& GameHost.field(GameHost.dialog(), "blockScialIndex").equals(Data.blockScial.length - 1), 5000);
	}

	private static void clear() {
		Data.gold = Data.skill = Data.curRoleIndex = 0;
		Arrays.fill(Data.curGunState, -1);
		Arrays.fill(Data.CUR_ROLE_GUNS, -1);
		Arrays.fill(Data.skillLevel, 0);
		Arrays.fill(Data.headState, -1);
	}

	/** Clears what the purchases changed and reads save.wx back, as a restart does. */
	private static void restart() {
		clear();
		// Only what was saved comes back, since clear() wiped the rest.
		Data.readData();
	}

	@Test
	public void gunOneIsBoughtEquippedUnequippedAndTakenIntoTheStage() {
		toGunRoom(1500, 0);
		// Gun 1 costs 1000, so 1500 leaves 500.
		tapToDialog(230, 237, Dialog.DIALOG_BUY_GUN);	// gun 1: buy
		tap(303, 324);	// pay in gold
		GameHost.waitFor(() -> Data.curGunState[1] == 1, 5000);
		assertEquals(500, Data.gold);

		tap(230, 267);	// equip
		GameHost.waitFor(() -> Data.CUR_ROLE_GUNS[1] == 1 && Data.curGunState[1] == 2, 5000);
		tap(230, 267);	// unequip
		GameHost.waitFor(() -> Data.CUR_ROLE_GUNS[1] == -1 && Data.curGunState[1] == 1, 5000);
		tap(230, 267);	// equip again
		GameHost.waitFor(() -> Data.CUR_ROLE_GUNS[1] == 1, 5000);

		tap(712, 451);	// start
		GameHost.waitFor(GameHost::inBattle, 30000);
		assertEquals(0, GameLogic.getGameRole().getGunId(0));
		assertEquals(1, GameLogic.getGameRole().getGunId(1));

		GameHost.stop();	// no kill rewards while the save is read back
		restart();
		assertEquals(500, Data.gold);
		assertEquals(2, Data.curGunState[1]);
		// Slot 0 holds gun 0, slot 1 holds gun 1, and the other slots are empty.
		assertArrayEquals(new int[] { 0, 1, -1, -1, -1 }, Data.CUR_ROLE_GUNS);
	}

	@Test
	public void purchasesWithTooLittleGoldOrJewelsAreRefused() {
		toGunRoom(999, 0);
		tapToDialog(230, 237, Dialog.DIALOG_BUY_GUN);
		tapToDialog(303, 324, Dialog.DIALOG_GOLD_NO);	// 1000 gold asked
		tap(400, 324);	// OK
		GameHost.waitFor(() -> GameHost.dialog() == null, 5000);

		tapToDialog(230, 237, Dialog.DIALOG_BUY_GUN);
		tapToDialog(497, 324, Dialog.DIALOG_JEWEL_NO);	// 1000/10000+1 = 1 jewel asked
		assertEquals(999, Data.gold);
		assertEquals(0, Data.skill);
		assertEquals(0, Data.curGunState[1]);
		tap(400, 324);
		GameHost.waitFor(() -> GameHost.dialog() == null, 5000);

		// 1 jewel is the price 1000/10000+1.
		Data.skill = 1;
		tapToDialog(230, 237, Dialog.DIALOG_BUY_GUN);
		tap(497, 324);	// one jewel is enough
		GameHost.waitFor(() -> Data.curGunState[1] == 1, 5000);
		assertEquals(0, Data.skill);
		assertEquals(999, Data.gold);
	}

	@Test
	public void aShortSlotDropdownStaysPutWhenDragged() {
		toGunRoom(0, 0);
		ChooseGun room = (ChooseGun) GameHost.screen();
		tap(521, 353);	// slot 1: the dropdown holds only "unequip"
		GameHost.waitFor(() -> (Boolean) GameHost.field(room, "isChangeGun"), 5000);
		GameHost.touch(MotionEvent.ACTION_DOWN, 600, 265);
		GameHost.sleep(150);
		GameHost.touch(MotionEvent.ACTION_MOVE, 560, 265);	// drag left
		// About 240 ms of frames after the drag, with the dropdown's offset still 0.
		for (int i = 0; i < 8; i++) {
			GameHost.sleep(30);
			assertEquals(0, GameHost.field(room, "changeGunSetX"));
		}
		GameHost.touch(MotionEvent.ACTION_UP, 560, 265);
	}

	@Test
	public void skillUpgradeTakesItsPriceUpToTheMaxLevel() {
		toGunRoom(5000, 0);
		tap(240, 36);	// role room
		tapToDialog(193, 275, Dialog.DIALOG_UP_SKILL);	// role 0, slot 1: shield (skill 2), level 0
		tap(303, 324);	// pay in gold
		GameHost.waitFor(() -> Data.skillLevel[2] == 1, 5000);
		// The price is indexed by the current level: level 0 pays upSkillMoney[0].
		assertEquals(5000 - Data.upSkillMoney[0], Data.gold);

		Data.skillLevel[2] = 9;
		// The exact price for 9 to 10, so nothing is left.
		Data.gold = Data.upSkillMoney[9];
		tapToDialog(193, 275, Dialog.DIALOG_UP_SKILL);
		tap(303, 324);
		GameHost.waitFor(() -> Data.skillLevel[2] == 10, 5000);
		assertEquals(0, Data.gold);

		Data.gold = 100000;
		tapToDialog(193, 275, Dialog.DIALOG_SKILL_MAX_LEVEL);	// no upgrade offered at 10
		tap(400, 324);	// OK
		GameHost.waitFor(() -> GameHost.dialog() == null, 5000);
		assertEquals(10, Data.skillLevel[2]);
		assertEquals(100000, Data.gold);

		restart();
		assertEquals(10, Data.skillLevel[2]);
		// The skill level set in the gun-room save is still there.
		assertEquals(1, Data.skillLevel[0]);
	}

	@Test
	public void lockedRoleIsBoughtWhenGoldSuffices() {
		// The role's price +5, so 5 must be left.
		toGunRoom(Data.ROLE_PRICE[0] + 5, 0);
		tap(240, 36);	// role room
		tap(150, 146);	// role 1, locked
		tapToDialog(700, 366, Dialog.DIALOG_BUY_ROLE);
		tap(400, 324);
		GameHost.waitFor(() -> Data.headState[1] == 1, 5000);	// owned and sent to battle
		assertEquals(5, Data.gold);
		assertNull(GameHost.dialog());

		restart();
		// Only one role is at 1, the one sent to battle; role 0 drops to 0, owned.
		assertArrayEquals(new int[] { 0, 1, -1, -1 }, Data.headState);
		assertEquals(1, Data.curRoleIndex);
		assertEquals(5, Data.gold);
	}
}
