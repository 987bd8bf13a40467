package com.welmevio.alienshooter.tools;

import android.graphics.Color;
import android.graphics.Paint;

import com.obvetor.framework.GraphicsGL;

/**
 * 调试工具包|用于输出内存使用情况以及一些调试查看信息
 * 
 */
public class DebugTools {
	// 内存信息信息
	private static final String[] MSG_INFO = { "最大内存", "总内存", "已用内存", "可用内存" };
	/**
	 * Shared empty-log placeholder. clearLog resets to this same array.
	 */
	private static String[] NULL_MSG = { Const.NULL_STRING };
	// LOG信息
	private static String[] m_asLog = NULL_MSG;
	/**
	 * Memory figures are divided by 1024, so this suffix marks kilobytes.
	 */
	private static final String MSG_K = "K";
	private static int m_nLogY = 0;

	private static int m_nDebugColor = Color.WHITE;
	// 用于画调试信息
	private static Paint m_oPaint = GraphicsTools.PAINT;

	private static StringBuffer m_sbLog = new StringBuffer();

	/**
	 * 调试信息
	 * 
	 * @param msg
	 */
	public static void sout(String msg) {
	}

	/**
	 * 调试异常
	 * 
	 * @param e
	 */
	public static void sout(Exception e) {
	}

	/**
	 * 清空 LOG
	 */
	public static void clearLog() {
		// Replaces the buffer rather than emptying it, so other holders of the old buffer keep its
		// contents.
		m_sbLog = null;
		m_sbLog = new StringBuffer();
		m_asLog = NULL_MSG;
	}

	/**
	 * 绘制内存信息
	 * 
	 * @param g
	 */
	public static void drawMemory(GraphicsGL g) {
		g.setColor(m_nDebugColor);
		int tmp_nFontHeight = g.getFontHeight();
		long tmp_nMaxMemory = Runtime.getRuntime().maxMemory() / 1024;
		long tmp_nTotalMemory = Runtime.getRuntime().totalMemory() / 1024;
		long tmp_nFreeMemory = Runtime.getRuntime().freeMemory() / 1024;
		long tmp_nEnableMemory = tmp_nTotalMemory - tmp_nFreeMemory;
		// Text is centred on the screen, with rows at 1, 2, 3 and 4 font heights. 4112 is passed
		// through as the anchor value to GraphicsGL.
		g.drawString(MSG_INFO[0] + tmp_nMaxMemory + MSG_K, DeviceConfig.WIDTH_HALF, tmp_nFontHeight, 4112);
		g.drawString(MSG_INFO[1] + tmp_nTotalMemory + MSG_K, DeviceConfig.WIDTH_HALF, tmp_nFontHeight << 1, 4112);
		g.drawString(MSG_INFO[2] + tmp_nEnableMemory + MSG_K, DeviceConfig.WIDTH_HALF, tmp_nFontHeight * 3, 4112);
		g.drawString(MSG_INFO[3] + tmp_nFreeMemory + MSG_K, DeviceConfig.WIDTH_HALF, tmp_nFontHeight << 2, 4112);
	}

	/**
	 * 绘制日志
	 * 
	 * @param g
	 */
	public static void drawLog(GraphicsGL g) {
	}

	/**
	 * 调试日志信息
	 * 
	 * @param msg
	 */
	public static void log(String msg) {
	}

	/**
	 * 调试LOG信息
	 * 
	 * @param e
	 */
	public static void log(Exception e) {
	}
}
