package com.welmevio.alienshooter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.welmevio.alienshooter.anu.AnuData;
import com.welmevio.alienshooter.anu.AnuPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The anu loader and player on tables set here (no .anu file), with two placeholder images. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = GameHost.class)
public class AnuTest {

	/**
	 * Slices refer to these images by index 0 and 1.
	 */
	private static final String[] IMAGES = { "ChooseGun/Add.png", "ChooseGun/AddSmall.png" };

	@Before
	public void create() {
		Robolectric.buildActivity(MainActivity.class).create();	// the asset manager; no game loop
	}

	/** Animation 0 is frame 0, slice 0 of image 0; animation 1 is frame 1, slice 1 of image 1. */
	private static AnuData data(boolean bSplitImg) {
		AnuData data = new AnuData("none.anu", IMAGES.clone(), true, bSplitImg, 9729);
		data.m_an2AnimationPool = new int[][] { { 0, 0 }, { 1, 1 } };
		data.m_an2FramePool = new int[][] { { 0, 0, 0, 0 }, { 1, 0, 0, 0 } };
		data.m_an3FrameClipPool = new int[][][] { { { 0, 0, 0, 0 } }, { { 1, 0, 0, 0 } } };
		// Per the asserts below, entries 3 and 4 are the slice size and entry 5 its index in
		// m_aImgClipImgBuf.
		data.m_an2ClipImg = new int[][] { { 0, 2, 3, 20, 10, 0 }, { 1, 4, 5, 8, 6, 0 } };
		return data;
	}

	@Test
	public void loadingASecondAnimationKeepsTheFirstOnesImagesAndSlices() {
		AnuData whole = data(false);
		whole.loadResAnimation(0, 9729);
		whole.loadResAnimation(1, 9729);
		// Both images stay loaded after the second animation loads.
		assertEquals(60, whole.m_aImgSource[0].getWidth());
		assertEquals(36, whole.m_aImgSource[1].getWidth());

		AnuData split = data(true);
		split.loadResAnimation(0, 9729);
		split.loadResAnimation(1, 9729);
		// In split mode each cut bitmap matches its slice: 20x10 and 8x6.
		for (int[] slice : split.m_an2ClipImg) {	// each slice holds its cut bitmap
			assertEquals(slice[3], split.m_aImgClipImgBuf[slice[5]].bmp.getWidth());
			assertEquals(slice[4], split.m_aImgClipImgBuf[slice[5]].bmp.getHeight());
		}
	}

	@Test
	public void playerPlaysEachLoopFromTheFirstFrameAndTakesDataWithoutAClipPool() {
		AnuData data = data(false);
		data.m_an2AnimationPool = new int[][] { { 0, 2 } };	// frames 0-2, each shown one tick
		data.m_an2FramePool = new int[][] { { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 } };
		data.m_an3FrameClipPool = null;	// draws nothing, so no collision boxes either
		AnuPlayer player = new AnuPlayer(data, 0, 0);
		// With no clip pool, the collision box is all zeros.
		assertArrayEquals(new int[4], player.getCollision(0, true));

		// The second argument is the loop count, per the 6-tick check.
		player.setAnimation(0, 2);
		// Starts at 1 so the update returning false is counted: 2 loops × 3 frames = 6.
		int ticks = 1;
		while (player.update()) {
			ticks++;
		}
		assertEquals("two loops of three frames", 6, ticks);
		assertFalse(player.isPlaying());
	}
}
