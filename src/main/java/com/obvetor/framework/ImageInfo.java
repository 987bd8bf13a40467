package com.obvetor.framework;

/**
 * One loaded image: its size, its texture and the key it is cached under.
 */
public class ImageInfo {
	public int width;
	public int height;
	/**
	 * Texture size, held apart from the image size in width and height.
	 */
	public int tex_w;
	public int tex_h;
	public int tex;
	public String path;
}
