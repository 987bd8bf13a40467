package com.welmevio.alienshooter.tools;

/**
 * 坐标点
 */
public class Round
{
	public int m_nX;//横坐标
	public int m_nY;//纵坐标
	public int m_nR;//圆半径

	/**
	 * 设置坐标点
	 * @param x
	 * (int) 横坐标
	 * @param y
	 * (int) 纵坐标
	 */
	public void setPoint(int x, int y)
	{
		m_nX = x;
		m_nY = y;
	}

	/**
	 * 设置圆
	 * @param x
	 * @param y
	 * @param r
	 */
	public void setRound(int x, int y, int r)
	{
		m_nX = x;
		m_nY = y;
		m_nR = r;
	}
}
