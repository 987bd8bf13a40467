package com.obvetor.framework;

import android.graphics.Paint;

/**
 * <p>
 * Android のGLESで画面描画を実装していきます。
 * </p>
 */
public class GraphicsGL extends GraphicsCG {
	private int m_nFontSize;
	
	private int m_nFontHeight;
	
	private int m_nFontHeightHalf;
	
	private Paint m_oPaint;
	
	public GraphicsGL( ICG activity )
	{
		super( activity );
		m_oPaint = new Paint();
	}
	
	public Paint getPaint()
	{
		return m_oPaint;
	}
	
	/**
	 * フォントの描画サイズを指定します。
	 * @param nSize
	 * @return フォントの高さを返す。
	 */
	public int setFontSize( int nSize )
	{
		m_nFontSize = nSize;

		m_oPaint.setTextSize( m_nFontSize );
		// Line height is estimated as 1.5 times the font size, e.g. size 20 gives 30. This must be
		// called before drawing text, or the height stays 0.
		m_nFontHeight = ((nSize * 3) >> 1);
		m_nFontHeightHalf = m_nFontHeight >> 1;
		return m_nFontHeight;
	}
	
	/**
	 * フォントの高さを取得します。
	 * @return フォントの高さ
	 */
	public int getFontHeight()
	{
		return m_nFontHeight;
	}	
	
	
	/**
	 * フォントの半分の高さを取得します。
	 * @return フォントの半分の高さ
	 */
	public int getFontHeightHalf()
	{
		return m_nFontHeightHalf;
	}	
	
	public int getFontHeight( int nFontSize )
	{
		nFontSize = (nFontSize * 3) >> 1;
		return nFontSize;
	}
	
	public int getTextWidths( String text , float[] widths )
	{
		return m_oPaint.getTextWidths( text, widths );
	}
	
	
	public void drawString(String text, int x, int y, int anchor) {
		// Every string is rendered to a text image at the current font size and colour, with
		// filter 9728, then queued like any image.
		Image img = ImageText.createTextImage( text , m_nFontSize , gl_color , 9728 );
		drawImage( img , x , y , anchor );
	}
	
	/**
	 * 画像を描画します。
	 * @param img Image
	 * @param x int
	 * @param y int
	 * @param bMirror boolean
	 * @param angle float
	 * @param zoom float
	 */
	public void drawRegion(Image img, int x, int y, boolean bMirror, float angle, float zoom) {
		int tmp_nMirror = bMirror ? 2 : 0 ;
		// zoom is converted to the percentage that the base drawRegion expects, e.g. 1.25 becomes
		// 125.
		int tmp_nZoom = (int)( 100.0f * zoom );

		super.drawRegion( img, 0, 0, img.getWidth(), img.getHeight(), x, y, tmp_nMirror, angle, tmp_nZoom , gl_color );
	}
	
	/**
	 * 画像を描画します。
	 * @param img Image
	 * @param src_x int
	 * @param src_y int
	 * @param src_width int
	 * @param src_height int
	 * @param anchor int
	 * @param x int
	 * @param y int
	 * @param bMirror boolean
	 * @param angle int
	 * @param zoom int
	 */
	public void drawRegion( Image img , int src_x , int  src_y , int src_width ,  int src_height , int anchor , int x , int y , boolean bMirror ,int angle , int zoom ) {
		int tmp_nMirror = bMirror ? 2 : 0 ;
	
		super.drawRegion( img, src_x, src_y, src_width, src_height, x, y, tmp_nMirror, angle, zoom , gl_color );
	}
}
