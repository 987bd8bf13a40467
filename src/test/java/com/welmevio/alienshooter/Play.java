package com.welmevio.alienshooter;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts the game: mvn test -Dtest=Play -Dtaps="x,y x,y ..." (taps in the 800x480 game space).
 * After the start and after each tap it writes the frame to target/play/N.png and prints the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = GameHost.class)
public class Play {

	@Test
	public void play() throws Exception {
		GameHost.start();
		show(0, "start");
		// An unset property gives one empty string, which the loop skips.
		String[] taps = System.getProperty("taps", "").trim().split("\\s+");
		for (int i = 0; i < taps.length; i++) {
			if (taps[i].isEmpty()) {
				continue;
			}
			String[] xy = taps[i].split(",");
			GameHost.tap(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
			// Each tap gets 1.5 s plus a main-looper run before its frame is saved.
			GameHost.sleep(1500);
			GameHost.idleMain();
			show(i + 1, taps[i]);
		}
		GameHost.stop();
	}

	private static void show(int n, String what) throws Exception {
		File png = new File("target/play/" + n + ".png");
		GameHost.savePng(png);
		System.out.println("PLAY " + what + " -> " + GameHost.screen().getClass().getSimpleName() + " (" + png + ")");
	}
}
