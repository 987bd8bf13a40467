/*
 * Wraps an Android Canvas and Paint behind a small drawing API that places images and text with
 * bit-flag anchors. setCanvas and setPaint must be called before drawing. setPaint and setFontSize
 * cache the font height and its half, which drawString uses for vertical anchoring. setCanvas and
 * setClip cache the clip bounds that the getClip methods read. Outline and fill variants share one
 * paint and set its style on each call, so the style left on the paint is whatever the last shape
 * set.
 */
package com.welmevio.alienshooter.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;

import com.obvetor.framework.GraphicsConst;

public class Graphics implements GraphicsConst {
	private Paint m_oPaint;
	private Canvas m_oCanvas;
	private android.graphics.Rect m_gClipRect;	
	private android.graphics.Paint.FontMetrics m_oFontMetrics;// FontMetrics对象
	private int m_nFontHeight;// 字体高度
	private int m_nFontHeightHalf;// 字体高度的一半

	/**
	 * Static scratch objects shared by all instances, reused for each shape instead of allocating
	 * per call.
	 */
	private final static RectF m_gRectF = new RectF();
	private final static Path m_gPath = new Path();	

	public void setCanvas(final Canvas canvas) {
		this.m_oCanvas = canvas;
		// This save is undone again by setClip's restoreToCount(1).
		m_oCanvas.save();
		m_gClipRect = m_oCanvas.getClipBounds(); 
	}

	public void setPaint(final Paint paint) {
		this.m_oPaint = paint;
		m_oFontMetrics = m_oPaint.getFontMetrics();	
		// The half height is a right shift, so a height of 25 gives 12.
		m_nFontHeight = GraphicsTools.getFontHeight(paint);
		m_nFontHeightHalf = m_nFontHeight >> 1;
	}
	
	public Canvas getCanvas() {
		return m_oCanvas;
	}
	
	public Paint getPaint() {
		return m_oPaint;
	}

	public void setClip(final float x, final float y, final float width, final float height) {
		final float rightX = x + width;
		final float bottomY = y + height;
		// Restoring to count 1 undoes every save, including the one from setCanvas, and then saves
		// again, so each call replaces the previous setClip clip instead of intersecting with it.
		m_oCanvas.restoreToCount(1);
		m_oCanvas.save();
		m_oCanvas.clipRect(x, y, rightX, bottomY);
		m_gClipRect = m_oCanvas.getClipBounds();
	}

	public void setColor(final int color) {
		m_oPaint.setColor(color);
	}

	public void setAlpha(final int nAlpha) {
		m_oPaint.setAlpha(nAlpha);
	}

	public void drawImage(final Bitmap bitmap, final Matrix matrix) {
		m_oCanvas.drawBitmap(bitmap, matrix, m_oPaint);
	}
	
	public void drawImage(final Bitmap bitmap, final int x, final int y, final int anchor) {
		int tmp_nX = x;
		int tmp_nY = y;
		final int tmp_nW = bitmap.getWidth();
		final int tmp_nH = bitmap.getHeight();
		// Horizontal anchor: 0x10 centres on x, 0x100 puts the right edge at x, otherwise x is the
		// left edge; a 64-wide bitmap at x=100 with 0x10 starts at x=68.
		if ((anchor & 0x10) != 0) {
			tmp_nX -= tmp_nW >> 1;
		} else if ((anchor & 0x100) != 0) {
			tmp_nX -= tmp_nW;
		}
		// Vertical anchor: 0x10000 centres on y, 0x100000 puts the bottom at y, otherwise y is the
		// top; a 32-high bitmap at y=50 with 0x100000 starts at y=18.
		if ((anchor & 0x10000) != 0) {
			tmp_nY -= tmp_nH >> 1;
		} else if ((anchor & 0x100000) != 0) {
			tmp_nY -= tmp_nH;
		}
		m_oCanvas.drawBitmap(bitmap, tmp_nX, tmp_nY, m_oPaint);
	}

	public void drawString(final String text, final int x, final int y, final int anchor) {
		// The alignment is set on the shared paint and stays in force for later text.
		if ((anchor & 0x10) != 0) {
			m_oPaint.setTextAlign(Align.CENTER);
		} else if ((anchor & 0x100) != 0) {
			m_oPaint.setTextAlign(Align.RIGHT);
		} else {
			m_oPaint.setTextAlign(Align.LEFT);
		}
		int mTmpY = y;
		// drawText takes y as the baseline; 0x10000 moves it down a quarter of the font height,
		// 0x1000 a full height so y acts as the top, and 0x100000 one pixel up; with height 20,
		// 0x10000 gives y+5.
		if ((anchor & 0x10000) != 0) {
			mTmpY += m_nFontHeightHalf >> 1;
		} else if ((anchor & 0x1000) != 0) {
			mTmpY += m_nFontHeight;
		} else if ((anchor & 0x100000) != 0) {
			mTmpY--;
		}
		m_oCanvas.drawText(text, x, mTmpY, m_oPaint);
	}

	public void drawLine(final float startX, final float startY, final float stopX, final float stopY) {
		m_oCanvas.drawLine(startX, startY, stopX, stopY, m_oPaint);
	}

	public void drawRoundRect(final int x, final int y, final int w, final int h, final int arcWidth, final int arcHeight) {
		m_oPaint.setStyle(Style.STROKE);
		m_gRectF.set(x, y, x + w, y + h);
		// Corner radii are half the arc sizes, so an arc width of 10 gives a 5-pixel radius.
		m_oCanvas.drawRoundRect(m_gRectF, arcWidth  >> 1, arcHeight >> 1, m_oPaint);
	}

	public void fillRoundRect(final int x, final int y, final int w, final int h, final int arcWidth, final int arcHeight) {
		m_oPaint.setStyle(Style.FILL);
		m_gRectF.set(x, y, x + w, y + h);
		m_oCanvas.drawRoundRect(m_gRectF, arcWidth  >> 1, arcHeight >> 1, m_oPaint);
	}

	public void drawRect(final int x, final int y, final int w, final int h) {
		m_oPaint.setStyle(Style.STROKE);
		m_oCanvas.drawRect(x, y, x + w, y + h, m_oPaint);
	}

	public void fillRect(final int x, final int y, final int w, final int h) {
		m_oPaint.setStyle(Style.FILL);
		m_oCanvas.drawRect(x, y, x + w, y + h,   m_oPaint);
	}

	public void drawPolygon(final int x, final int y, final int w, final int h, final int startAngle, final int endAngle) {
		m_oPaint.setStyle(Style.STROKE);
		m_gRectF.set(x, y, x + w, y + h);
		// Draws a pie slice whose sweep is endAngle minus startAngle in degrees, with the ends
		// joined to the centre; 30 to 120 sweeps 90 degrees.
		m_oCanvas.drawArc(m_gRectF, startAngle, endAngle - startAngle, true, m_oPaint);
	}

	public void fillPolygon(final int x, final int y, final int w, final int h, final int startAngle, final int endAngle) {
		m_oPaint.setStyle(Style.FILL);
		m_gRectF.set(x, y, x + w, y + h);
		m_oCanvas.drawArc(m_gRectF, startAngle, endAngle - startAngle, true, m_oPaint);
	}

	public void drawTriangle(final int x1, final int y1, final int x2, final int y2, final int x3, final int y3) {
		m_oPaint.setStyle(Style.STROKE);
		m_oCanvas.drawLine(x1, y1, x2, y2, m_oPaint);
		m_oCanvas.drawLine(x2, y2, x3, y3, m_oPaint);
		m_oCanvas.drawLine(x3, y3, x1, y1, m_oPaint);
	}

	public void fillTriangle(final int x1, final int y1, final int x2, final int y2, final int x3, final int y3) {
		m_oPaint.setStyle(Style.FILL);
		// The shared path is reset first so earlier triangles are not drawn again.
		m_gPath.reset();
		m_gPath.moveTo(x1, y1);
		m_gPath.lineTo(x2, y2);
		m_gPath.lineTo(x3, y3);
		m_gPath.close();
		m_oCanvas.drawPath(m_gPath, m_oPaint);
	}

	public int getTextWidths(final String text, final float[] widths) {
		return m_oPaint.getTextWidths(text, widths);
	}

	public int getFontHeight() {
		return m_nFontHeight;
	}

	public int getFontHeightHalf() {
		return m_nFontHeightHalf;
	}

	public int getClipX() {
		return m_gClipRect.left;
	}

	public int getClipY() {
		return m_gClipRect.top;
	}

	public int getClipWidth() {
		// abs keeps the width derived from the cached bounds non-negative.
		return Math.abs(m_gClipRect.left - m_gClipRect.right);
	}

	public int getClipHeight() {
		return Math.abs(m_gClipRect.top - m_gClipRect.bottom);
	}
	
	/** 设置文本字体尺寸 */
	public int setFontSize(final int nFontSize) {
		// Recomputes the cached heights so drawString anchoring matches the new size; the new
		// height is returned.
		m_oPaint.setTextSize(nFontSize);
		m_oFontMetrics = m_oPaint.getFontMetrics();	
		m_nFontHeight = GraphicsTools.getFontHeight(m_oPaint);
		m_nFontHeightHalf = m_nFontHeight >> 1;
		return m_nFontHeight;
	}
}
