package com.welmevio.alienshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.welmevio.alienshooter.screen.Help;
import com.welmevio.alienshooter.screen.MainMenu;
import com.welmevio.alienshooter.tools.AudioTools;
import com.welmevio.alienshooter.tools.DeviceConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The screen is 800x480 dp at mdpi, so one dp is one pixel and the taps below land directly in the
 * 800x480 game space.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = { GameHost.class, GameHost.Sounds.class })
public class MainMenuTest {

	@After
	public void stop() {
		// Every case calls GameHost.start, so each one is stopped here before the next case starts
		// its own activity.
		GameHost.stop();
	}

	@Test
	public void startShowsTheDrawnMainMenuAndItsButtonsWork() {
		MainActivity activity = GameHost.start();
		assertTrue(GameHost.screen() instanceof MainMenu);
		// The pixel at (400, 330) is where the start button is tapped elsewhere. A non-black value
		// there shows the menu was really drawn, not just set as the screen.
		assertNotEquals(Color.BLACK, GameHost.frame.getPixel(400, 330));	// start button

		GameHost.tap(755, 350);	// help
		GameHost.waitFor(() -> GameHost.screen() instanceof Help, 5000);
		GameHost.tap(750, 50);	// return
		GameHost.waitFor(() -> GameHost.screen() instanceof MainMenu, 5000);

		// The music tap waits until curStartIndex reaches 19, the same point SignTest waits for
		// before tapping start.
		GameHost.waitFor(() -> GameHost.field(GameHost.screen(), "curStartIndex").equals(19), 10000);
		GameHost.tap(45, 430);	// music
		GameHost.waitFor(() -> !DeviceConfig.AUDIO, 5000);

		// Releasing the back key brings up the quit dialog.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// The pause and the main-looper run let the dialog actually be shown before it is looked
		// up.
		GameHost.sleep(300);
		GameHost.idleMain();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		GameHost.waitFor(() -> {	// the game loop ends, then exitApplication finishes the activity
			GameHost.idleMain();
			return activity.isFinishing();
		}, 5000);
	}

	@Test
	public void aTapActsThoughAndroidReusesItsEventsOnceHandled() {
		GameHost.start();
		GameHost.touch(MotionEvent.ACTION_DOWN, 755, 350).setAction(MotionEvent.ACTION_CANCEL);	// help; the object is refilled at once
		GameHost.sleep(150);
		GameHost.touch(MotionEvent.ACTION_UP, 755, 350).setAction(MotionEvent.ACTION_CANCEL);
		GameHost.waitFor(() -> GameHost.screen() instanceof Help, 5000);
	}

	@Test
	public void soundsAndMusicPauseStopAndPlayAgain() {
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// Every player created from here on is collected, so the menu's new one can be picked out
		// below.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> {
			shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);	// a call in a wrong state throws, as on a device
			players.add(shadow);
		});
		GameHost.start();
		DeviceConfig.AUDIO = true;	// the statics outlive the other case's activity, which turns music off
		AudioTools.destroyMusic("Music/MainMenu.mp3");	// a new menu player, as on the way back from help
		AudioTools.playMusic("Music/MainMenu.mp3", true);
		ShadowMediaPlayer menuMusic = players.get(players.size() - 1);
		// After stop, a MediaPlayer needs prepare before start. In ASSERT mode a replay that
		// skipped prepare would throw here instead of reaching STARTED.
		AudioTools.stopMusic("Music/MainMenu.mp3");
		AudioTools.playMusic("Music/MainMenu.mp3", true);
		assertEquals(ShadowMediaPlayer.State.STARTED, menuMusic.getState());
		AudioTools.playMusic("Music/None.mp3", true);	// a track or sound that fails to load plays nothing
		AudioTools.playSound("Sound/None.mp3", 0);

		// Robolectric's SoundPool loads every sample as 0 and starts every stream as 1
		GameHost.Sounds.paused.clear();
		// Earlier sound calls may already have recorded ids, so both lists start empty.
		GameHost.Sounds.stopped.clear();
		AudioTools.playSound("Sound/Btn.mp3", 0);
		AudioTools.pauseSound("Sound/Btn.mp3");
		AudioTools.stopSound("Sound/Btn.mp3");
		// The stream id 1 that play returned must reach both pause and stop for the same sound
		// name.
		assertEquals(Arrays.asList(1), GameHost.Sounds.paused);
		assertEquals(Arrays.asList(1), GameHost.Sounds.stopped);
	}
}
