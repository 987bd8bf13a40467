package com.obvetor.framework;

/**
 * A cached image and how many users hold it.
 */
public class ImageRec {
	/**
	 * Number of holders sharing the one ImageInfo in inst.
	 */
	public int nRef;
	public ImageInfo inst;
}
