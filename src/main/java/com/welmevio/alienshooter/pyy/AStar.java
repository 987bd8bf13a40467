/*
 * Runs A* on the GameMap grid: each step costs 1, and the heuristic is the Manhattan distance to
 * the end. The next node is found by scanning every cell rather than by using a queue. resizeArray
 * is a separate helper that grows or shrinks an array of rows at a given index.
 */
package com.welmevio.alienshooter.pyy;

import com.welmevio.alienshooter.map.GameMap;

/**
 * A*寻路: 在GameMap的格子上找一条四方向相邻的路径
 */
public class AStar {

	/**
	 * 寻路
	 * @param mode 0 先试上下, 1 先试左右
	 * @return 从起点到终点(都包含)的格子 {列, 行}; 走不到时为 {起点, 终点}
	 */
	public int[][] findPath(int startCol, int startRow, int endCol, int endRow, int mode) {
		final int cols = GameMap.maxLie;
		final int rows = GameMap.maxHang;
		if (startCol == endCol && startRow == endRow) {
			return new int[][] { { endCol, endRow } };
		}
		if (startCol < 0 || startCol >= cols || startRow < 0 || startRow >= rows
				|| endCol < 0 || endCol >= cols || endRow < 0 || endRow >= rows) {
			return new int[][] { { startCol, startRow }, { endCol, endRow } };
		}
		// The order of directions breaks ties between equal paths, so mode sets whether vertical
		// or horizontal moves come first.
		final int[][] dirs = mode == 0 ? new int[][] { { 0, -1 }, { 0, 1 }, { -1, 0 }, { 1, 0 } }
				: new int[][] { { -1, 0 }, { 1, 0 }, { 0, -1 }, { 0, 1 } };
		int[] g = new int[cols * rows];
		int[] parent = new int[cols * rows];
		boolean[] closed = new boolean[cols * rows];
		java.util.Arrays.fill(g, Integer.MAX_VALUE);
		java.util.Arrays.fill(parent, -1);
		int start = startRow * cols + startCol;
		int end = endRow * cols + endCol;
		g[start] = 0;
		while (true) {
			// 取F值最小的开放节点
			int cur = -1;
			int best = Integer.MAX_VALUE;
			for (int i = 0; i < g.length; i++) {
				if (!closed[i] && g[i] != Integer.MAX_VALUE) {
					int f = g[i] + Math.abs(i % cols - endCol) + Math.abs(i / cols - endRow);
					// The strict < keeps the lowest index among nodes with equal f.
					if (f < best) {
						best = f;
						cur = i;
					}
				}
			}
			// No open node is left, so the end cannot be reached; the same pair is returned as for
			// out-of-range input.
			if (cur == -1) {
				return new int[][] { { startCol, startRow }, { endCol, endRow } };
			}
			if (cur == end) {
				break;
			}
			closed[cur] = true;
			for (int[] d : dirs) {
				int c = cur % cols + d[0];
				int r = cur / cols + d[1];
				int next = r * cols + c;
				if (c < 0 || c >= cols || r < 0 || r >= rows || closed[next]
						|| (next != end && !GameMap.isFloor(r, c))) {
					continue;
				}
				if (g[cur] + 1 < g[next]) {
					g[next] = g[cur] + 1;
					parent[next] = cur;
				}
			}
		}
		// g[end] steps give g[end] + 1 cells. The loop walks the parent links back from the end
		// and stops after the start, whose parent is -1.
		int[][] path = new int[g[end] + 1][];
		for (int i = end, k = path.length - 1; i != -1; i = parent[i], k--) {
			path[k] = new int[] { i % cols, i / cols };
		}
		return path;
	}

	/**
	 * 返回新数组: 在index处插入delta个空位(delta>0)或删去-delta个元素(delta<0)
	 */
	public static int[][] resizeArray(int[][] array, int index, int delta) {
		int[][] result = new int[array.length + delta][];
		System.arraycopy(array, 0, result, 0, index);
		// With length 5, index 2 and delta -2, two elements are dropped by copying one from 4 to
		// 2. With delta 1, three are copied from 2 to 3, and result[2] is left null.
		int from = delta < 0 ? index - delta : index;
		int to = delta < 0 ? index : index + delta;
		System.arraycopy(array, from, result, to, array.length - from);
		return result;
	}
}
