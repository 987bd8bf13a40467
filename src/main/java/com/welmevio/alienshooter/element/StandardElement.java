/*
 * Abstract base for game elements: public resource status, bounds, visibility and focus fields,
 * plus five abstract lifecycle hooks that each concrete subclass implements.
 */
package com.welmevio.alienshooter.element;

import com.welmevio.alienshooter.tools.Rect;

public abstract class StandardElement {

	/**
	 * The three status codes each occupy a different bit.
	 */
	public final static int RES_NO = 0x01;
	public final static int RES_LOAD = 0x10;
	public final static int RES_RELEASE = 0x100;
	public int m_nResStatus;

	public Rect m_oRect;
	// 是否可见
	public boolean m_bVisible;
	public boolean m_bFocus;

	public abstract void loadRes();

	public abstract void releaseRes();

	public abstract void initAll();

	public abstract void destroyAll();

	public abstract void resetAll();

	public StandardElement(){
	}

}
