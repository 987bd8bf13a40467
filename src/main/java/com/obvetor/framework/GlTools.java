package com.obvetor.framework;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class GlTools implements GraphicsConst {
		
	static public int m_nTextScrollStep = -3;
	
	private final static Matrix MATRIX = new Matrix();
		
	public static Matrix getMatrix() {
		MATRIX.reset();
		return MATRIX;
	}
	
	public static Image createImage(String resName , int filter) {
		return Image.createImage( resName , filter );
	}
	
	public static Image createImage(String resName ) {
		return Image.createImage( resName , 9729 );
	}
	
	public static Image createImage(Image playerImage, int x, int y, int w,
			int h, int transform) {
		// The matrix is the shared static instance, reset on fetch. Another getMatrix() call
		// before createBitmap would wipe these settings.
		Matrix tmp_oMatrix = getMatrix();
		
		int tmp_nImgW = playerImage.getWidth();
		int tmp_nImgH = playerImage.getHeight();
		int tmp_nTranslateX = 0; 
		int tmp_nTranslateY = 0; 
		int tmp_nScaleX = 1;
		int tmp_nScaleY = 1;
		// Transform 2 flips horizontally and 1 flips both axes. Any other value leaves the
		// identity scale and zero translation.
		switch(transform)
		{
		case 2:
			tmp_nScaleX = -1;
			tmp_nTranslateX = x + tmp_nImgW;
			break;
		case 1:
			tmp_nScaleX = -1;
			tmp_nScaleY = -1;
			tmp_nTranslateX = x + tmp_nImgW;
			tmp_nTranslateY = y + tmp_nImgH;
			break;
		}
		tmp_oMatrix.postScale( tmp_nScaleX, tmp_nScaleY );
		tmp_oMatrix.postTranslate( tmp_nTranslateX, tmp_nTranslateY );
				
		Bitmap tmp_oBmp = Bitmap.createBitmap( playerImage.bmp, x, y, w, h, tmp_oMatrix, true);
		
		Image imgBuff = new Image();
		imgBuff.bmp = tmp_oBmp;
		imgBuff.m_bDestroy = false;
		imgBuff.ref = new ImageInfo();
		imgBuff.ref.width = w;
		imgBuff.ref.height = h;
		
		return imgBuff;
	}

	/**
	 * 画面を塗りつぶします。
	 * @param g GraphicsGL
	 * @param color int
	 */
	public static void fillScreen(GraphicsGL g, int color) {
		// Clears with a fixed 800x480 rectangle in untranslated coordinates, so it assumes that
		// logical screen size.
		resetScreen( g );
		g.setColor( color );		
		g.fillRect( 0, 0, 800, 480 );
	}
	
	public static void resetScreen( GraphicsGL gl )
	{
	}
	
	/**
	 * 画像を描写します。
	 * @param gl GraphicsGL
	 * @param img Image
	 * @param src_x int
	 * @param src_y int
	 * @param src_w int
	 * @param src_h int
	 * @param transform int
	 * @param x int
	 * @param y int
	 * @param anchor int
	 */
	public static void drawRegion(GraphicsGL gl,Image img,int src_x, int src_y, int src_w,
			int src_h, int transform, int x, int y, int anchor)
	{
		gl.drawRegion( img , src_x, src_y, src_w, src_h, transform, x, y, anchor ); 		
	}
	
	/**
	 * 画像を描画します。
	 * @param gl GraphicsGL
	 * @param img Image
	 * @param x int
	 * @param y int
	 * @param bMirror boolean
	 * @param angle float
	 * @param zoom float
	 */
	public static void drawRegion( GraphicsGL gl , Image img ,int x , int y , boolean bMirror , float angle, float zoom )
	{		
		gl.drawRegion(img, x, y, bMirror, angle, zoom);
	}
	
	/**
	 * 画像を描画します。
	 * @param gl GraphicsGL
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
	public static void drawRegion(GraphicsGL gl , Image img , int src_x , int  src_y , int src_width ,  int src_height , int anchor , int x , int y , boolean bMirror , int angle , int zoom ) {
		gl.drawRegion(img, src_x, src_y, src_width, src_height, anchor, x, y, bMirror, angle, zoom); 		
	}
	
	/**
	 * 画像を繰り返し描画します。
	 * @param gl GraphicsGL
	 * @param imgBG Image
	 * @param x int
	 * @param y int
	 * @param w int
	 * @param h int
	 */
	public static void drawTileBG(GraphicsGL gl, Image imgBG,
			int x, int y, int w, int h) {
		// A zero-width or zero-height image would never advance the loop and would spin forever.
		int tmp_nW = imgBG.getWidth();
		int tmp_nH = imgBG.getHeight();
		
		int tmp_nEndX = x + w;
		int tmp_nEndY = y + h;
		for( int i = x; i < tmp_nEndX; i += tmp_nW )
		{
			for( int j = y; j < tmp_nEndY; j += tmp_nH )
			{
				// Each tile is drawn one pixel up and left of its grid cell. The last tile may
				// overrun x+w or y+h, because nothing clips it.
				gl.drawImage( imgBG, i - 1, j - 1, 4097 );
			}	
		}
		
	}


	/**
	 * テキストを描画します。
	 * @param gl GraphicsGL
	 * @param s String
	 * @param x int
	 * @param y int
	 * @param anchor int
	 * @param colorText int
	 * @param colorSkirt int
	 */
	public static void drawGrossText(GraphicsGL gl, String s, int x, int y,
			int anchor, int colorText, int colorSkirt) {		
		gl.setColor( colorSkirt );
		gl.drawString( s, x, y - 1, anchor );
		gl.drawString( s, x + 1, y, anchor );
		gl.drawString( s, x, y + 1, anchor);
		gl.drawString( s, x - 1, y, anchor);

		gl.setColor( colorText );
		gl.drawString( s, x, y, anchor );
		
	}

	public static void drawText(GraphicsGL gl, String[] aStr, int x, int y , int w , int h , int anchor , int textStartY) {

		int tmp_nAstrLen = aStr.length;
		int tmp_nFontHeight = gl.getFontHeight();
		int i;
		int tmp_nX = x;
		int tmp_nY;
		
		// Bit 0x10 centres horizontally on the box and 0x100 right-aligns to it. The same anchor
		// is passed on so each string aligns to that point.
		if( ( anchor & 0x10 ) != 0 )
		{
			tmp_nX = x + ( w >> 1 );
		}
		else if( (anchor & 0x100) != 0 )
		{
			tmp_nX = x + w;
		}
		
		for( i = 0; i < tmp_nAstrLen; ++i )
		{
			tmp_nY = textStartY + i *  tmp_nFontHeight;
			// Lines are drawn only while their top falls between one font height above y and y+h.
			// Lines partly out of view are drawn unclipped.
			if( tmp_nY >= (y - tmp_nFontHeight) && tmp_nY <= ( y + h ) )
			{
				gl.drawString( aStr[i], tmp_nX, tmp_nY, anchor );
			}
		}		
	}	


	/**
	 * テキストを複数行描画します。
	 * @param gl GraphicsGL
	 * @param aStr String[]
	 * @param x int
	 * @param y int
	 * @param w int
	 * @param h int
	 * @param anchor int
	 * @param offSetY int
	 * @param scrollDirection int
	 * @return int
	 */
	public static int drawText(GraphicsGL gl, String[] aStr, int x, int y , int w , int h , int anchor , int offSetY , int scrollDirection) {
		int tmp_nAstrLen = aStr.length;
		int tmp_nFontHeight = gl.getFontHeight();
		boolean tmp_bScroll;
		
		//テキストをスクロールするための小細工
		int tmp_nTextScrollSpace = tmp_nFontHeight * 5;
		int tmp_nTextTotalH = tmp_nFontHeight * tmp_nAstrLen;
		
		int tmp_nSupplementY;
		int tmp_nTextStartY;

		// Text scrolls only when its total height exceeds h. Otherwise the block is centred
		// vertically, e.g. h=100 with 3 lines of 20 gives start y+20.
		tmp_bScroll = tmp_nTextTotalH > h;
		
		if( tmp_bScroll )
		{
			// scrollDirection is added to the previous start, so the caller must feed back the
			// returned value each frame. Once the block plus one line has passed above y, it
			// restarts at y.
			tmp_nTextStartY = offSetY + scrollDirection;
			if( tmp_nTextStartY + tmp_nTextTotalH + tmp_nFontHeight < y )
			{
				tmp_nTextStartY = y;
			}
		}
		else
		{
			tmp_nTextStartY = y + ( (h - tmp_nTextTotalH) >> 1 );
		}
		
		drawText(gl, aStr, x, y, w, h, anchor, tmp_nTextStartY );

		tmp_nSupplementY = tmp_nTextStartY + tmp_nTextTotalH + tmp_nTextScrollSpace;
		// A second copy starts five font heights below the end of the first. This makes the scroll
		// wrap around while the first copy leaves the top.
		if( tmp_bScroll && tmp_nSupplementY < y + h )
		{
			//テキストをスクロールするため、必要に応じてテキストの複製を描写します。
			drawText(gl, aStr, x, y, w, h, anchor, tmp_nSupplementY );
		} 
		resetScreen( gl );
		
		return tmp_nTextStartY;
	}

	/**
	 * 1行の文字列を描画します。
	 * @param gl GraphicsGL
	 * @param s String
	 * @param x int
	 * @param y int
	 * @param w int
	 * @param anchor int
	 * @param offSetX int
	 * @param scrollDirection int
	 * @return int
	 */
	public static int drawMarqueeString(GraphicsGL gl, String s, int x, int y,int w,
			int anchor, int offSetX,  int scrollDirection) {
		int tmp_nFontHeight = gl.getFontHeight() + 1;
		
		// These branches compute a local y and then drop it, so the anchor's vertical bits have no
		// effect here. The anchor is still passed to drawString.
		if( ( anchor & 0x100000 ) != 0x0 )
		{
			int tmp_nY = y - tmp_nFontHeight;
		}
		if( ( anchor & 0x10000 ) != 0x0 )
		{
			int tmp_nY = y - ( tmp_nFontHeight >> 1 );
		}

		int tmp_nSlen;
		int tmp_nX = x;
		int tmp_nCharTotal = s.length();
		
		float tmp_afAllWidth[] = new float[tmp_nCharTotal];

		gl.getTextWidths( s, tmp_afAllWidth );
		
		tmp_nSlen = 0;
		for( int i = 0; i < tmp_nCharTotal; ++i )
		{
			// Float widths are summed into an int, which truncates after every glyph, so the total
			// can come out short.
			tmp_nSlen += tmp_afAllWidth[i];
		}
		
		// The string marquees only when wider than w. It wraps back to x once fully scrolled past
		// the left edge, and the caller must pass back the returned x.
		if( tmp_nSlen > w )
		{
			tmp_nX = offSetX + scrollDirection;
			if( tmp_nX + tmp_nSlen < x )
			{
				tmp_nX = x;
			}
		}
		
		gl.drawString( s, tmp_nX, y , anchor );
		resetScreen( gl );
		return tmp_nX;
	}
	
}
