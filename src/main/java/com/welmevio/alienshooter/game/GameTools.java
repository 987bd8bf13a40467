package com.welmevio.alienshooter.game;

import android.graphics.Paint;

import com.obvetor.framework.GlTools;
import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.Image;
import com.welmevio.alienshooter.MainActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * 工具函数
 * 
 */

public class GameTools {

	/**
	 * 绘制字符串(特殊处理用于字体描边)
	 * 
	 * @param g
	 *            DC
	 * @param aStr
	 *            字符串
	 * @param x
	 *            剪切框x
	 * @param y
	 *            剪切框y
	 * @param w
	 *            剪切框宽
	 * @param h
	 *            剪切框高
	 * @param anchor
	 *            显示的原点
	 * @param textStartY
	 *            文本起始y坐标
	 * @缪说明: void
	 */
	public static void drawStyleTxt(GraphicsGL g, String[] aStr, int x, int y,
			int w, int h, int anchor, int textStartY) {

		// A line whose top is more than one font height above the box or below its bottom is
		// skipped, but its last colour tag is still applied, so the following visible lines keep
		// the colour they would have had.
		int tmp_nAstrLen = aStr.length;
		int tmp_nFontHeight = g.getFontHeight();
		int tmp_nX = x;
		if ((anchor & 0x10) != 0) {
			// 如果锚点为左右居中,则对显示区域的左右中心作为基点
			tmp_nX = x + (w >> 1);
		} else if ((anchor & 0x100) != 0) {
			// 如果锚点为右对齐,则对显示区域的右侧为基点
			tmp_nX = x + w;
		}
		for (int i = 0; i < tmp_nAstrLen; i++) {
			int tmp_nY = textStartY + (i * tmp_nFontHeight);
			// A colour tag is "<0x" followed by six hex digits and ">"; only the last tag in a
			// line matters for skipped lines.
			int tmp_nStartIdx = aStr[i].lastIndexOf("<0x");
			// 剪切文本
			if ((tmp_nY < y - tmp_nFontHeight) || (tmp_nY > y + h)) {
				// 如果带有描色的属性,要设定这个属性
				if (tmp_nStartIdx > -1) {
					// 取"<0x"之后的6位十六进制色值,加上alpha
					g
							.setColor(0xff000000
									| Integer
											.parseInt(
													aStr[i]
															.substring(
																	tmp_nStartIdx + 3,
																	tmp_nStartIdx + 9),
													16));
				}
				continue;
			}
			if (tmp_nStartIdx > -1) {
				drawStyleTxt(g, aStr[i], tmp_nX, tmp_nY, anchor);
			} else {
				g.drawString(aStr[i], tmp_nX, tmp_nY, anchor);
			}
		}
	}

	/**
	 * 一个带描色的消息框,只需要设好相关参数即可(已作双页滚动)
	 * 
	 * @param g
	 *            DC
	 * @param aStr
	 *            需要显示的消息文本
	 * @param x
	 *            消息框x
	 * @param y
	 *            消息框y
	 * @param w
	 *            消息框宽
	 * @param h
	 *            消息框高
	 * @param anchor
	 *            显示的原点
	 * @param offSetY
	 *            消息文本偏移量
	 * @param scrollDirection
	 *            消息文本滚动量
	 * @return 实际偏移量
	 * @缪说明:int
	 */
	public static int drawStyleTxt(GraphicsGL g, String[] aStr, int x, int y,
			int w, int h, int anchor, int offSetY, int scrollDirection) {

		// Returns the first page's start y; the caller passes it back as offSetY on the next frame
		// so the text keeps scrolling.
		int tmp_nAstrLen = aStr.length;
		int tmp_nFontHeight = g.getFontHeight();
		// 两页之间的滚动间隔空间,单位(像素)
		int tmp_nTextScrollSpace = tmp_nFontHeight * 5;
		// 所有文字显示的像素
		int tmp_nTextTotalH = tmp_nFontHeight * tmp_nAstrLen;
		// 是否需要两页一起滚动
		final boolean tmp_bScroll = tmp_nTextTotalH > h;

		// 文本的第一页,起始坐标
		int tmp_nRealy = 0;
		// Scrolling is needed only when all lines together are taller than the box. For example,
		// 12 lines at 20 px is 240 px, which needs scrolling in a 200 px box.
		if (tmp_bScroll) {
			// 是否需要两页一起滚动
			tmp_nRealy = offSetY + scrollDirection;
			// Once the first copy has scrolled fully above the box top, it restarts at the top
			// edge.
			if ((tmp_nRealy + tmp_nTextTotalH + tmp_nFontHeight) < y) {
				tmp_nRealy = y;
			}
		} else {
			// 不需要滚动,则直接居中
			tmp_nRealy = y + ((h - tmp_nTextTotalH) >> 1);
		}
		// 绘制第一页
		drawStyleTxt(g, aStr, x, y, w, h, anchor, tmp_nRealy);

		// 文本的第二页,起始坐标
		final int tmp_nSupplementY = tmp_nRealy + tmp_nTextTotalH
				+ tmp_nTextScrollSpace;
		// The second copy follows the first so the text appears to loop while scrolling.
		if (tmp_bScroll && tmp_nSupplementY < y + h) {
			// 如果要双页滚动,并且第二页的起始位置还在消息框的显示范围内
			// 则绘制第二页
			drawStyleTxt(g, aStr, x, y, w, h, anchor, tmp_nSupplementY);
		}

		return tmp_nRealy;
	}

	/**
	 * 绘制特殊色的字符串
	 * 
	 * @param g
	 *            DC
	 * @param text
	 *            绘制的字符串
	 * @param x
	 *            要显示的x坐标
	 * @param y
	 *            要显示的y坐标
	 * @param anchor
	 *            显示锚点
	 * @缪说明: void
	 */
	public static void drawStyleTxt(GraphicsGL g, String text, int x, int y,
			int anchor) {

		// Splits the text into plain runs and colour tags, then draws the runs left to right,
		// setting the colour before each run that follows a tag.
		int tmp_nTextLen = text.length();
		Vector<String> tmp_v = new Vector<String>();
		float tmp_dWidths = g.getPaint().measureText(text);
		// 把文本拆成普通文本段和颜色标记段
		for (int i = 0; i < tmp_nTextLen; i++) {
			if ('<' != text.charAt(i)) {
				int tmp_n = text.indexOf("<0x", i);
				String tmp_s = text.substring(i);
				if (tmp_n > -1) {
					tmp_s = text.substring(i, tmp_n);
					i = tmp_n - 1;
				} else {
					i = tmp_nTextLen;
				}
				tmp_v.add(tmp_s);
			} else if (i + 1 < tmp_nTextLen && '0' == text.charAt(i + 1)) {
				// 再判断第二个字符串是否为0,如果是则表示是颜色值
				int tmp_n = text.indexOf(">", i);
				// Only a tag exactly nine characters from '<' to '>' counts as colour; its
				// measured width, '>' included, is removed so alignment uses the visible text only.
				if (tmp_n - i == 9) {
					tmp_v.add(text.substring(i, tmp_n));
					String tmp_s = tmp_v.lastElement();
					tmp_dWidths -= g.getPaint().measureText(tmp_s + ">");
					i = tmp_n;
				} else {
					tmp_v.add("<");
				}
			} else {
				// A '<' that starts no colour tag is drawn as text.
				tmp_v.add("<");
			}
		}
		// Alignment is resolved here against the visible width, so each run is drawn with anchor
		// 4097 from the computed x.
		float tmp_fX = x;
		int tmp_nWidths = (int) tmp_dWidths;
		if ((anchor & 0x10) != 0) {
			// 如果锚点为左右居中,则对显示区域的左右中心作为基点
			tmp_fX = x - (tmp_nWidths >> 1);
		} else if ((anchor & 0x100) != 0) {
			// 如果锚点为右对齐,则对显示区域的右侧为基点
			tmp_fX = x - tmp_nWidths;
		}
		anchor = 4097;
		for (String itr : tmp_v) {
			if (itr.indexOf("<0x") > -1) {
				// The stored tag has no closing '>', so substring(3) is exactly the six hex
				// digits. Alpha is forced to opaque.
				g.setColor(0xff000000 | Integer.parseInt(itr.substring(3), 16));
			} else {
				g.drawString(itr, (int) tmp_fX, y, anchor);
				tmp_fX += g.getPaint().measureText(itr);
			}
		}
	}

	/**
	 * 在现有的分割字符串上,处理描色字符串的分割
	 * 
	 * @param paint
	 *            画笔
	 * @param s
	 *            原文本
	 * @param w
	 *            显示限制屏宽
	 * @return String[]
	 * @缪说明:String[]
	 */
	public static String[] splitStyleTxt(Paint paint, String s, int w) {

		// Breaks text into lines no wider than w pixels. Colour tags add no width, and "\n" also
		// ends a line.
		Vector<String> v = new Vector<String>();
		final int tmp_nTextLen = s.length();
		int tmp_nIndex = 0, tmp_nNext;
		final float[] widths = new float[tmp_nTextLen];
		paint.getTextWidths(s, widths);
		float tmp_fCurrLine = 0;
		int tmp_n = 0;
		for (int i = 0; i < tmp_nTextLen; i++) {
			// Valid tags are skipped whole, so a line never breaks inside a tag.
			if ('<' == s.charAt(i) && i + 1 < tmp_nTextLen && '0' == s.charAt(i + 1)) {
				tmp_n = s.indexOf(">", i);
				if (tmp_n - i == 9) {
					i = tmp_n;
					continue;
				}
			}
			tmp_fCurrLine += widths[i];
			tmp_nNext = i + 1;
			if (s.substring(i, tmp_nNext).equals("\n")) {
				v.addElement(s.substring(tmp_nIndex, i));
				tmp_nIndex = tmp_nNext;
				tmp_fCurrLine = 0;
			}
			// The character that overflows starts the next line, and its width seeds the new
			// line's width.
			if (tmp_fCurrLine > w) {
				String tmp_s = s.substring(tmp_nIndex, i);
				v.addElement(tmp_s);
				tmp_nIndex = i;
				tmp_fCurrLine = widths[i];
			}
		}
		// Whatever remains after the last break becomes the final line.
		if (tmp_nIndex < tmp_nTextLen) {
			v.addElement(s.substring(tmp_nIndex, tmp_nTextLen));
		}
		String[] tmp_aString = new String[v.size()];
		v.copyInto(tmp_aString);

		return tmp_aString;
	}

	/**
	 * Reads an asset as UTF-8 lines. Returns null if the asset cannot be read.
	 */
	public static String[] loadResList(String sPath) {

		String[] tmp_as = null;
		Vector<String> tmp_v = new Vector<String>();
		try {
			InputStream is = MainActivity.getScrMgr().getAssetManager()
					.open(sPath);
			BufferedReader br = new BufferedReader(new InputStreamReader(is,
					"UTF-8"));
			while (true) {
				String tmp_s = br.readLine();
				if (tmp_s != null) {
					tmp_v.add(tmp_s);
				} else {
					break;
				}
			}
			final int tmp_nLen = tmp_v.size();
			tmp_as = new String[tmp_nLen];
			for (int i = 0; i < tmp_nLen; i++) {
				tmp_as[i] = tmp_v.get(i);
			}
			// 去掉UTF-8的BOM
			if (tmp_nLen > 0 && tmp_as[0].length() > 0 && tmp_as[0].charAt(0) == 0xfeff) {
				tmp_as[0] = tmp_as[0].substring(1);
			}
			br.close();
			is.close();
		} catch (IOException e) {

			e.printStackTrace();
		}
		return tmp_as;
	}

	/**
	 * 绘制数字
	 * 
	 * @param g
	 *            DC dc
	 * @param bmpNum
	 *            图片 bmpNum
	 * @param bChar
	 *            是否作字符方式显示
	 * @param nNum
	 *            数字 num
	 * @param nCnt
	 *            平均在水平方向上的帧数 cnt
	 * @param x
	 *            要显示的x坐标 x
	 * @param y
	 *            要显示的y坐标 y
	 * @param anchor
	 *            显示锚点 anchor void
	 * @缪说明 void
	 */
	public static void drawNum(GraphicsGL g, Image bmpNum, boolean bChar,
			int nNum, int nCnt, int x, int y, int anchor) {

		// The image holds nCnt frames of equal width side by side. Digits 0 to 9 use frames 0 to
		// 9, and '-' uses frame 10.
		String s = String.valueOf(nNum);
		final int tmp_nWidth = bmpNum.getWidth() / nCnt;
		// 绘制的数字位数
		final int tmp_nCnt = s.length();
		// Width of the whole number. For example, 123 with 20 px frames is 60 px, so centring
		// moves x left by 30.
		int tmp_nLen = tmp_nWidth * tmp_nCnt;
		final int tmp_nH = bmpNum.getHeight();
		int tmp_nX = x;
		int tmp_nY = y;
		// In character mode nNum is a 1-based frame number and one frame is drawn, so nNum 1
		// selects frame 0.
		if (bChar) {
			tmp_nLen = tmp_nWidth;
			--nNum;
		}
		// Horizontal bits: 0x10 centres and 0x100 right-aligns. Vertical bits: 0x10000 centres and
		// 0x100000 bottom-aligns.
		if ((anchor & 0x10) == 16) {
			tmp_nX -= tmp_nLen >> 1;
		} else if ((anchor & 0x100) == 256) {
			tmp_nX -= tmp_nLen;
		}
		if ((anchor & 0x10000) == 65536) {
			tmp_nY -= tmp_nH >> 1;
		} else if ((anchor & 0x100000) == 1048576) {
			tmp_nY -= tmp_nH;
		}
		if (bChar) {
			GlTools.drawRegion(g, bmpNum, tmp_nWidth * nNum, 0, tmp_nWidth,
					tmp_nH, 0, tmp_nX, tmp_nY,
					4097);
		} else {
			String tmp_sNum;
			for (int i = 0; i < tmp_nCnt; i++) {
				tmp_sNum = s.substring(i, i + 1);
				int tmp_nIndex = 0;
				if (tmp_sNum.equals("-")) {
					tmp_nIndex = 10;
				} else {
					tmp_nIndex = Integer.valueOf(tmp_sNum);
				}
				int tmk_nClipX = tmp_nX + tmp_nWidth * i;
				GlTools.drawRegion(g, bmpNum, tmp_nWidth * tmp_nIndex, 0,
						tmp_nWidth, tmp_nH, 0, tmk_nClipX,
						tmp_nY, 4097);
			}
		}
	}

	/**
	 * 绘制数字
	 * 
	 * @param g
	 *            DC
	 * @param bmpNum
	 *            图片
	 * @param bChar
	 *            是否作字符方式显示
	 * @param nNum
	 *            数字
	 * @param nCnt
	 *            平均在水平方向上的帧数
	 * @param x
	 *            要显示的x坐标
	 * @param y
	 *            要显示的y坐标
	 * @param zoom
	 *            缩放比例 放大:zoom>100 缩小:zoom<100
	 * @param anchor
	 *            显示锚点
	 * @缪说明 void
	 */
	public static void drawNum(GraphicsGL g, Image bmpNum, boolean bChar,
			int nNum, int nCnt, int x, int y, int zoom, int anchor) {
		String s = String.valueOf(nNum);
		final int tmp_nWidth = bmpNum.getWidth() / nCnt;
		// Zoom is a percentage. For example, a 20 px frame at zoom 150 takes 30 px on screen.
		final int tmp_nNewWidth = tmp_nWidth * zoom / 100;
		// 绘制的数字位数
		final int tmp_nCnt = s.length();
		int tmp_nLen = tmp_nNewWidth * tmp_nCnt;

		final int tmp_nH = bmpNum.getHeight();
		final int tmp_nNewH = tmp_nH * zoom / 100;
		int tmp_nX = x;
		int tmp_nY = y;
		if (bChar) {
			tmp_nLen = tmp_nNewWidth;
			--nNum;
		}
		if ((anchor & 0x10) == 16) {
			tmp_nX -= (tmp_nLen >> 1);
		} else if ((anchor & 0x100) == 256) {
			tmp_nX -= tmp_nLen;
		}
		if ((anchor & 0x10000) == 65536) {
			tmp_nY -= (tmp_nNewH >> 1);
		} else if ((anchor & 0x100000) == 1048576) {
			tmp_nY -= tmp_nNewH;
		}
		if (bChar) {
			// The source region stays unscaled; drawRegion applies zoom itself, so only screen
			// positions use the scaled sizes.
			GlTools.drawRegion(g, bmpNum, tmp_nWidth * nNum, 0, tmp_nWidth,
					tmp_nH, 4097, tmp_nX, tmp_nY,
					false, 0, zoom);
		} else {
			String tmp_sNum;
			for (int i = 0; i < tmp_nCnt; i++) {
				tmp_sNum = s.substring(i, i + 1);
				int tmp_nIndex = 0;
				if (tmp_sNum.equals("-")) {
					tmp_nIndex = 10;
				} else {
					tmp_nIndex = Integer.valueOf(tmp_sNum);
				}
				// Digits are spaced by the scaled width so they don't overlap or leave gaps when
				// zoomed.
				int tmk_nClipX = tmp_nX + tmp_nNewWidth * i;
				GlTools.drawRegion(g, bmpNum, tmp_nWidth * tmp_nIndex, 0,
						tmp_nWidth, tmp_nH, 4097,
						tmk_nClipX, tmp_nY, false, 0, zoom);
			}
		}
	}

}
