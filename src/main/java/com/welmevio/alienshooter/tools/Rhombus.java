package com.welmevio.alienshooter.tools;

/**
 * 菱形: 中心坐标与整体宽高
 */
public class Rhombus
{
	/**
	 * Centre point; the corners lie m_nW/2 and m_nH/2 from it.
	 */
	public int m_nX;//中心横坐标
	public int m_nY;//中心纵坐标
	public int m_nW;//宽
	public int m_nH;//高
}
