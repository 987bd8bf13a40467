package com.welmevio.alienshooter;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.welmevio.alienshooter.game.Data;
import com.welmevio.alienshooter.game.GameLogic;
import com.welmevio.alienshooter.pyy.Util;
import com.welmevio.alienshooter.screen.MainGame;
import com.welmevio.alienshooter.screen.ScreenManager;
import com.welmevio.alienshooter.screen.StandardScreen;
import com.welmevio.alienshooter.tools.DeviceConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's part that Robolectric's SurfaceView lacks: a surface whose canvas is an 800x480 frame,
 * and its creation, which starts the game loop, and media info for the music files. Also taps, waits and frame capture for tests and Play.
 */
@Implements(SurfaceView.class)
public class GameHost extends ShadowSurfaceView {

	/**
	 * Static: made by start(), drawn into on every lockCanvas, and read by tests and savePng.
	 */
	static Bitmap frame;

	private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
		@Override
		public Canvas lockCanvas() {
			// A new Canvas over the same bitmap each time, so the frame always holds the game's
			// last drawing.
			return new Canvas(frame);
		}
	};

	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	/** Starts MainActivity as Android does, creates the game's surface and waits for the main menu. */
	public static MainActivity start() {
		// Every source reports 1500 ms, so the game's music players can prepare and play.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));	// music files play
		// Made at game size before the surface exists, since the loop draws as soon as it starts.
		frame = Bitmap.createBitmap(DeviceConfig.WIDTH, DeviceConfig.HEIGHT, Bitmap.Config.ARGB_8888);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The cast holds because getHolder here returns a FakeSurfaceHolder.
		FakeSurfaceHolder surface = (FakeSurfaceHolder) ScreenManager.getInstance().getHolder();
		// Robolectric does not create the surface itself. These callbacks start the game loop.
		for (SurfaceHolder.Callback callback : surface.getCallbacks()) {
			callback.surfaceCreated(surface);
		}
		// The menu is ready once curStartIndex reaches 19.
		waitFor(() -> field(screen(), "curStartIndex").equals(19), 20000);
		return activity;
	}

	/** Ends the game loop. */
	public static void stop() {
		ScreenManager.getInstance().exit();
		// Gives the loop thread time to end before the next test starts one.
		sleep(200);
	}

	public static StandardScreen screen() {
		return ScreenManager.getInstance().getCurrScreen();
	}

	/** The battle screen is loaded and its parts are made (the loading ends before they are; the skills come among the last). */
	public static boolean inBattle() {
		return screen() instanceof MainGame && !Data.isDrawLoading && GameLogic.getGameSkill() != null;
	}

	/** A tap at x,y of the 800x480 game space: press, release, then time for the game to react. */
	public static void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// Held 150 ms so that a frame sees the press.
		sleep(150);
		touch(MotionEvent.ACTION_UP, x, y);
		sleep(400);
	}

	/** Hands the game a touch as Android does and returns the event, which is Android's again once handled. */
	static MotionEvent touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		// Game coordinates are scaled to the device's pixels, which is what the game scales back
		// from.
		MotionEvent event = MotionEvent.obtain(now, now, action, x * DeviceConfig.SCALE_X, y * DeviceConfig.SCALE_Y, 0);
		ScreenManager.getInstance().onTouchEvent(event);
		return event;
	}

	/** The dialog the screen manager shows over the screen, or null. */
	public static Object dialog() {
		return field(ScreenManager.getInstance(), "dialogScreen");
	}

	/** Runs what the game thread posted to the main looper (dialogs, payments). */
	public static void idleMain() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps until the game shows the wanted result, giving it time after each tap. */
	public static void tapUntil(int x, int y, BooleanSupplier done) {
		// At most 5 taps of up to 4 s each, so about 23 s before failing.
		for (int i = 0; i < 5 && !done.getAsBoolean(); i++) {
			tap(x, y);
			try {
				waitFor(done, 4000);
			} catch (AssertionError stillWaiting) {
			}
		}
		if (!done.getAsBoolean()) {
			throw new AssertionError("tap at " + x + "," + y + " had no effect");
		}
	}

	public static void waitFor(BooleanSupplier condition, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		// The condition is checked before the deadline, so a true condition passes even with a
		// timeout of 0.
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			sleep(50);
		}
	}

	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Unchecked, so the helpers can be used inside lambdas.
			throw new RuntimeException(e);
		}
	}

	/** A private field of the game's object, read as the game left it. */
	public static Object field(Object owner, String name) {
		try {
			// getDeclaredField looks only at the runtime class. A field declared in a superclass
			// throws, wrapped as a RuntimeException.
			java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** Turns every random roll of the game to its lowest value (a crit on each hit), or back to chance. */
	public static void lowestRolls(boolean lowest) {
		Util.random = lowest ? new Random() {
			@Override
			public int nextInt() {
				return 0;
			}
		} : new Random();
	}

	/** Sets a private field of the game's object, the state a case starts from. */
	public static void set(Object owner, String name, Object value) {
		try {
			java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			f.set(owner, value);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** Robolectric's SoundPool, which also keeps the stream ids that pause and stop were given. */
	@Implements(SoundPool.class)
	public static class Sounds extends ShadowSoundPool {
		/**
		 * Static: ids collect across every SoundPool and every test in this JVM.
		 */
		static final List<Integer> paused = new ArrayList<>(), stopped = new ArrayList<>();

		@Implementation
		protected void pause(int streamID) {
			// Only recorded; Robolectric's own pause is not called.
			paused.add(streamID);
		}

		@Implementation
		protected void stop(int streamID) {
			stopped.add(streamID);
		}
	}

	public static void savePng(File file) throws java.io.IOException {
		// Writes whatever the frame last held, and needs start() to have made it.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
