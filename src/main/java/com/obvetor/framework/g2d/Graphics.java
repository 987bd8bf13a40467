/*
 * Draws 2D shapes, text and bitmaps onto an Android Canvas through one shared Paint, as the
 * Canvas-based counterpart of the GraphicsGL type it extends. setCanvas must be called before any
 * drawing and setPaint before colours, fonts or shapes, since both fill fields the other methods
 * use without checks. Each shape call sets the paint's style itself, so calls can come in any
 * order. Anchor bits work alike across methods: 0x10 centres and 0x100 right-aligns horizontally,
 * while for images 0x10000 centres and 0x100000 bottom-aligns vertically. Clipping goes through
 * canvas save levels managed by setCanvas and setClip.
 */
package com.obvetor.framework.g2d;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.obvetor.framework.GraphicsConst;
import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.ICG;
import com.obvetor.framework.Image;

public class Graphics extends GraphicsGL implements GraphicsConst {

	/**
	 * Scratch objects shared by every instance; each draw call resets or overwrites them before
	 * use.
	 */
	private final static RectF m_gRectF = new RectF();
	private final static Path m_gPath = new Path();
	private final static Matrix MATRIX = new Matrix();

	private Canvas m_oCanvas;

	private Paint m_oPaint;

	private Rect m_gClipRect;

	private Paint.FontMetrics m_oFontMetrics;
	private int m_nFontHeight;
	private int m_nFontHeightHalf;

	public Graphics(ICG activity) {
		super(activity);
	}

	/**
	 * Returns the one shared matrix reset to identity, so a matrix obtained earlier is reset too.
	 */
	public static Matrix getMatrix(){
		MATRIX.reset();
		return MATRIX;
	}

	/**
	 * Turns anti-aliasing and bitmap filtering on or off together; drawRegion enables both for
	 * rotated or scaled drawing and then turns both off, whatever they were before.
	 */
	public static void SawtoothFilter(Paint paint,boolean enable){
		paint.setAntiAlias(enable);
		paint.setFilterBitmap(enable);
	}

	public void setCanvas(Canvas canvas) {
		this.m_oCanvas = canvas;

		// Saving once here lets setClip restore to the canvas's first level and save again, so
		// each new clip replaces the previous one instead of shrinking it.
		m_oCanvas.save();
		m_gClipRect = m_oCanvas.getClipBounds();
	}

	public void setPaint(Paint paint) {
		this.m_oPaint = new Paint();
		m_oFontMetrics = this.m_oPaint.getFontMetrics();
		// Font height is the distance from the metrics' top to bottom: top -20 and bottom 5 give
		// 25, and a half-height of 12.
		m_nFontHeight = (int) Math.abs(m_oFontMetrics.top - m_oFontMetrics.bottom);
		m_nFontHeightHalf = m_nFontHeight >> 1;
	}

	public Canvas getCanvas() {
		return m_oCanvas;
	}

	public void setClip(float x, float y, float width, float height) {
		float right = x + width;
		float bottom = y + height;
		m_oCanvas.restoreToCount(1);
		m_oCanvas.save();
		m_oCanvas.clipRect(x, y, right, bottom);
		m_gClipRect = m_oCanvas.getClipBounds();
	}

	public int getClipX() {
		return m_gClipRect.left;
	}

	public int getClipY() {
		return m_gClipRect.top;
	}

	public int getClipWidth() {
		return Math.abs(m_gClipRect.left - m_gClipRect.right);
	}

	public int getClipHeight() {
		return Math.abs(m_gClipRect.top - m_gClipRect.bottom);
	}

	private double m_dScale = 1;
	@Override
	public void setScale(Double scale){
		m_dScale = scale;
	}

	public void drawImage(Bitmap bitmap,Matrix matrix) {
		m_oCanvas.drawBitmap(bitmap,matrix,m_oPaint);
	}

	@Override
	public Paint getPaint(){
		return m_oPaint;
	}

	/**
	 * Paint.setColor also replaces the paint's alpha with the top byte of argb, so setAlpha must
	 * come after it to take effect.
	 */
	@Override
	public void setColor(int argb) {
		super.setColor(argb);
		m_oPaint.setColor(argb);
	}

	@Override
	public void setAlpha(int alpha) {
		super.setAlpha(alpha);
		m_oPaint.setAlpha(alpha);
	}

	@Override
	public int getTextWidths(String str, float[] widths) {
		return this.m_oPaint.getTextWidths(str, widths);
	}

	@Override
	public int getFontHeight() {
		return m_nFontHeight;
	}

	@Override
	public int getFontHeightHalf() {
		return m_nFontHeightHalf;
	}

	/**
	 * Resizing the paint changes the metrics, so the cached heights are recomputed here the same
	 * way as in setPaint.
	 */
	@Override
	public int setFontSize(int fontSize) {
		m_oPaint.setTextSize(fontSize);
		m_oFontMetrics = m_oPaint.getFontMetrics();
		m_nFontHeight = (int) Math.abs(m_oFontMetrics.top - m_oFontMetrics.bottom);
		m_nFontHeightHalf = m_nFontHeight >> 1;
        return m_nFontHeight;
	}

	@Override
	public void drawString(String pszText, int dstX, int dstY, int anthor) {
		// y is the text baseline; anchor bit 0x10000 moves it down by a quarter font height
		// (height 24 gives +6), 0x1000 by a full height, and 0x100000 up one pixel.
		int tmp_nY = dstY;

		if ((anthor & 0x10000) != 0) {
			tmp_nY += m_nFontHeightHalf >> 1;
		} else if ((anthor & 0x1000) != 0) {
			tmp_nY += m_nFontHeight;
		} else if ((anthor & 0x100000) != 0) {
			tmp_nY --;
		}

		// Horizontal anchoring uses the paint's alignment, which stays set on the shared paint
		// until the next drawString.
		if ((anthor & 0x10) != 0) {
			m_oPaint.setTextAlign(Paint.Align.CENTER);
		} else if ((anthor & 0x100) != 0) {
			m_oPaint.setTextAlign(Paint.Align.RIGHT);
		} else {
			m_oPaint.setTextAlign(Paint.Align.LEFT);
		}

		m_oCanvas.drawText(pszText, dstX, tmp_nY, m_oPaint);
	}


	@Override
	public void drawLine(int x1, int y1, int x2, int y2) {
		m_oCanvas.drawLine(x1, y1, x2, y2, m_oPaint);
	}

	/**
	 * Canvas takes corner radii, so the arc sizes are halved: arcWidth 20 gives a radius of 10.
	 */
	@Override
	public void drawRoundRect(int x, int y, int w, int h, int arcWidth, int arcHeight) {
		m_oPaint.setStyle(Paint.Style.STROKE);
		m_gRectF.set(x, y, x + w, y + h);
		m_oCanvas.drawRoundRect(m_gRectF, arcWidth >> 1, arcHeight >> 1, m_oPaint);
	}

	@Override
	public void fillRoundRect(int x, int y, int w, int h, int arcWidth, int arcHeight) {
		m_oPaint.setStyle(Paint.Style.FILL);
		m_gRectF.set(x, y, x + w, y + h);
		m_oCanvas.drawRoundRect(m_gRectF, arcWidth >> 1 , arcHeight >> 1, m_oPaint);
	}

	@Override
	public void drawRect(int x, int y, int w, int h) {
		m_oPaint.setStyle(Paint.Style.STROKE);
		m_oCanvas.drawRect(x, y, x + w, y + h, m_oPaint);
	}

	@Override
	public void fillRect(int x, int y, int w, int h) {
		m_oPaint.setStyle(Paint.Style.FILL);
		m_oCanvas.drawRect(x, y, x + w, y + h, m_oPaint);
	}

	/**
	 * Draws a pie wedge: the arc sweeps nEndAngle - nStartAngle degrees from nStartAngle inside
	 * the oval and is joined to its centre.
	 */
	@Override
	public void drawPolygon(int x, int y, int w, int h, int nStartAngle, int nEndAngle) {
		m_oPaint.setStyle(Paint.Style.STROKE);
		m_gRectF.set(x, y, x + w, y + h);
		m_oCanvas.drawArc(m_gRectF, nStartAngle, nEndAngle - nStartAngle, true, m_oPaint);
	}

	@Override
	public void fillPolygon(int x, int y, int w, int h, int nStartAngle, int nEndAngle) {
		m_oPaint.setStyle(Paint.Style.FILL);
		m_gRectF.set(x, y, x + w, y + h);
		m_oCanvas.drawArc(m_gRectF, nStartAngle, nEndAngle - nStartAngle, true, m_oPaint);
	}

	@Override
	public void drawTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
		m_oPaint.setStyle(Paint.Style.STROKE);
		m_oCanvas.drawLine(x1, y1, x2, y2, m_oPaint);
		m_oCanvas.drawLine(x2, y2, x3, y3, m_oPaint);
		m_oCanvas.drawLine(x3, y3, x1, y1, m_oPaint);
	}

	@Override
	public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
		m_oPaint.setStyle(Paint.Style.FILL);
		// The shared path is reset first so edges from a previous triangle are not drawn again.
		m_gPath.reset();
		m_gPath.moveTo(x1, y1);
		m_gPath.lineTo(x2, y2);
		m_gPath.lineTo(x3, y3);
		m_gPath.close();
		m_oCanvas.drawPath(m_gPath, m_oPaint);
	}


	/**
	 * Reads only bmp, so it serves images created in Bitmap mode; the anchor shifts the top-left
	 * so the anchored point lands on (x, y), e.g. a 64-wide image with bit 0x10 starts at x - 32.
	 */
	@Override
	public void drawImage(Image bitmap, int x, int y,int anchor) {
		int tmp_nX = x, tmp_nY = y;
		int tmp_nW = bitmap.getWidth(), tmp_nH = bitmap.getHeight();

		if ((anchor & 0x10) != 0) {
			tmp_nX -= tmp_nW >> 1;
		} else if ((anchor & 0x100) != 0) {
			tmp_nX -= tmp_nW;
		}

		if ((anchor & 0x10000) != 0) {
			tmp_nY -= tmp_nH >> 1;
		} else if ((anchor & 0x100000) != 0) {
			tmp_nY -= tmp_nH;
		}

		m_oCanvas.drawBitmap(bitmap.bmp, tmp_nX, tmp_nY, m_oPaint);

	}

	@Override
	public void drawRegion(Image img, int src_x, int src_y, int width, int height, int x, int y, int transform, float angle, int scale, int argb) {

		// Copies the source rectangle into its own bitmap so rotation and scaling act on the
		// region alone.
		Bitmap tmp_oRegion = Bitmap.createBitmap(img.bmp,src_x,src_y,width,height);

		int tmp_nWH = width >> 1, tmp_nHH = height >> 1;
		Matrix tmp_oMatrix = getMatrix();

		// Post-operations apply in order: rotate about the region centre, mirror, scale by percent
		// (150 gives 1.5) about the same centre, then move that centre onto (x, y).
		tmp_oMatrix.postRotate(angle, tmp_nWH, tmp_nHH);

		// transform 2 mirrors horizontally
		if (transform == 2) {
			tmp_oMatrix.postScale(-1, 1, tmp_nWH, tmp_nHH);
		}

		tmp_oMatrix.postScale(scale/100.0f, scale/100.0f, tmp_nWH, tmp_nHH);
		tmp_oMatrix.postTranslate(x - tmp_nWH, y - tmp_nHH);

		SawtoothFilter(getPaint(), true);
		drawImage(tmp_oRegion, tmp_oMatrix);
		SawtoothFilter(m_oPaint, false);
	}



	@Override
	public void drawRegion(Image img, int src_x, int src_y, int width, int height, int transform, int x, int y, int anthor) {

		int tmp_nClipX = x, tmp_nClipY = y;
		int tmp_nSrcWH = width >> 1, tmp_nSrcHH = height >> 1;

		// Anchor bits pick the destination's top-left as in drawImage; this point also becomes the
		// clip origin.
		if ((anthor & 0x10) != 0) {
			tmp_nClipX = x - tmp_nSrcWH;
		} else if ((anthor & 0x100) != 0) {
			tmp_nClipX = x - width;
		}

		if ((anthor & 0x10000) != 0) {
			tmp_nClipY = y - tmp_nSrcHH;
		} else if ((anthor & 0x100000) != 0) {
			tmp_nClipY = y - height;
		}

		Matrix tmp_oMatrix = getMatrix();

		int tmp_nScaleX = 1, tmp_nScaleY = 1;
		int tmp_nPivotX = src_x, tmp_nPivotY = src_y;
		// Transform 2 mirrors horizontally and 1 vertically about the region's centre in source
		// space: with src_x 32 and width 16 the pivot is 40, so columns 32 and 48 swap and the
		// region stays in place.
		switch(transform){
		case 2:
			tmp_nScaleX = -1;
			tmp_nPivotX = src_x + tmp_nSrcWH;
			break;
		case 1:
			tmp_nScaleY = -1;
			tmp_nPivotY = src_y + tmp_nSrcHH;
			break;
		default:

			break;
		}

		tmp_oMatrix.postScale(tmp_nScaleX, tmp_nScaleY, tmp_nPivotX, tmp_nPivotY);
		// Moves the source corner (src_x, src_y) onto the destination corner; the whole bitmap is
		// drawn, and the clip set next keeps only the region.
		tmp_oMatrix.postTranslate(tmp_nClipX - src_x, tmp_nClipY - src_y);

		setClip(tmp_nClipX, tmp_nClipY, width, height);
		drawImage(img.bmp, tmp_oMatrix);
		// Afterwards the clip is set to a fixed rectangle at the origin, not to the one in force
		// before the call.
		setClip(0, 0, 800, 480);
	}

	/**
	 * Draws the whole image with its centre at (x, y); size is a factor turned into a percent, so
	 * 0.5 gives 50.
	 */
	@Override
	public void drawRegion(Image img, int x, int y, boolean mirror, float angle, float size) {
		drawRegion(img, 0,0, img.getWidth(), img.getHeight(),x, y,  mirror? 2 : 0, angle, (int)(100f*size), gl_color);	
	}

	/**
	 * zoom is passed on as the percent scale of the rotating variant, which centres the region on
	 * (x, y).
	 */
	@Override
	public void drawRegion(Image img, int src_x, int src_y, int width_x, int height_y,int anchor, int x, int y, boolean mirror, int angle, int zoom) {
		drawRegion(img, src_x, src_y, width_x, height_y, x, y, mirror ? 2 : 0, angle, zoom, gl_color);
	}
	
	
}
