/*
 * Builds a 12×20 cell map for each of the 12 big levels in the static block, with walls on rows 4
 * and 7. The helpers turn a cell into its pixel centre and test a cell against the current big
 * level's map.
 */
package com.welmevio.alienshooter.map;

import com.welmevio.alienshooter.game.Data;

/**
 * 地图: 800x480的屏幕分为12行20列的格子, 每个大关一张地图
 * 格子的值: 0 地面(敌人可走), 2 墙(子弹在此爆炸)
 */
public class GameMap {

	public static final int blockW = 40;	// 格子宽
	public static final int blockH = 40;	// 格子高
	public static final int maxHang = 12;	// 行数
	public static final int maxLie = 20;	// 列数

	public static final int[][][] allMapData = new int[12][maxHang][maxLie];	// [大关][行][列]

	static {
		// 每关两排短墙, 位置随大关错开
		for (int b = 0; b < allMapData.length; b++) {
			for (int c = 0; c < maxLie; c++) {
				// The walls shift with the big level; level 0 walls row 4 at columns 0, 1, 7, 8,
				// 14 and 15.
				if ((c + b) % 7 < 2) {
					allMapData[b][4][c] = 2;
				}
				if ((c + 2 * b) % 9 < 2) {
					allMapData[b][7][c] = 2;
				}
			}
		}
	}

	// 格子中心的横坐标
	public static int getX(int col) {
		// Column 3 gives 3·40 + 20 = 140.
		return col * blockW + blockW / 2;
	}

	// 格子中心的纵坐标
	public static int getY(int row) {
		return row * blockH + blockH / 2;
	}

	// 是否为地面
	public static boolean isFloor(int row, int col) {
		// Cells off the grid count as not floor.
		return row >= 0 && row < maxHang && col >= 0 && col < maxLie
				&& allMapData[Data.curBigLevel][row][col] == 0;
	}
}
