/*
 * Holds device settings: a fixed 800x480 design resolution with its halves, frame-rate presets,
 * feature flags, and non-final fields for screen size, scale factors, font sizes and storage paths
 * that start at defaults and can be reassigned at run time. SDK_LEVEL is parsed from the
 * Build.VERSION.SDK string once, at class load. The small, middle and big font sizes are computed
 * once from the defaults, so later changes to FONT_SIZE_DEFAULT do not update them.
 */
package com.welmevio.alienshooter.tools;

import android.os.Build;

/**
 * 设备配置常量类<br>
 * 包含设备分辨率配置信息<br>
 * 资源分发信息<br>
 * 设备资源路径配置<br>
 * 默认常量配置信息<br>
 * 魔数配置信息
 */
public class DeviceConfig {
	/**
	 * 调试模式
	 */
	public static final boolean DEBUG = false;

	public static boolean CONCUSSION = false;

	/** 系统SDK版本 */
	public static final int SDK_LEVEL = Integer.parseInt(Build.VERSION.SDK);

	/**
	 * 默认分辨率 width * height
	 */
	public static final int WIDTH = 800;

	public static final int HEIGHT = 480;

	public static final int FPS_SLOW = 10;

	public static final int FPS_NORMAL = 16;

	public static final int FPS_FAST = 25;

	public static boolean SUPPORT_GL = false;

	public static boolean AUDIO = true;

	/**
	 * This is derived from the design WIDTH, not SCREEN_WIDTH, so it is always 800 >> 1 = 400, and
	 * HEIGHT_HALF is 240.
	 */
	public static final int WIDTH_HALF = WIDTH >> 1;

	public static final int HEIGHT_HALF = HEIGHT >> 1;

	/** 屏幕宽度 */
	public static int SCREEN_WIDTH = 0;

	/** 屏幕高度 */
	public static int SCREEN_HEIGHT = 0;

	/** 宽锁放倍率 */
	public static float SCALE_X = 0f;

	/** 高锁放倍率 */
	public static float SCALE_Y = 0f;

	/** 字符高度 */
	public static int FONT_HEIGHT = 0;

	/** 字符高度 1/2 */
	public static int FONT_HEIGHT_HALF = 0;

	/** SD卡路径 */
	public static String DEVICE_SDCARD = "/sdcard";

	/** 资源目录 */
	public static String DEVICE_RES;

	/** 特殊 */
	public static String DEVICE_RES_SPECIAL = null;

	/** 默认字体大小 */
	public static int FONT_SIZE_DEFAULT = 24;

	/** 默认字体大小 差 */
	public static int FONT_SIZE_OFFSET = 8;

	/** 小字体大小 */
	public static int FONT_SIZE_SMALL = FONT_SIZE_DEFAULT - FONT_SIZE_OFFSET;

	/** 中等字体大小 */
	public static int FONT_SIZE_MIDDLE = FONT_SIZE_DEFAULT;

	/** 大字体大小 */
	public static int FONT_SIZE_BIG = FONT_SIZE_DEFAULT + FONT_SIZE_OFFSET;

}
