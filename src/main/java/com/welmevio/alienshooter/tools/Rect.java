package com.welmevio.alienshooter.tools;

/**
 * 矩形: 左上角坐标与宽高
 */
public class Rect
{
	/**
	 * Spans m_nX to m_nX + m_nW and m_nY to m_nY + m_nH.
	 */
	public int m_nX;//左上角横坐标
	public int m_nY;//左上角纵坐标
	public int m_nW;//宽
	public int m_nH;//高
}
