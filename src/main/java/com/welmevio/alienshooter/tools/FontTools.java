/*
 * Caches Typeface objects loaded from assets, keyed by asset path. getFont loads and stores a font
 * on first request and returns the cached one after that, while deleteFont and destoryAll drop
 * entries so the next getFont loads them again.
 */
package com.welmevio.alienshooter.tools;

import android.graphics.Typeface;

import com.welmevio.alienshooter.MainActivity;

import java.util.Hashtable;

public class FontTools {
	private static Hashtable<String, Typeface> m_hmFonts = new Hashtable<String, Typeface>();

	public static void initFont(final String sFontPath) {
		m_hmFonts.put(sFontPath, Typeface.createFromAsset(MainActivity.getScrMgr().getAssetManager(), sFontPath));
	}

	public static void deleteFont(final String sFontPath) {
		m_hmFonts.remove(sFontPath);
	}

	public static Typeface getFont(final String sFontPath) {
		if (!m_hmFonts.containsKey(sFontPath))
			initFont(sFontPath);
		return m_hmFonts.get(sFontPath);
	}

	public static void destoryAll() {
		m_hmFonts.clear();
	}
}
