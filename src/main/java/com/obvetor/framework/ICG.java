package com.obvetor.framework;

import android.app.Activity;

/**
 * The activity behind the graphics bridge.
 * Stand-in: its texture and draw methods fed a native GL renderer, which is not rebuilt here.
 * They keep no textures and draw nothing; only the GL path (DeviceConfig.SUPPORT_GL) reaches them.
 */
public abstract class ICG extends Activity {

	/**
	 * Set by every constructor, so it holds the activity built last; null until the first subclass
	 * instance is constructed.
	 */
	private static ICG m_oInstance = null;

	protected ICG() {
		m_oInstance = this;
	}

	public static ICG getInstance() {
		return m_oInstance;
	}

	/**
	 * Each texture loader here returns 0 whatever the input.
	 */
	public int loadBmp(byte[] data) {
		return 0;
	}

	public int loadTexARGB(int[] argb, int texW, int texH, int filter) {
		return 0;
	}

	public int loadTex(byte[] data, int filter) {
		return 0;
	}

	public void deleteTex(int tex) {
	}

	public void nativeDraw(int[] commands) {
	}

	public void nativeResize(int width, int height) {
	}

	public void nativeInitGL(String apkPath, int width, int height) {
	}
}
