package com.welmevio.alienshooter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welmevio.alienshooter.game.Data;
import com.welmevio.alienshooter.map.GameMap;
import com.welmevio.alienshooter.pyy.AStar;
import com.welmevio.alienshooter.pyy.MathFP;

import org.junit.Test;

/** The enemies' A* walk over the chapter map and the fixed-point angles the role aims with. */
public class PathAndAngleTest {

	private final AStar aStar = new AStar();

	@Test
	public void pathsGoAroundWallsAndFallBackToStartAndEndWhenNoWayExists() {
		// Data.curBigLevel picks the chapter map that GameMap reads; chapter 0 holds the wall the
		// checks rely on.
		Data.curBigLevel = 0;
		assertTrue(!GameMap.isFloor(4, 7) && !GameMap.isFloor(4, 8) && GameMap.isFloor(4, 6));	// a wall in row 4
		for (int mode = 0; mode < 2; mode++) {
			// findPath takes col, row pairs and returns {col, row} cells, while isFloor takes the
			// row first.
			int[][] path = aStar.findPath(7, 3, 7, 5, mode);	// {col, row}: from above the wall to below it
			// (7,3) (6,3) (6,4) (6,5) (7,5): four steps plus the start make 5 cells.
			assertEquals("shortest way round, by col 6", 5, path.length);
			assertArrayEquals(new int[] { 7, 3 }, path[0]);
			assertArrayEquals(new int[] { 7, 5 }, path[4]);
			for (int i = 0; i < path.length; i++) {
				assertTrue(GameMap.isFloor(path[i][1], path[i][0]));
				if (i > 0) {
					// Each step moves exactly one cell, up, down or sideways, never diagonally.
					assertEquals(1, Math.abs(path[i][0] - path[i - 1][0]) + Math.abs(path[i][1] - path[i - 1][1]));
				}
			}
		}
		// |9-4| + |10-1| = 14 steps plus the start cell gives 15, so the way needs no detour.
		assertEquals("door to base", 5 + 9 + 1, aStar.findPath(4, 1, 9, 10, 0).length);
		assertArrayEquals(new int[][] { { 3, 3 } }, aStar.findPath(3, 3, 3, 3, 0));

		int[][] map = GameMap.allMapData[0];
		// The map is indexed [row][col], and a 2 there is a wall.
		map[1][10] = map[3][10] = map[2][9] = map[2][11] = 2;	// walls all round row 2, col 10
		// allMapData is static and shared by every test, so the walls are removed even if the
		// check fails.
		try {
			assertArrayEquals(new int[][] { { 0, 0 }, { 10, 2 } }, aStar.findPath(0, 0, 10, 2, 0));
		} finally {
			map[1][10] = map[3][10] = map[2][9] = map[2][11] = 0;
		}
		assertEquals("reachable again", 10 + 2 + 1, aStar.findPath(0, 0, 10, 2, 0).length);
		// A start off the map, or an end at col 20, also gets only the two ends back.
		assertArrayEquals(new int[][] { { -1, 0 }, { 5, 5 } }, aStar.findPath(-1, 0, 5, 5, 0));
		assertArrayEquals(new int[][] { { 5, 5 }, { 20, 5 } }, aStar.findPath(5, 5, 20, 5, 1));
	}

	@Test
	public void resizeArrayDropsOrOpensCellsInANewArray() {
		int[] a = { 1, 1 }, b = { 2, 2 }, c = { 3, 3 };
		int[][] path = { a, b, c };
		// A negative count drops that many cells at the index and a positive one opens null cells.
		// Either way the result is a new array and the old one is left as it was.
		assertArrayEquals(new int[][] { b, c }, AStar.resizeArray(path, 0, -1));	// the enemy drops the reached cell
		assertArrayEquals(new int[][] { a, c }, AStar.resizeArray(path, 1, -1));
		assertArrayEquals(new int[][] { a, null, null, b, c }, AStar.resizeArray(path, 1, 2));
		assertArrayEquals(new int[][] { a, b, c }, path);
	}

	@Test
	public void anglesInFixedPointAndFromTheRoleToTheTapWithUpAt90() {
		// the game turns degrees into MathFP's radians as deg * 25736 / 360; 4096 is 1
		assertEquals(4096, MathFP.sin(90 * 25736 / 360));
		assertEquals(-4096, MathFP.cos(180 * 25736 / 360));
		for (int deg = 0; deg < 360; deg++) {
			double rad = Math.toRadians(deg);
			// A tolerance of 2 in 4096 covers the truncation in the integer degree conversion.
			assertEquals(deg + "°", Math.sin(rad) * 4096, MathFP.sin(deg * 25736 / 360), 2);
			assertEquals(deg + "°", Math.cos(rad) * 4096, MathFP.cos(deg * 25736 / 360), 2);
		}

		// myActTan takes tapY - roleY, tapX - roleX (screen y grows downwards)
		assertEquals(0, MathFP.myActTan(0, 100));
		// A negative y difference means the tap is above the role, so up and right give 45.
		assertEquals(45, MathFP.myActTan(-100, 100));
		assertEquals(90, MathFP.myActTan(-100, 0));
		assertEquals(135, MathFP.myActTan(-100, -100));
		assertEquals(180, MathFP.myActTan(0, -100));
		assertEquals(225, MathFP.myActTan(100, -100));
		assertEquals(270, MathFP.myActTan(100, 0));
		assertEquals(315, MathFP.myActTan(100, 100));
		// Angles stay in 0..359 and never wrap round to 360.
		assertEquals(359, MathFP.myActTan(1, 100));
		for (int deg = 0; deg < 360; deg++) {	// back from the point the muzzle is put at for that angle
			int dx = 1000 * MathFP.cos(deg * 25736 / 360) / 4096;
			// Negated because screen y grows downwards, matching what myActTan expects.
			int dy = -1000 * MathFP.sin(deg * 25736 / 360) / 4096;
			assertEquals(deg, MathFP.myActTan(dy, dx), 1);
		}
	}
}
