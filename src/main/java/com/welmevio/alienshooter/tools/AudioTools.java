/*
 * Static audio layer over the system music stream, a SoundPool for short effects and one
 * MediaPlayer per music track. The static block needs MainActivity's context, reads the system
 * maximum and current volume, and starts effects and music at 50 of 100. Effects map a path to a
 * SoundPool sample ID, and that sample to the stream its latest play returned. Music maps a path
 * to a prepared player, and m_hmMusicList holds the paths that playMusic has started, which the
 * music volume setters walk. The path-based play methods do nothing while DeviceConfig.AUDIO is
 * false, so audioOnOff(true) must run before music can start again.
 */
package com.welmevio.alienshooter.tools;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.welmevio.alienshooter.MainActivity;
import com.welmevio.alienshooter.game.Data;
import com.welmevio.alienshooter.screen.MainGame;

import java.io.IOException;
import java.util.Hashtable;

/**
 * <p>Title: AudioTools</p>
 * <p>Description: 音效管理类</p>
 */
public class AudioTools {
    /**
     * Highest index of the system music stream, taken from AudioManager; m_nAudioVolume is clamped
     * to 0 through this value.
     */
    public  static final int        AUDIO_VOLUME_MAX;

    /**
     * Step for the system volume: the maximum divided by AUDIO_VOLUME_STEP but at least 1, so a
     * maximum of 15 gives 1, 25 gives 2 and 7 also gives 1.
     */
    public  static final int        AUDIO_AUDIO_STEP;

    /**
     * Effects and music use their own 0 to 100 scale, divided by this maximum into the 0.0 to 1.0
     * gain the players take.
     */
    public  static final int        AUDIO_MUSIC_MAX     = 100;

    public  static final int        AUDIO_SOUND_MAX     = 100;

    public  static final int        AUDIO_VOLUME_STEP   = 10;

    /**
     * System stream level on the 0 to AUDIO_VOLUME_MAX scale, pushed to AudioManager by the audio
     * volume methods.
     */
    public  static int              m_nAudioVolume;

    /**
     * Effect level from 0 to 100; audioOnOff(true) reapplies it to the latest stream of each
     * sound.
     */
    public  static int              m_nSoundVolume;

    /**
     * Music level from 0 to 100; audioOnOff(true) reapplies it to every listed player.
     */
    public  static int              m_nMusicVolume;

    private static Context          m_oContext;

    private static AudioManager     m_amAudioManager;

    /**
     * Up to 300 streams can play at once, all on the music stream, with sample-rate quality 0.
     */
    private static SoundPool        m_oSoundPool;

    /**
     * Asset path to SoundPool sample ID; only successful loads are stored.
     */
    private static Hashtable<String, Integer>     m_hmSoundRes;

    /**
     * Sample ID to the stream ID its latest play returned; SoundPool pauses, stops and sets the
     * volume of streams, not samples.
     */
    private static Hashtable<Integer, Integer>    m_hmSoundStream;

    /**
     * Asset path to a prepared MediaPlayer, filled lazily by playMusic through createMusic.
     */
    private static Hashtable<String, MediaPlayer> m_hmMusicRes;

    /**
     * Paths started by playMusic, each with its loop flag; stopMusic and the destroy methods
     * remove them.
     */
    private static Hashtable<String, Boolean>     m_hmMusicList;

    static {
        // Runs on the first use of the class, so MainActivity must already be able to supply its
        // context.
        m_oContext              = MainActivity.getAppContext();
        m_amAudioManager        = (AudioManager) m_oContext.getSystemService(Context.AUDIO_SERVICE);
        // 最大音量
        AUDIO_VOLUME_MAX        = m_amAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // 音量调整值
        AUDIO_AUDIO_STEP        = (AUDIO_VOLUME_MAX / AUDIO_VOLUME_STEP < 1 ? 1 : AUDIO_VOLUME_MAX / AUDIO_VOLUME_STEP);
        // 当前音量
        m_nAudioVolume          = m_amAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // 当前音效音量
        m_nSoundVolume          = AUDIO_SOUND_MAX / 2;
        // 当前音乐音量
        m_nMusicVolume          = AUDIO_MUSIC_MAX / 2;
        // 播放音效对象
        m_oSoundPool            = new SoundPool(300, AudioManager.STREAM_MUSIC, 0);
        // 音效资源库
        m_hmSoundRes            = new Hashtable<String, Integer>();
        // 音效播放流
        m_hmSoundStream         = new Hashtable<Integer, Integer>();
        // 音乐资源库
        m_hmMusicRes            = new Hashtable<String, MediaPlayer>();
        // 播放音乐列表
        m_hmMusicList           = new Hashtable<String, Boolean>();
    }
    
    /**
     * @设置音乐播放
     * @功能: 音乐开关按钮
     */
    public static void audioOnOff(boolean bAudio ) {
        // The flag is stored first, so the setters and any later play calls see the new state;
        // turning audio off only changes the flag and saves, leaving current playback to callers
        // such as changeAudioVolume.
        DeviceConfig.AUDIO      = bAudio;
        if(DeviceConfig.AUDIO) {
            // Reapplying the stored levels pushes them to the system stream, to the latest stream
            // of every loaded effect and to every listed music player.
            setAudioVolume(m_nAudioVolume);
            setMusicVolume(m_nMusicVolume);
            setSoundVolume(m_nSoundVolume);
        }
        // 经常会改变的数据存档
        Data.saveData();
    }
/*--------------------------------------------------------------------------------------------------------------------------------------------------*/
/*                                                                                                                                                  */
/* System Audio Methods                                                                                                                             */
/*                                                                                                                                                  */
/*                                                                                                                                                  */
/*--------------------------------------------------------------------------------------------------------------------------------------------------*/
    /**
     * @功能: 当前系统音量调整 (增加减少音量大小)
     * @参数: 调整系数 nVolumeStep
     */
    public static int               changeAudioVolume(int nVolumeStep) {

        // Worked: with a maximum of 15 and the level at 1, a step of -1 gives 0, turns audio off
        // and pauses the current track; a step of +20 is clamped to 15.
        m_nAudioVolume          +=  nVolumeStep;
        m_nAudioVolume          =  m_nAudioVolume > AUDIO_VOLUME_MAX ? AUDIO_VOLUME_MAX : (m_nAudioVolume < 0 ? 0 : m_nAudioVolume);
        // The stream is unmuted first so the new level is heard; FLAG_SHOW_UI makes the system
        // show its volume panel.
        m_amAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        m_amAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, m_nAudioVolume, AudioManager.FLAG_SHOW_UI);
        
        // Whether MainGame has an instance decides between the in-game track and the menu track.
        if(m_nAudioVolume <= 0){ 
        	
        	audioOnOff( false );
        	
        	if ( MainGame.getInstance() != null ){
    			
    			if ( Data.musicIndex == 0 ){
    				pauseMusic( "Music/MainGame0.mp3" );
    			}else{
    				pauseMusic( "Music/MainGame0.mp3" );
    			}
    			
    		}else{
    				pauseMusic( "Music/MainMenu.mp3" );
    		}
	        
		}else if(m_nAudioVolume > 0){
			
			// audioOnOff(true) must come before playMusic, which returns at once while
			// DeviceConfig.AUDIO is false.
			audioOnOff( true );
			
			if ( MainGame.getInstance() != null ){

				System.out.println("MainGame.getInstance() != null");
				
				if ( Data.musicIndex == 0 ){
	    			playMusic( "Music/MainGame0.mp3" , true );
	    		}else{
	    			playMusic( "Music/MainGame0.mp3" , true );
	    		}
	    		
			}else{
				System.out.println("MainGame.getInstance() == null");
	    		playMusic( "Music/MainMenu.mp3" , true );
			}
		}
        
        System.out.println("m_nAudioVolume = "+m_nAudioVolume+" DeviceConfig.AUDIO = "+DeviceConfig.AUDIO);
        
        
        // The returned level is the clamped one, so callers can show it directly.
        return                      m_nAudioVolume;
        
    }
/*--------------------------------------------------------------------------------------------------------------------------------------------------*/
/*                                                                                                                                                  */
/* Sound Audio Methods                                                                                                                              */
/*                                                                                                                                                  */
/*                                                                                                                                                  */
/*--------------------------------------------------------------------------------------------------------------------------------------------------*/
    /*
     * @功能: 调整音效大小(增加或减小当前音量大小)
     * @参数: nVolumeStep 调整系数
     */
    public static int               changeSoundVolume(int nVolumeStep) {
        // Clamped to 0 through 100; each sound's latest stream gets the gain, for example 50
        // becomes 0.5.
        m_nSoundVolume          += nVolumeStep;
        m_nSoundVolume          =  m_nSoundVolume > AUDIO_SOUND_MAX ? AUDIO_SOUND_MAX : (m_nSoundVolume < 0 ? 0 : m_nSoundVolume);
        float                       tmp_fCurrVolume     = m_nSoundVolume;
        float                       tmp_fMaxVolume      = AUDIO_SOUND_MAX;
        float                       tmp_fVolume         = tmp_fCurrVolume / tmp_fMaxVolume;
        for(Integer streamId : m_hmSoundStream.values()) {
            m_oSoundPool.setVolume(streamId, tmp_fVolume, tmp_fVolume);
        }
        return                      m_nSoundVolume;
    }
/*--------------------------------------------------------------------------------------------------------------------------------------------------*/
/*                                                                                                                                                  */
/* Music Audio Methods                                                                                                                              */
/*                                                                                                                                                  */
/*                                                                                                                                                  */
/*--------------------------------------------------------------------------------------------------------------------------------------------------*/
    /*
     * @功能: 调整音乐大小(增加或减小当前音量大小)
     * @参数: nVolumeStep 调整系数
     */
    public static int               changeMusicVolume(int nVolumeStep) {
        // Clamped to 0 through 100; only players in m_hmMusicList get the new gain, for example 60
        // becomes 0.6, while a stopped cached player keeps its gain until playMusic sets it again.
        m_nMusicVolume          +=  nVolumeStep;
        m_nMusicVolume          =  m_nMusicVolume > AUDIO_MUSIC_MAX ? AUDIO_MUSIC_MAX : (m_nMusicVolume < 0 ? 0 : m_nMusicVolume);
        float                       tmp_fCurrVolume     = m_nMusicVolume;
        float                       tmp_fMaxVolume      = AUDIO_MUSIC_MAX;
        float                       tmp_fVolume         = tmp_fCurrVolume / tmp_fMaxVolume;
        for(String string : m_hmMusicList.keySet()) {
            m_hmMusicRes.get(string).setVolume(tmp_fVolume, tmp_fVolume);
        }
        return                      m_nMusicVolume;
    }
/*--------------------------------------------------------------------------------------------------------------------------------------------------*/
/*                                                                                                                                                  */
/* Set Audio Methods                                                                                                                                */
/*                                                                                                                                                  */
/*                                                                                                                                                  */
/*--------------------------------------------------------------------------------------------------------------------------------------------------*/
    /*
     * @功能: 设置系统音量大小
     * @参数: nCurrVolume 当前音量
     */
    public static void              setAudioVolume(int nCurrVolume) {
        // Uses the same clamp as changeAudioVolume, but FLAG_REMOVE_SOUND_AND_VIBRATE means no
        // panel is shown and no feedback sound plays.
        m_nAudioVolume          =  nCurrVolume;
        m_nAudioVolume          =  m_nAudioVolume > AUDIO_VOLUME_MAX ? AUDIO_VOLUME_MAX : (m_nAudioVolume < 0 ? 0 : m_nAudioVolume);
        m_amAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        m_amAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, m_nAudioVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        
    }
    /*
     * @功能: 设置音效大小
     * @参数: nCurrVolume 当前音量
     */
    public static int               setSoundVolume(int nCurrVolume) {
        // Takes an absolute level rather than a step, clamps it to 0 through 100 and returns the
        // clamped value.
        m_nSoundVolume          =  nCurrVolume;
        m_nSoundVolume          =  m_nSoundVolume > AUDIO_SOUND_MAX ? AUDIO_SOUND_MAX : (m_nSoundVolume < 0 ? 0 : m_nSoundVolume);
        float                       tmp_fCurrVolume     = m_nSoundVolume;
        float                       tmp_fMaxVolume      = AUDIO_SOUND_MAX;
        float                       tmp_fVolume         = tmp_fCurrVolume / tmp_fMaxVolume;
        for(Integer streamId : m_hmSoundStream.values()) {
            // 设置音量0-1.0之间
            m_oSoundPool.setVolume(streamId, tmp_fVolume, tmp_fVolume);
        }
        return                      m_nSoundVolume;
    }
    /*
     * @功能: 设置音乐大小
     * @参数: nCurrVolume 当前音量
     */
    public static int               setMusicVolume(int nCurrVolume) {
        // Absolute level for music, clamped to 0 through 100 and applied to the listed players
        // only.
        m_nMusicVolume          =  nCurrVolume;
        m_nMusicVolume          =  m_nMusicVolume > AUDIO_MUSIC_MAX ? AUDIO_MUSIC_MAX : (m_nMusicVolume < 0 ? 0 : m_nMusicVolume);
        float                       tmp_fCurrVolume     = m_nMusicVolume;
        float                       tmp_fMaxVolume      = AUDIO_MUSIC_MAX;
        float                       tmp_fVolume         = tmp_fCurrVolume / tmp_fMaxVolume;
        for(String string : m_hmMusicList.keySet()) {
            m_hmMusicRes.get(string).setVolume(tmp_fVolume, tmp_fVolume);
        }
        return                      m_nMusicVolume;
    }
/*--------------------------------------------------------------------------------------------------------------------------------------------------*/
/*                                                                                                                                                  */
/* Create Sound Methods                                                                                                                             */
/*                                                                                                                                                  */
/*                                                                                                                                                  */
/*--------------------------------------------------------------------------------------------------------------------------------------------------*/
    /*
     * @功能: 创建音效信息
     * @参数: sPath 音效路径名称
     * @返回: 对应音效编号
     */
    public static int               createSound(String sPath) {
        // -1 is returned when the asset cannot be opened; nothing is cached then, so the next call
        // tries again.
        int                         tmp_nIndex          = -1;
        // A path that is already loaded returns its sample ID without loading a second time.
        if(m_hmSoundRes.containsKey(sPath)) {
            tmp_nIndex              = m_hmSoundRes.get(sPath);
        }
        else {
            try {
                AssetFileDescriptor afd = MainActivity.getScrMgr().getAssetManager().openFd(sPath);
                // Loaded at priority 1; the returned sample ID becomes the key used in both maps.
                tmp_nIndex          = m_oSoundPool.load(afd, 1);
                afd.close();
                float               tmp_fCurrVolume     = m_nSoundVolume;
                float               tmp_fMaxVolume      = AUDIO_SOUND_MAX;
                float               tmp_fVolume         = tmp_fCurrVolume / tmp_fMaxVolume;
                m_oSoundPool.setVolume(tmp_nIndex, tmp_fVolume, tmp_fVolume);
                m_hmSoundRes.put(sPath, tmp_nIndex);
            }
            catch (IOException e) {
               e.printStackTrace();
            }
        }
        return                      tmp_nIndex;
    }
/*--------------------------------------------------------------------------------------------------------------------------------------------------*/
/*                                                                                                                                                  */
/* Basic Sound Methods                                                                                                                              */
/*                                                                                                                                                  */
/*                                                                                                                                                  */
/*--------------------------------------------------------------------------------------------------------------------------------------------------*/
    /*
     * @功能: 播放音效
     * @参数: nIndex 对应音效编号
     * @参数: nLoop 播放次数
     */
    public static void              playSound(int nIndex, int nLoop) {
        // 音量换算到0-1.0之间
        float                       tmp_fVolume         = m_nSoundVolume / (float) AUDIO_SOUND_MAX;
        // Priority 1, nLoop passed through (0 plays once, -1 loops forever) and rate 1.0; the
        // stream ID comes back as 0 when play fails.
        int                         tmp_nStreamId       = m_oSoundPool.play(nIndex, tmp_fVolume, tmp_fVolume, 1, nLoop, 1);
        // Replaces the previous stream of this sample, so pause, stop and volume changes reach
        // only the newest play of it.
        m_hmSoundStream.put(nIndex, tmp_nStreamId);
        m_oSoundPool.resume(tmp_nStreamId);
    }
    /*
     * @功能: 播放音效
     * @参数: sPath 音效名称路径
     * @参数: nLoop 播放次数
     */
    public static void              playSound(String sPath, int nLoop) {

        // When audio is off nothing loads or plays. If the load fails the path is not cached and
        // nothing plays.
        if ( DeviceConfig.AUDIO ){
            if(!m_hmSoundRes.containsKey(sPath)) {
                createSound(sPath);
            }
            if(m_hmSoundRes.containsKey(sPath)) {
                playSound(m_hmSoundRes.get(sPath), nLoop);
            }
        }
        
    }
    /*
     * @功能: 暂停音效
     * @参数: nIndex 对应音效编号
     */
    public static void              pauseSound(int nIndex) {
        // SoundPool.pause expects a stream ID, so the sound's latest stream is paused.
        if(m_hmSoundStream.containsKey(nIndex)) {
            m_oSoundPool.pause(m_hmSoundStream.get(nIndex));
        }
    }
    /*
     * @功能: 暂停音效
     * @参数: sPath 音效名称路径
     */
    public static void              pauseSound(String sPath) {
        // Unknown paths are ignored; a path is resolved to its sample ID and then to that sample's
        // latest stream.
        if(m_hmSoundRes.containsKey(sPath)) {
            pauseSound(m_hmSoundRes.get(sPath));
        }
    }
    /*
     * @功能: 停止音效
     * @参数: nIndex 对应音效编号
     */
    public static void              stopSound(int nIndex) {
        // The stream entry stays after stop; only destroySound and destroyAll remove it.
        if(m_hmSoundStream.containsKey(nIndex)) {
            m_oSoundPool.stop(m_hmSoundStream.get(nIndex));
        }
    }
    /*
     * @功能: 停止音效
     * @参数: sPath 音效名称路径
     */
    public static void              stopSound(String sPath) {
        if(m_hmSoundRes.containsKey(sPath)) {
            stopSound(m_hmSoundRes.get(sPath));
        }
    }
    /*
     * @功能: 释放音效
     * @参数: sPath 音效名称路径
     */
    public static void              destroySound(String sPath) {
        if(m_hmSoundRes.containsKey(sPath)) {
            int                     tmp_nSoundId        = m_hmSoundRes.get(sPath);
            // Stopped before unloading, then removed from both maps, so later calls on the path do
            // nothing until it is loaded again.
            stopSound(tmp_nSoundId);
            m_oSoundPool.unload(tmp_nSoundId);
            m_hmSoundStream.remove(tmp_nSoundId);
            m_hmSoundRes.remove(sPath);
        }
    }
    /*
     * @功能: 释放全部音效
     */
    public static void              destroyAll() {
        // Keys are copied to an array first so that entries can be removed from the Hashtable
        // while looping.
        Object[]                    tmp_os              = m_hmSoundRes.keySet().toArray();
        for(Object object : tmp_os) {
            int                     tmp_nSoundId        = m_hmSoundRes.get(object);
            stopSound(tmp_nSoundId);
            m_oSoundPool.unload(tmp_nSoundId);
            m_hmSoundStream.remove(tmp_nSoundId);
            m_hmSoundRes.remove(object);
        }
    }
/*--------------------------------------------------------------------------------------------------------------------------------------------------*/
/*                                                                                                                                                  */
/* Create Music Methods                                                                                                                             */
/*                                                                                                                                                  */
/*                                                                                                                                                  */
/*--------------------------------------------------------------------------------------------------------------------------------------------------*/
    /*
     * @功能: 创建音乐信息
     * @参数: sPath 音乐路径名称
     */
    public static void              createMusic(String sPath) {
        // Only a prepared player is cached; if opening or preparing fails it is released and a
        // later playMusic tries again.
        MediaPlayer                 tmp_mp              = new MediaPlayer();
        try {
            // The descriptor carries an offset and a length because an asset may be a slice of a
            // larger packed file.
            AssetFileDescriptor afd = MainActivity.getScrMgr().getAssetManager().openFd(sPath);
            tmp_mp.setDataSource(afd.getFileDescriptor() , afd.getStartOffset() , afd.getLength());
            afd.close();
            tmp_mp.prepare();
            m_hmMusicRes.put(sPath, tmp_mp);
        }
        catch (Exception e ) {
           e.printStackTrace();
           // The failed player is released so it keeps no native resources.
           tmp_mp.release();
        }
    }
/*--------------------------------------------------------------------------------------------------------------------------------------------------*/
/*                                                                                                                                                  */
/* Basic Music Methods                                                                                                                              */
/*                                                                                                                                                  */
/*                                                                                                                                                  */
/*--------------------------------------------------------------------------------------------------------------------------------------------------*/
    /*
     * @功能: 播放音乐
     * @参数: sPath 音乐名称路径
     * @参数: bLoop 是否循环
     */
    public static void              playMusic(String sPath, boolean bLoop) {
    	
        // With audio off nothing is created or started, and the path is not added to the play
        // list.
        if ( DeviceConfig.AUDIO ){
            if(!m_hmMusicRes.containsKey(sPath)) {
                createMusic(sPath);
            }
            MediaPlayer             tmp_mp              = m_hmMusicRes.get(sPath);
            // Null when createMusic failed; the next call tries to create the player again.
            if(tmp_mp == null) {
                return;
            }
            // Loop and gain are set on every call, so a replay picks up the current music level.
            tmp_mp.setLooping(bLoop);
            float                   tmp_fMusicVolume    = m_nMusicVolume;
            float                   tmp_fMaxVolume      = AUDIO_MUSIC_MAX;
            float                   tmp_fVolume         = tmp_fMusicVolume / tmp_fMaxVolume;
            tmp_mp.setVolume(tmp_fVolume, tmp_fVolume);
            tmp_mp.start();
            // Listing the path lets the music volume setters and destroyAllMusic reach this
            // player.
            m_hmMusicList.put(sPath, bLoop);
        }
        
    }
    /*
     * @功能: 暂停音乐
     * @参数: sPath 音乐名称路径
     */
    public static void              pauseMusic(String sPath) {
        // pause keeps the player prepared and listed, so playMusic resumes it and volume changes
        // still apply.
        if(m_hmMusicRes.containsKey(sPath)) {
            m_hmMusicRes.get(sPath).pause();
        }
    }
    /*
     * @功能: 停止音乐
     * @参数: sPath 音乐名称路径
     */
    public static void              stopMusic(String sPath) {
        if(m_hmMusicRes.containsKey(sPath)) {
            m_hmMusicRes.get(sPath).stop();
            // A stopped player starts again only after prepare, so it is prepared for playMusic.
            try {
                m_hmMusicRes.get(sPath).prepare();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Removed from the list even when the path has no player.
        m_hmMusicList.remove(sPath);
    }
    /*
     * @功能: 释放音乐
     * @参数: sPath 音乐名称路径
     */
    public static void              destroyMusic(String sPath) {
        // Both maps are cleared and the player is stopped and released, so the next playMusic on
        // this path builds a new one.
        if(m_hmMusicList.containsKey(sPath)) {
            m_hmMusicList.remove(sPath);
        }
        if(m_hmMusicRes.containsKey(sPath)) {
            MediaPlayer             tmp_mp              = m_hmMusicRes.get(sPath);
            tmp_mp.stop();
            tmp_mp.release();
            m_hmMusicRes.remove(sPath);
        }
    }
    /*
     * @功能: 释放全部音乐
     */
    public static void              destroyAllMusic() {
        // Only listed paths are released; a player whose path stopMusic already removed stays in
        // m_hmMusicRes.
        Object[]                    tmp_os              = m_hmMusicList.keySet().toArray();
        for(Object object : tmp_os) {
            // Every listed path has a player, because playMusic lists a path only after fetching a
            // non-null one and the destroy methods remove both entries together.
            MediaPlayer             tmp_mp              = m_hmMusicRes.get(object);
            tmp_mp.stop();
            tmp_mp.release();
            m_hmMusicRes.remove(object);
            m_hmMusicList.remove(object);
        }
    }
}
