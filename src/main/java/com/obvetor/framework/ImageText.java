/*
 * Renders a string into a power-of-two ARGB bitmap, uploads its pixels as a texture through
 * ICG.loadTexARGB and records the drawn and texture sizes in an ImageInfo registered with
 * GraphicsCG under a key built from the text and its drawing settings. A later call with the same
 * key finds the ImageInfo through getRef and wraps it in a new Image instead of drawing again. The
 * first variant draws with the shared fake-bold paint and can be told to redraw a cached entry;
 * the font variant draws with a copy of that paint in a named face. The public createTextImage
 * overloads only forward to these.
 */
package com.obvetor.framework;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;

public class ImageText extends Image {
	public static final String FAMILY_NAME = "Courier";

	public final static int TEX_WHITE = 0xFFFFFFFF;
	public final static int TEX_BLUE = 0xFFFF0000;
	public final static int TEX_RED = 0xFF0000FF;
	public final static int TEX_GREEN = 0xFF00FF00;
	public final static int TEX_BLACK = 0xFF000000;

	/**
	 * One paint shared by every call of the first variant; each call sets its colour and size
	 * before measuring, so values from an earlier call never carry over.
	 */
	private static final Paint PAINT_FONT = new Paint();

	static {

		PAINT_FONT.setTypeface(Typeface.create(FAMILY_NAME, Typeface.NORMAL));
		PAINT_FONT.setFakeBoldText(true);
	}

	static Image getTextImage(String text, int fontSize, int color, int filter,
			boolean bClean) {

		Image image = null;

		// Null or empty text yields null and registers nothing.
		if (text != null && text.length() != 0) {

			// The same text, size, colour and filter always give the same key, and so the same
			// registered ImageInfo.
			String path = String.format("<String>%s<size>%x<color>%x<filter>%x",
					text,fontSize,color,filter);

			ImageInfo ref = GraphicsCG.inst.getRef(path);
			image = new Image();
			if (ref != null) {
				image.ref = ref;
				// A cached entry is returned as is, with m_bDestroy left at its default true; with
				// bClean set, the shared ref is redrawn in place below and registered again.
				if (!bClean) {
					return image;
				}
			}

			image.m_bDestroy = false;

			if (ref == null) {
				ref = new ImageInfo();
				image.ref = ref;
			}

			PAINT_FONT.setColor(color);
			PAINT_FONT.setTextSize(fontSize);
			int width = (int) PAINT_FONT.measureText(text);

			int tex_w = get2n(width);
			// Texture sides are rounded up to powers of two: text 100 pixels wide at size 20 gives
			// a 128 x 32 texture, while ref keeps the drawn size 100 x 30.
			int tex_h = get2n(fontSize * 3 / 2);

			Bitmap bitmap = Bitmap.createBitmap(tex_w, tex_h,
					Bitmap.Config.ARGB_8888);
			Canvas canvasTemp = new Canvas(bitmap);
			canvasTemp.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

			ref.width = width;
			ref.height = fontSize * 3 / 2;
			ref.tex_w = tex_w;
			ref.tex_h = tex_h;

			// The baseline sits at y = fontSize, leaving fontSize/2 rows beneath it inside the
			// height of 1.5 x fontSize.
			canvasTemp.drawText(text, 0, fontSize, PAINT_FONT);

			int[] mPixels = new int[bitmap.getWidth() * bitmap.getHeight()];
			bitmap.getPixels(mPixels, 0, bitmap.getWidth(), 0, 0,
					bitmap.getWidth(), bitmap.getHeight());

			ref.tex = ICG.getInstance().loadTexARGB(
					mPixels, tex_w, tex_h, filter);

			ref.path = path;
			GraphicsCG.inst.addRef(ref, path);

			// The pixels are already copied into the texture, so the bitmap is released here.
			bitmap.recycle();

		}

		return image;

	}

	private static Image getTextImage(String text, int fontSize, int color,
			int filter, String sFont) {

		return getTextImage(text, fontSize, color, filter, false, sFont);
	}

	private static Image getTextImage(String text, int fontSize, int color,
			int filter, boolean bClean, String sFont) {

		Image image = null;

		if (text != null && text.length() != 0) {

			// The font name is part of this key, so the same text in two fonts gets two entries;
			// the format differs from the other variant's key, so the two variants never share
			// entries.
			String path = String.format("font://%s,s%x,c%x,f%x,fo%s",text,fontSize,color,filter,sFont);

			ImageInfo ref = GraphicsCG.inst.getRef(path);
			// Found entries are reused without redrawing, and m_bDestroy stays true for them.
			if (ref != null) {
				image = new Image();
				image.ref = ref;
			} else {
				image = new Image();
				image.m_bDestroy = false;

				ref = new ImageInfo();
				image.ref = ref;

				// A copy of the shared paint, set to anti-aliasing only (no fake bold) and to the
				// named font; the shared paint keeps its own face and flags for later text.
				Paint paint = new Paint(PAINT_FONT);
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
				paint.setTypeface(Typeface.create(sFont, Typeface.NORMAL));
				paint.setColor(color);
				paint.setTextSize(fontSize);
				int width = (int) paint.measureText(text);

				int tex_w = get2n(width);
				int tex_h = get2n(fontSize * 3 / 2);

				Bitmap bitmap = Bitmap.createBitmap(tex_w, tex_h,
						Bitmap.Config.ARGB_8888);
				Canvas canvasTemp = new Canvas(bitmap);
				canvasTemp.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

				ref.width = width;
				ref.height = fontSize * 3 / 2;
				ref.tex_w = tex_w;
				ref.tex_h = tex_h;

				canvasTemp.drawText(text, 0, fontSize, paint);

				int[] mPixels = new int[bitmap.getWidth() * bitmap.getHeight()];
				bitmap.getPixels(mPixels, 0, bitmap.getWidth(), 0, 0, bitmap
						.getWidth(), bitmap.getHeight());

				ref.tex = ICG.getInstance().loadTexARGB(mPixels, tex_w, tex_h,
						filter);

				ref.path = path;
				GraphicsCG.inst.addRef(ref, path);

				bitmap.recycle();
			}
		}

		return image;
	}

	public static Image createTextImage(String s, int fontSize, int color,
			int filter, boolean useCache, String sFont) {

		return getTextImage(s, fontSize, color, filter, useCache, sFont);
	}

	/**
	 *
	 *  this interface is designed to set useCache default false
	 ***/
	public static Image createTextImage(String s, int fontSize, int color,
			int filter, String sFont) {

		return getTextImage(s, fontSize, color, filter, sFont);
	}

	public static Image createTextImage(String s, int fontSize, int color,
			int filter) {

		return getTextImage(s, fontSize, color, filter, false);
	}

}
