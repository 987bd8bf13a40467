/*
 * Static drawing helpers over the game's Graphics wrapper and Android Bitmap, Matrix and Paint.
 * Every helper that builds a transform shares the single MATRIX through getMatrix, so a matrix
 * must be used before the next helper call resets it. Most draw helpers narrow the clip to the
 * target box, draw, then call resetScreen to restore the full device clip. The scrolling text
 * helpers are stateless: they return the new offset, and the caller passes it back on the next
 * frame.
 */
package com.welmevio.alienshooter.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.obvetor.framework.GraphicsConst;
import com.welmevio.alienshooter.MainActivity;

import java.io.IOException;
import java.io.InputStream;

public class GraphicsTools implements GraphicsConst
{
	public static final Paint		PAINT			= new Paint();
	public static final Matrix		MATRIX			= new Matrix();
	public static final Rect		RECT_SRC		= new Rect();
	public static final Rect		RECT_DST		= new Rect();

	public static int				m_nTextScrollStep	= -3;

	private GraphicsTools()
	{

	}

	/**
	 * Each call wipes the one shared MATRIX, so any matrix a caller still holds is reset as well.
	 */
	public static Matrix getMatrix()
	{
		MATRIX.reset();
		return MATRIX;
	}

	public static int getFontHeight(int fontSize)
	{
		// Temporarily sets the shared PAINT's size, measures it, then puts the old size back so
		// later users of PAINT are unaffected.
		int tmp_nOldSize = (int) PAINT.getTextSize();

		PAINT.setTextSize(fontSize);
		int tmp_nHeight = getFontHeight(PAINT);
		PAINT.setTextSize(tmp_nOldSize);

		return tmp_nHeight;
	}

	public static int getFontHeight(Paint paint)
	{
		Paint.FontMetrics tmp_oFontMetrics = paint.getFontMetrics();

		// Full line height is the distance from top, which is negative above the baseline, to
		// bottom; for example top -20 and bottom 5 give 25.
		return (int) Math.abs(tmp_oFontMetrics.top - tmp_oFontMetrics.bottom);
	}

	public static Bitmap createImage(String path) throws IOException
	{
		InputStream tmp_is = MainActivity.getScrMgr()
			.getAssetManager()
			.open(path);
		Bitmap tmp_img = BitmapFactory.decodeStream(tmp_is);
		tmp_is.close();
		return tmp_img;
	}

	/**
	 * Transform 1 mirrors both axes and transform 2 mirrors horizontally; any other value copies
	 * the region unchanged. The x, y, w, h region must lie inside img, or Bitmap.createBitmap
	 * throws IllegalArgumentException.
	 */
	public static Bitmap createImage(Bitmap img, int x, int y, int w, int h, int transform)
	{
		Matrix tmp_oMatrix = getMatrix();

		final int tmp_nImgW = img.getWidth();
		final int tmp_nImgH = img.getHeight();
		int tmp_nTranslateX = 0;
		int tmp_nTranslateY = 0;

		int tmp_nScaleX = 1;
		int tmp_nScaleY = 1;

		switch(transform)
		{
		case 1:
			// flip on both axes
			tmp_nScaleX = -1;
			tmp_nTranslateX = x + tmp_nImgW;

			tmp_nScaleY = -1;
			tmp_nTranslateY = y + tmp_nImgH;
			break;

		case 2:
			// horizontal flip
			tmp_nScaleX = -1;
			tmp_nTranslateX = x + tmp_nImgW;
			break;

		default:
			break;
		}

		tmp_oMatrix.postScale(tmp_nScaleX, tmp_nScaleY);
		tmp_oMatrix.postTranslate(tmp_nTranslateX, tmp_nTranslateY);

		return Bitmap.createBitmap(img, x, y, w, h, tmp_oMatrix, true);
	}

	public static void SawtoothFilter(Paint paint, boolean isSawtoothFitter)
	{
		paint.setAntiAlias(isSawtoothFitter);
		paint.setFilterBitmap(isSawtoothFitter);
	}

	public static void fillScreen(Graphics g, int color)
	{
		resetScreen(g);

		g.getCanvas()
			.drawColor(color);
	}

	/**
	 * Restores the clip to the whole DeviceConfig area after a helper has narrowed it.
	 */
	public static void resetScreen(Graphics g)
	{
		g.setClip(0.0F, 0.0F, DeviceConfig.WIDTH, DeviceConfig.HEIGHT);
	}

	/**
	 * Draws one sub-rectangle of a sprite sheet with its anchor point at (x, y). Here transform 1
	 * is a vertical flip, while in createImage it flips both axes. For src_w 40, x 100 and anchor
	 * 0x10, the left edge becomes 80.
	 */
	public static void drawRegion(Graphics g, Bitmap bitmap, int src_x, int src_y, int src_w, int src_h,
		int transform, int x, int y, int anchor)
	{
		int x_tmp = x;
		int y_tmp = y;

		int imgW = src_w >> 1;
		int imgH = src_h >> 1;

		// horizontal anchor: 0x10 centre, 0x100 right
		if((anchor & 0x10) != 0)
		{
			x_tmp = x - imgW;
		}
		else if((anchor & 0x100) != 0)
		{
			x_tmp = x - src_w;
		}

		// vertical anchor: 0x10000 centre, 0x100000 bottom
		if((anchor & 0x10000) != 0)
		{
			y_tmp = y - imgH;
		}
		else if((anchor & 0x100000) != 0)
		{
			y_tmp = y - src_h;
		}

		Matrix matrix = getMatrix();

		int matrix_x = src_x, matrix_y = src_y;
		int scaleX = 1, scaleY = 1;

		switch(transform)
		{
		case 1:
			// vertical flip
			scaleY = -1;
			matrix_y = src_y + imgH;
			break;

		case 2:
			// horizontal flip
			scaleX = -1;
			matrix_x = src_x + imgW;
			break;

		default:
			break;
		}
		// Scaling by -1 about the region's centre mirrors it in place; for src_x 40 and src_w 20
		// the pivot is 50, so columns 40 and 60 swap.
		matrix.postScale(scaleX, scaleY, matrix_x, matrix_y);
		matrix.postTranslate(x_tmp - src_x, y_tmp - src_y);

		// The clip hides the rest of the sheet, which the matrix moves along with the region.
		g.setClip(x_tmp, y_tmp, src_w, src_h);
		g.drawImage(bitmap, matrix);
		resetScreen(g);
	}

	/**
	 * Draws the whole bitmap centred on (x, y), rotated and zoomed about its own centre. No clip
	 * is set, and anti-aliasing is switched off afterwards whatever its earlier state.
	 */
	public static void drawRegion(Graphics g, Bitmap bitmap, int x, int y, boolean mirror, float angle, float zoom)
	{
		int offSetX = bitmap.getWidth();
		int offSetY = bitmap.getHeight();

		int imgW = offSetX >> 1;
		int imgH = offSetY >> 1;

		x -= imgW;
		y -= imgH;

		Matrix matrix = getMatrix();
		matrix.postRotate(angle, imgW, imgH);
		if(mirror)
		{
			// This scale has no pivot, so it mirrors about x = 0; adding the width to x shifts the
			// image back to its place.
			matrix.postScale(-1, 1);
			x += offSetX;
		}

		matrix.postScale(zoom, zoom, imgW, imgH);

		matrix.postTranslate(x, y);

		SawtoothFilter(g.getPaint(), true);

		g.drawImage(bitmap, matrix);

		SawtoothFilter(g.getPaint(), false);

	}

	/**
	 * Rotation, mirroring and zoom pivot on the region's centre in sheet coordinates before it is
	 * moved to (sx, sy). The clip stays at the unscaled src_w by src_h, so zoom above 1 or
	 * rotation is cropped to that box. Left (1) and top (0x1000) take precedence over the other
	 * anchor bits.
	 */
	public static void drawRegion(Graphics g, Bitmap bitmap, int src_x, int src_y, int src_w, int src_h, int anchor,
		int x, int y, boolean mirror, float angle, float zoom)
	{
		int imgW = src_w >> 1;
		int imgH = src_h >> 1;

		int x_tmp = src_x + (src_w >> 1), y_tmp = src_y + (src_h >> 1);

		int sx = x, sy = y;
		// horizontal anchor: 1 left, 0x10 centre, 0x100 right
		if((anchor & 1) != 0)
		{
			sx = x;
		}
		else if((anchor & 0x10) != 0)
		{
			sx = x - imgW;
		}
		else if((anchor & 0x100) != 0)
		{
			sx = x - src_w;
		}

		// vertical anchor: 0x1000 top, 0x10000 centre, 0x100000 bottom
		if((anchor & 0x1000) != 0)
		{
			sy = y;
		}
		else if((anchor & 0x10000) != 0)
		{
			sy = y - imgH;
		}
		else if((anchor & 0x100000) != 0)
		{
			sy = y - src_h;
		}

		Matrix matrix = getMatrix();
		matrix.postRotate(angle, x_tmp, y_tmp);
		if(mirror)
		{
			matrix.postScale(-1, 1, x_tmp, y_tmp);
		}
		matrix.postScale(zoom, zoom, x_tmp, y_tmp);
		matrix.postTranslate(sx - src_x, sy - src_y);

		SawtoothFilter(g.getPaint(), true);
		g.setClip(sx, sy, src_w, src_h);
		g.drawImage(bitmap, matrix);
		SawtoothFilter(g.getPaint(), false);
		resetScreen(g);

	}

	/**
	 * Tiles start at (x, y) and step by the image size; no clip is set, so the last row and column
	 * can spill past x + w and y + h.
	 */
	public static void drawTileBG(Graphics g, Bitmap imgBG, int x, int y, int w, int h)
	{
		int imgW = imgBG.getWidth();
		int imgH = imgBG.getHeight();
		int endX = x + w;
		int endY = y + h;

		for(int i = x; i < endX; i += imgW)
		{
			for(int j = y; j < endY; j += imgH)
			{
				// top-left anchor
				g.drawImage(imgBG, i, j, 0x1001);
			}
		}

		resetScreen(g);
	}

	/**
	 * Draws the outline colour at the four 1-pixel neighbours first, so the text drawn last sits
	 * on top; the colour is left as colorText.
	 */
	public static void drawGrossText(Graphics g, String s, int x, int y, int anchor, int colorText, int colorSkirt)
	{
		g.setColor(colorSkirt);
		g.drawString(s, x, y - 1, anchor);
		g.drawString(s, x + 1, y, anchor);
		g.drawString(s, x, y + 1, anchor);
		g.drawString(s, x - 1, y, anchor);

		g.setColor(colorText);
		g.drawString(s, x, y, anchor);
	}

	/**
	 * Rows are one font height apart, starting at textStartY. With y 100, h 50 and font height 20,
	 * only rows starting between 80 and 150 are drawn.
	 */
	public static void drawText(Graphics g, String[] aStr, int x, int y, int w, int h, int anchor, int textStartY)
	{
		int numRow = aStr.length;
		int fonSize = g.getFontHeight();

		int drawX = x;

		if((anchor & 0x10) != 0)
		{
			drawX = x + (w >> 1);
		}
		else if((anchor & 0x100) != 0)
		{
			drawX = x + w;
		}

		g.setClip(x, y, w, h);
		int startY;
		for(int i = 0; i < numRow; ++i)
		{
			startY = textStartY + i * fonSize;
			
			// only draw rows that fall inside the clip area
			if(startY >= y - fonSize && startY <= y + h)
			{
				g.drawString(aStr[i], drawX, startY, anchor);
			}
		}

		resetScreen(g);
	}

	public static int drawText(Graphics g, String[] aStr, int x, int y, int w, int h, int anchor, int offSetY,
		int scrollDirection)
	{
		int numRow = aStr.length;

		int fonSize = g.getFontHeight();

		int bottomSpace = fonSize * 5;


		int numTextH = fonSize * numRow;
		boolean isMove = false;

		if(numTextH > h)
		{
			isMove = true;
		}
		else
		{
			isMove = false;
		}

		// Minus binds tighter than the shift, so this is half the spare height; h 100 and three
		// rows of height 20 give y + 20.
		int textDraw_Y = y + (h - numTextH >> 1);

		if(isMove)
		{
			// Text taller than the box scrolls, moving by scrollDirection from the offset the
			// caller returned last frame. A second copy follows it five rows lower.
			textDraw_Y = offSetY + scrollDirection;
			
			// once the second copy reaches the top it becomes the first, so the loop has no jump
			if(textDraw_Y + numTextH + bottomSpace <= y)
			{
				textDraw_Y += numTextH + bottomSpace;
			}
		}


		drawText(g, aStr, x, y, w, h, anchor, textDraw_Y);
		
		// The second copy is drawn only while it starts above the box's bottom edge.
		int drawY_pos = textDraw_Y + numTextH + bottomSpace;

		
		if(isMove && drawY_pos < y + h)
		{
			drawText(g, aStr, x, y, w, h, anchor, drawY_pos);
		}

		resetScreen(g);

		return textDraw_Y;
	}

	public static int drawMarqueeString(Graphics g, String s, final int x, final int y, final int w, final int anchor,
		final int offSetX, int scrollDirection)
	{
		int clipY = y;
		int h = g.getFontHeight() + 1;

		// Bottom and vertical-centre anchors move the one-line clip up; the checks are
		// independent, so centre wins if both bits are set.
		if((anchor & 0x100000) != 0)
		{
			clipY = y - h;
		}
		if((anchor & 0x10000) != 0)
		{
			clipY = y - (h >> 1);
		}

		g.setClip(x, clipY, w, h);

		int resultX = x;
		
		int totalCharNum = s.length();
		float[] allWidth = new float[totalCharNum];
		g.getTextWidths(s, allWidth);
		
		int slen = 0;
		for(int i = 0; i < totalCharNum; ++i)
		{
			// Compound assignment truncates the running sum to int after each width is added.
			slen += allWidth[i];
		}
		
		if(slen > w)
		{
			resultX = offSetX + scrollDirection;

			// Once the text has wholly passed the left edge, it restarts at x rather than entering
			// from the right.
			if(resultX + slen < x)
			{
				resultX = x;

			}
		}

		g.drawString(s, resultX, y, anchor);

		resetScreen(g);

		return (resultX);
	}
}
