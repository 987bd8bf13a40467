/*
 * Wraps Math sin, cos and atan2 for fixed-point callers, scaling the angle by 4096 on the way in
 * and the result on the way out.
 */
package com.welmevio.alienshooter.pyy;

/**
 * 定点数学: 12位小数 (4096 = 1.0), 角度为定点弧度 (25736 = 2π)
 */
public final class MathFP {

	public static int sin(int r) {
		return (int) Math.round(Math.sin(r / 4096.0) * 4096.0);
	}

	public static int cos(int r) {
		return (int) Math.round(Math.cos(r / 4096.0) * 4096.0);
	}

	/**
	 * 从源点指向目标点的角度 (整数度, 0..359, 屏幕向上为90)
	 */
	public static int myActTan(int dy, int dx) {
		// dy is negated because screen y grows downward: dy = -5 with dx = 0 gives 90.
		int d = (int) Math.round(Math.toDegrees(Math.atan2(-dy, dx)));
		return d < 0 ? d + 360 : d % 360;
	}
}
