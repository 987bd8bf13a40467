/*
 * Plain data holder with only public fields and no behaviour: the map draw offset, visible rows
 * and columns, cell coordinates, tile top-left corner, and the camera rectangle.
 */
package com.welmevio.alienshooter.map;

public class Camera {

	// 实际绘制地图的X,Y坐标
	public int m_nOffSetX;
	public int m_nOffSetY;

	// 摄像机范围内行数,列数
	public int m_nRows;
	public int m_nColumns;
	// 对应行,列坐标
	public int m_nCellX;
	public int m_nCellY;
	// 绘制地图图块左上角坐标
	public int m_nCellLtX;
	public int m_nCellLtY;
	// Camera范围坐标
	public int m_nX;
	public int m_nY;
	// Camera范围高,宽
	public int m_nHeight;
	public int m_nWidth;
}
