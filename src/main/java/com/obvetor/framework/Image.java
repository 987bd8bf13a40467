/*
 * Wraps one picture in one of two forms chosen by DeviceConfig.SUPPORT_GL: a native ImageInfo
 * record from GraphicsCG, or an Android Bitmap decoded from the asset manager. createImage fills
 * only the field for the active mode, and the width and height getters read that same field, while
 * the texture-size getters read ref alone. m_bDestroy is cleared by createImage and set again by
 * destroy, which hands GL images to GraphicsCG.deleteImage and recycles the bitmap otherwise.
 */
package com.obvetor.framework;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.welmevio.alienshooter.MainActivity;
import com.welmevio.alienshooter.tools.DeviceConfig;

import java.io.IOException;
import java.io.InputStream;

public class Image {

	private final static String SUFFIX_TEX = ".tex";
	boolean m_bDestroy = true;
	

	ImageInfo ref = null;
	public Bitmap bmp = null;

	Image() {
	}

	public static Image createImage(String path,int filter) {

		Image image = new Image();

		if(DeviceConfig.SUPPORT_GL){
			image.ref = GraphicsCG.inst.nativeLoadBmp(path, filter, false);
		}
		else{
			try {
				InputStream inputStream = MainActivity.getScrMgr().getAssetManager().open(path);
				image.bmp = BitmapFactory.decodeStream(inputStream);
				inputStream.close();
			} catch (IOException e) {
				// A failed open is only logged; the image is still returned, with bmp left null.
				e.printStackTrace();
			}
		}

		image.m_bDestroy = false;

		return image;
	}

	/**
	 * Smallest power of two not below n, never under 2: 100 gives 128, 128 stays 128, and 0 or 1
	 * give 2.
	 */
	public static int get2n(int n) {
		int n2n = 2;

		while (n2n < n) {
			n2n *= 2;
		}

		return n2n;
	}

	public int getWidth() {
		if(DeviceConfig.SUPPORT_GL){
			if (ref != null) {
				return ref.width;
			}
			return 0;
		}
		else{
			return bmp.getWidth();
		}
	}

	public int getHeight() {
		if(DeviceConfig.SUPPORT_GL){
			if (ref != null) {
				return ref.height;
			}
			return 0;
		}
		else{
			return bmp.getHeight();
		}
	}

	public int getTexWidth() {
		if (ref != null) {
			return ref.tex_w;
		}

		return 0;
	}

	public int getTexHeight() {
		if (ref != null) {
			return ref.tex_h;
		}

		return 0;
	}

	public void destroy() {
		m_bDestroy = true;

		if(DeviceConfig.SUPPORT_GL) GraphicsCG.inst.deleteImage(this);
		else{
			// Only a ref without a path is dropped; one that carries a path keeps its link.
			if (this.ref != null && this.ref.path == null) {
				this.ref = null;
			}

			if(bmp != null){
				bmp.recycle();
				bmp = null;
			}

		}
	}
}
