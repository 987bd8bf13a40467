/*
 * Holds a one-shot effect's position and type; ct stays null until other code assigns it.
 */
package com.welmevio.alienshooter.game;

import com.welmevio.alienshooter.pyy.Cartoon;

/**
 * 一次性动画特效: 位置, 类型和它的动画
 */
public class CartoonEffect {
	public int x;
	public int y;
	public int type;
	public Cartoon ct;

	public CartoonEffect(int x, int y, int type) {
		this.x = x;
		this.y = y;
		this.type = type;
	}
}
