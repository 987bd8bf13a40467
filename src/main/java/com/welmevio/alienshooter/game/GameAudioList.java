/*
 * Relative asset paths for sound effects and background music, kept as public string constants so
 * playback code can refer to files by name. Effects sit under Sound/ and music under Music/.
 */
package com.welmevio.alienshooter.game;

public class GameAudioList {
    // SOUND
    public final static String SOUND_BTN = "Sound/Btn.mp3" ;
    public final static String SOUND_BUY = "Sound/Buy.mp3" ;
    public final static String SOUND_CASINO = "Sound/Casino.mp3" ;
    public final static String SOUND_CASINO1 = "Sound/Casino1.mp3";

    public final static String SOUND_CHOOSE_GUN = "Sound/ChooseGun.mp3";
    public final static String SOUND_DIE_BOOM = "Sound/Die_Boom.mp3";
    public final static String SOUND_DIE_NORMAL = "Sound/Die_Normal.mp3";
    /**
     * The only Ogg file in the list, so the audio loader must handle Ogg as well as MP3.
     */
    public final static String SOUND_GUN_0 = "Sound/Gun0.ogg";
    public final static String SOUND_GUN_1 = "Sound/Gun1.mp3";
    public final static String SOUND_GUN_2 = "Sound/Gun2.mp3";
    public final static String SOUND_GUN_3 = "Sound/Gun3.mp3";

    /**
     * Paths are case-sensitive on many file systems and must match the asset file names exactly,
     * including letter case.
     */
    public final static String SOUND_HIT_LASTER = "Sound/HitLaster.mp3";
    public final static String SOUND_HIT_NORMAL = "Sound/HitNormal.mp3";
    public final static String SOUND_HIT_ROCKET = "Sound/HitRocket.mp3";
    public final static String SOUND_LOSE = "Sound/Lose.mp3";
    public final static String SOUND_SKILL_DSLM = "Sound/Skill_Lightning.mp3";
    public final static String SOUND_SKILL_KHLZ = "Sound/Skill_Bombsavagely.mp3";
    public final static String SOUND_SKILL_WD = "Sound/Skill_Shield.mp3";
    public final static String SOUND_SKILL_XX = "Sound/Skill_Radar.mp3";
    public final static String SOUND_WIN = "Sound/Win.mp3";

    //Music
    public final static String MUSIC_MAINMENU = "Music/MainMenu.mp3";
    public final static String MUSIC_MAINGAME0 = "Music/MainGame0.mp3";
    public final static String MUSIC_MAINGAME1 = "Music/MainGame0.mp3";
}
