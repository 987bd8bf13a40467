/*
 * Shared constants for the game: exit-dialog strings, ARGB colour ints, top-level resource group
 * names (ROOT_) and sub-folder names (FOLDER_). They are only static final fields, so every value
 * is fixed when the class loads.
 */
package com.welmevio.alienshooter.game;

public class GameConst {
	public static final String STYLE_TAG = "<0x";
	public static final String HELP_CONTENTS = "Help\n";
	public static final String ABOUT_CONTENTS = "About\n";
	public static final String LINK_URL = "http://www.baidu.com";

	/**
	 * Entries in order are the dialog title, the quit question, the two button labels, and a
	 * separate back-to-main-menu prompt, so callers depend on this index order.
	 */
	public static final String[] EXIT_MSG = { "Notice",
			"Are you sure to quit the game?", "OK", "Cancel", "Back to the Mainmenu？" };

	/** 厂商标识 */
	public static final String FIRM = "NorthStudio";
	/** 游戏代码 */
	public static final String PRO = "A03";

	/**
	 * Colours are packed as 0xAARRGGBB ints, so COLOR0 is translucent while the FONT_COLOR values
	 * below all have a full alpha byte.
	 */
	public static final int COLOR0 = 0x77000000;
	public static final int FONT_COLOR1 = 0xFF2D2F03;
	public static final int FONT_COLOR2 = 0xFF6E0D04;
	public static final int FONT_COLOR3 = 0xFFFBF2B4;
	public static final int FONT_COLOR4 = 0xFF993200;
	public static final int FONT_COLOR5 = 0xFF7BDAE8;
	public static final int FONT_COLOR6 = 0xFFB067E8;

	public static final String ROOT_PUBLIC = "Public";
	public static final String ROOT_SOUND = "Sound";
	public static final String ROOT_VIDEO = "Video";
	public static final String ROOT_MUSIC = "Music";
	public static final String ROOT_HELP = "Help";
	public static final String ROOT_MAINMENU = "MainMenu";
	public static final String ROOT_CHOOSEGUN = "ChooseGun";
	public static final String ROOT_CHOOSELEVEL = "ChooseLevel";
	public static final String ROOT_SHOP = "Shop";
	public static final String ROOT_MAINGAME = "MainGame";

	/**
	 * Unlike the ROOT_ names, every folder name here begins with a slash.
	 */
	public static final String FOLDER_ROLE = "/Role";
	public static final String FOLDER_BULLET = "/Bullet";
	public static final String FOLDER_ENEMY = "/Enemy";
	public static final String FOLDER_GUN = "/Gun";
	public static final String FOLDER_BOSS = "/Boss";
	public static final String FOLDER_RESULT = "/Result";
	public static final String FOLDER_SKILL = "/Skill";
	public static final String FOLDER_WEATHER = "/Weather";
	public static final String FOLDER_CASINO = "/Casino";
	public static final String FOLDER_LOGO = "/Logo";
	public static final String FOLDER_MAP = "/Map";
	public static final String FOLDER_SIGN = "/Sign";
	public static final String FOLDER_DATA = "/Data";
	public static final String FOLDER_UI = "/Ui";
	public static final String FOLDER_PUBLIC = "/Public";
	public static final String FOLDER_DIALOG = "/Dialog";
	public static final String FOLDER_GUIDE = "/Guide";
	public static final String FOLDER_PAUSE = "/Pause";
}
