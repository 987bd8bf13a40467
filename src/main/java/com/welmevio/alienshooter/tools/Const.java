/*
 * Holds shared constants: nine Integer attribute keys, literal strings, intent action names,
 * charset names, file suffixes and millisecond time spans. The attribute keys take their values
 * from a private counter that each initializer post-increments, so their numbers follow
 * declaration order. Every time span builds on SECOND, and DAY and longer are long; a month counts
 * as 30 days and a year as 12 such months, so 360 days.
 */
package com.welmevio.alienshooter.tools;

/**
 * 常用名词或常用值定义池
 * 
 */
public class Const {

	// ======================== 游戏部分事物属性 ===================================//
	private static int i = 0;
	/**
	 * Each key is a new Integer, starting at 0 and rising by one per line, so this key is 0 and
	 * ATTRIBUTE_COMPOENT_HEIGHT is 8. Inserting or moving a line renumbers every key below it.
	 * Because each is its own object, compare these keys with equals rather than ==.
	 */
	public static final Integer ATTRIBUTE_EVENT_TYPE = new Integer(i++);
	public static final Integer ATTRIBUTE_EVENT_SRC = new Integer(i++);
	public static final Integer ATTRIBUTE_ELEMENT_TYPE = new Integer(i++);
	public static final Integer ATTRIBUTE_COMPOENT_PARENT = new Integer(i++);
	public static final Integer ATTRIBUTE_COMPOENT_CHILDREN = new Integer(i++);
	public static final Integer ATTRIBUTE_COMPOENT_X = new Integer(i++);
	public static final Integer ATTRIBUTE_COMPOENT_Y = new Integer(i++);
	public static final Integer ATTRIBUTE_COMPOENT_WIDTH = new Integer(i++);
	public static final Integer ATTRIBUTE_COMPOENT_HEIGHT = new Integer(i++);

	// ============================= 字符 ======================================= //
	public static final String NULL_STRING = "";

	public static final String CHAR_ZERO = "0";

	public static final String CHAR_WELL = "#";

	public static final String CHAR_VERTICAL1 = "|";

	public static final String CHAR_VERTICAL2 = "‖";

	public static final String CHAR_CUT = "-";

	public static final String CHAR_BIG = ">";

	public static final String CHAR_SMALL = "<";

	public static final String CHAR_TRUE = "true";

	public static final String CHAR_FALSE = "false";

	public static final String CHAR_NULL = "null";

	/**
	 * Unlike the other CHAR_ constants, this is an int code point rather than a String, so it
	 * compares directly with char values.
	 */
	public static final int CHAR_ILLEGAL = 0xfeff;

	public static final String CHAR_NL = "\n";

	public static final String CHAR_NE = "\r";

	public static final String ACTION_SMS_SEND = "lab.example.sms.send";

	public static final String ACTION_SMS_DELIVERY = "lab.example.sms.delivery";

	/**
	 * This is the platform's own broadcast action for incoming SMS; the two lab.example names
	 * above are defined here.
	 */
	public static final String ACTION_SMS_RECEIVER = "android.provider.Telephony.SMS_RECEIVED";

	// ============================= 字符编码 ======================================= //
	public static final String CODING_UTF8 = "UTF-8";

	/**
	 * Java guarantees UTF-8, US-ASCII, ISO-8859-1 and the three UTF-16 forms on every platform,
	 * while GB2312 and GBK depend on the runtime.
	 */
	public static final String CODING_ASCII = "US-ASCII";

	public static final String CODING_ISO = "ISO-8859-1";

	public static final String CODING_UTF16BE = "UTF-16BE";

	public static final String CODING_UTF16 = "UTF-16";

	public static final String CODING_UTF16LE = "UTF-16LE";

	public static final String CODING_GB2312 = "GB2312";

	public static final String CODING_GBK = "GBK";

	// ======================== 文件后缀 ===================================//
	/** 文本文件 */
	public static final String SUFFIX_TXT = ".txt";
	/** png图片文件 */
	public static final String SUFFIX_PNG = ".png";
	/** jpg图片文件 */
	public static final String SUFFIX_JPG = ".jpg";
	/** mid */
	public static final String SUFFIX_MIDI = ".mid";
	/** wav */
	public static final String SUFFIX_WAV = ".wav";
	/** mp3 */
	public static final String SUFFIX_MP3 = ".mp3";
	/** ogg */
	public static final String SUFFIX_OGG = ".ogg";
	/** amr */
	public static final String SUFFIX_AMR = ".amr";
	/** anu */
	public static final String SUFFIX_ANU = ".anu";
	/** data */
	public static final String SUFFIX_DAT = ".data";
	/** tex */
	public static final String SUFFIX_TEX = ".tex";
	/** 地图数据 */
	public static final String SUFFIX_TMX = ".tmx";

	/** xls */
	public static final String SUFFIX_XLS = ".xls";

	// ======================== 时间常量(ms) ===================================//
	/** 秒换算成毫秒 */
	public static final int SECOND = 1000;

	/** 分钟换算成毫秒 */
	public static final int MINUTE = 60 * SECOND;

	/** 小时换算成毫秒 */
	public static final int HOUR = 60 * MINUTE;

	/** 天换算成毫秒 */
	public static final long DAY = 24 * HOUR;

	/** 月换算成毫秒 */
	public static final long MONTH = 30 * DAY;

	/** 年换算成毫秒 */
	public static final long YEAR = 12 * MONTH;

}
