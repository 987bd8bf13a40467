/*
 * Converts ints and longs, single or in arrays, to and from big-endian byte arrays, and splits
 * strings on a separator or into lines that fit a pixel width. Encoders write the most significant
 * byte first and decoders read in that same order, so an encoded value decodes back unchanged.
 */
package com.welmevio.alienshooter.tools;

import android.graphics.Paint;

import java.util.Vector;

/**
 * 游戏公共工具包
 */
public class PublicTools
{
	/**
	 * Writes the int big-endian into a new 4-byte array, e.g. 0x12345678 gives {0x12, 0x34, 0x56,
	 * 0x78}; the mask keeps the low 8 bits of each shift before the narrowing cast.
	 */
	public static byte[] changeByteArray(int data)
	{
		byte[] tmp_ab = new byte[4];
		tmp_ab[0] = (byte)((data >> 24) & 0xff);
		tmp_ab[1] = (byte)((data >> 16) & 0xff);
		tmp_ab[2] = (byte)((data >> 8) & 0xff);
		tmp_ab[3] = (byte)(data & 0xff);
		return tmp_ab;
	}
	
	public static byte[] changeByteArray(long data)
	{
		byte[] tmp_ab = new byte[8];
		tmp_ab[0] = (byte)((data >> 56) & 0xff);
		tmp_ab[1] = (byte)((data >> 48) & 0xff);
		tmp_ab[2] = (byte)((data >> 40) & 0xff);
		tmp_ab[3] = (byte)((data >> 32) & 0xff);
		tmp_ab[4] = (byte)((data >> 24) & 0xff);
		tmp_ab[5] = (byte)((data >> 16) & 0xff);
		tmp_ab[6] = (byte)((data >> 8) & 0xff);
		tmp_ab[7] = (byte)(data & 0xff);
		return tmp_ab;
	}
	
	/**
	 * Element i fills bytes i*4 to i*4+3, so the result is four times as long; an empty array
	 * gives an empty result.
	 */
	public static byte[] changeByteArray(int[] data)
	{
		int tmp_nAintLen = data.length;
		byte[] tmp_ab = new byte[tmp_nAintLen << 2];
		for (int i = 0; i < tmp_nAintLen; ++i)
		{
			int tmp_nIndex = i << 2;
			tmp_ab[tmp_nIndex] = (byte)((data[i] >> 24) & 0xff);
			tmp_ab[tmp_nIndex + 1] = (byte)((data[i] >> 16) & 0xff);
			tmp_ab[tmp_nIndex + 2] = (byte)((data[i] >> 8) & 0xff);
			tmp_ab[tmp_nIndex + 3] = (byte)(data[i] & 0xff);
		}
		return tmp_ab;
	}
	
	public static byte[] changeByteArray(long[] data)
	{
		int tmp_nAlongLen = data.length;
		byte[] tmp_ab = new byte[tmp_nAlongLen << 3];
		for (int i = 0; i < tmp_nAlongLen; ++i)
		{
			int tmp_nIndex = i << 3;
			tmp_ab[tmp_nIndex] = (byte)((data[i] >> 56) & 0xff);
			tmp_ab[tmp_nIndex + 1] = (byte)((data[i] >> 48) & 0xff);
			tmp_ab[tmp_nIndex + 2] = (byte)((data[i] >> 40) & 0xff);
			tmp_ab[tmp_nIndex + 3] = (byte)((data[i] >> 32) & 0xff);
			tmp_ab[tmp_nIndex + 4] = (byte)((data[i] >> 24) & 0xff);
			tmp_ab[tmp_nIndex + 5] = (byte)((data[i] >> 16) & 0xff);
			tmp_ab[tmp_nIndex + 6] = (byte)((data[i] >> 8) & 0xff);
			tmp_ab[tmp_nIndex + 7] = (byte)(data[i] & 0xff);
		}
		return tmp_ab;
	}
	
	/**
	 * Reads only the first four bytes, so a shorter array throws ArrayIndexOutOfBoundsException.
	 * The & 0xff stops a negative byte from sign-extending: byte 0x80 adds 0x80, not 0xFFFFFF80.
	 */
	public static int changeInteger(byte[] data)
	{
		int tmp_n = 0;
		for (int i = 0; i < 4; ++i)
		{
			tmp_n <<= 8;
			tmp_n |= (data[i] & 0xff);
		}
		return tmp_n;
	}
	
	public static long changeLong(byte[] data)
	{
		long tmp_l = 0;
		for (int i = 0; i < 8; ++i)
		{
			tmp_l <<= 8;
			tmp_l |= (data[i] & 0xff);
		}
		return tmp_l;
	}
	
	public static int[] changeIntegerArray(byte[] data)
	{
		int tmp_nByteLen = data.length;
		// Rounds down, so trailing bytes that cannot fill an int are ignored; 10 bytes give two
		// ints from bytes 0-3 and 4-7.
		int tmp_nAintLen = tmp_nByteLen >> 2;
		int[] tmp_an = new int[tmp_nAintLen];
		for (int i = 0; i < tmp_nAintLen; ++i)
		{
			int tmp_nMaxJ = (i + 1) << 2;
			for (int j = tmp_nMaxJ - 4; j < tmp_nMaxJ; ++j)
			{
				tmp_an[i] <<= 8;
				tmp_an[i] |= (data[j] & 0xff);
			}
		}
		return tmp_an;
	}
	
	public static long[] changeLongArray(byte[] data)
	{
		int tmp_nByteLen = data.length;
		int tmp_nAlongLen = tmp_nByteLen >> 3;
		long[] tmp_al = new long[tmp_nAlongLen];
		for (int i = 0; i < tmp_nAlongLen; ++i)
		{
			int tmp_nMaxJ = (i + 1) << 3;
			for (int j = tmp_nMaxJ - 8; j < tmp_nMaxJ; ++j)
			{
				tmp_al[i] <<= 8;
				tmp_al[i] |= (data[j] & 0xff);
			}
		}
		return tmp_al;
	}
	
	/**
	 * Empty pieces are kept: "a,,b" split on "," gives {"a", "", "b"}, and a string without the
	 * separator gives one element holding all of it.
	 */
	public static String[] splitString(String s, String rep)
	{
		Vector<String>v = new Vector<String>();
		int tmp_nStartIndex = 0;
		int tmp_nRepLen = rep.length();
		int tmp_nEndIndex;
		while ((tmp_nEndIndex = s.indexOf(rep, tmp_nStartIndex)) > -1)
		{
			v.addElement(s.substring(tmp_nStartIndex, tmp_nEndIndex));
			tmp_nStartIndex = tmp_nEndIndex + tmp_nRepLen;
		}
		v.addElement(s.substring(tmp_nStartIndex, s.length()));// 并添加最后一个分隔项
		
		String[] tmp_aString = new String[v.size()];
		v.copyInto(tmp_aString);
		v.clear();
		return tmp_aString;
	}
	
	/**
	 * Wraps text into lines at most w pixels wide using the paint's per-character widths; a
	 * newline also ends a line and is left out of the output.
	 */
	public static String[] splitString(Paint paint, String s, int w)
	{
		Vector<String> v = new Vector<String>();
		int tmp_nTextLen = s.length();
		int tmp_nIndex = 0;
		float[] widths = new float[tmp_nTextLen];
		paint.getTextWidths(s, widths);
		float tmp_fCurrLine = 0;
		for (int i = 0; i < tmp_nTextLen; ++i)
		{
			tmp_fCurrLine += widths[i];
			if (s.substring(i, i + 1).equals("\n"))
			{
				v.addElement(s.substring(tmp_nIndex, i));
				tmp_nIndex = i + 1;
				tmp_fCurrLine = 0;
			}
			// When character i pushes the line past w, the line ends just before it and i starts
			// the next line with its own width; with widths of 10 and w = 25, "abcd" becomes "ab"
			// and "cd".
			if (tmp_fCurrLine > w)
			{
				v.addElement(s.substring(tmp_nIndex, i));
				tmp_nIndex = i;
				tmp_fCurrLine = widths[i];
			}
		}
		// Skipped only when the text ends right after a newline, so no empty last line is added.
		if (tmp_nIndex < tmp_nTextLen)
		{
			v.addElement(s.substring(tmp_nIndex, tmp_nTextLen));
		}
		String[] tmp_aString = new String[v.size()];
		v.copyInto(tmp_aString);
		return tmp_aString;
	}
}
