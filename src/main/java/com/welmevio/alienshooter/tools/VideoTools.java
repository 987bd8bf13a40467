/*
 * Plays an asset video on MainActivity's video view through one shared instance while the game
 * screen manager is interrupted. Starting a video stores the path and callback, sends message 0
 * and starts a thread that waits for the surface before building a player; surfaceCreated builds
 * one too. A prepared player seeks to the saved position and starts; on completion it is released,
 * message 1 is sent, the screen manager resumes and videoOver runs. Pausing saves the position and
 * releases the player; resuming starts the waiting thread again.
 */
package com.welmevio.alienshooter.tools;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Message;
import android.view.SurfaceHolder;

import com.welmevio.alienshooter.MainActivity;

import java.util.HashSet;
import java.util.Iterator;

/**
 * 播放视频工具类
 * 此类为单例类，请勿自行创建，以免影响播放效果
 * 播放视频调用getInstance().playVideo();
 * MainActivity.getVideoView()为视频显示SurfaceView
 */
public class VideoTools implements
SurfaceHolder.Callback,
Runnable,
MediaPlayer.OnCompletionListener,
MediaPlayer.OnErrorListener,
MediaPlayer.OnInfoListener,
MediaPlayer.OnPreparedListener,
MediaPlayer.OnSeekCompleteListener,
MediaPlayer.OnVideoSizeChangedListener
{
	private String m_sPath;//视频地址
	/**
	 * Millisecond position where the next prepared player starts; setInterrupt saves it on pause
	 * and onCompletion resets it to 1.
	 */
	private int m_nSeek = 1;//快进时间
	private MediaPlayer m_mediaPlayer;//视频控制
	private HashSet<MediaPlayer> m_hs = new HashSet<MediaPlayer>();//视频列表避免多个同时播放
	private VideoAction m_videoAction;//视频播放结束后触发业务
	/**
	 * True while no surface exists; run polls it every 500 ms and plays once surfaceCreated clears
	 * it. It is volatile so the polling thread sees a change made on another thread.
	 */
	private volatile boolean m_bIsCreateView = true;
	private static final VideoTools M_GAME_VIDEO = new VideoTools();

	private VideoTools()
	{
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		m_bIsCreateView = false;
		playVideo();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		m_bIsCreateView = true;
		m_hs.clear();
	}

	@Override
	public void run()
	{
		try
		{
			while (m_bIsCreateView)
			{
				Thread.sleep(500);
			}
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		playVideo();
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
	{
	}

	@Override
	public void onSeekComplete(MediaPlayer mp)
	{
	}

	@Override
	public void onPrepared(MediaPlayer mp)
	{
		mp.seekTo(m_nSeek);
		mp.start();// 开始播放
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra)
	{
		return false;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra)
	{
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp)
	{
		// Resetting the position makes the next video start from the beginning, and clearing the
		// path makes setInterrupt do nothing until a new video starts.
		m_nSeek = 1;
		M_GAME_VIDEO.m_sPath = null;
		m_hs.remove(mp);
		mp.release();

		Message message = new Message();
		message.what = 1;
		MainActivity.sendMessage(message);

		MainActivity.getScrMgr().setInterrupt(false);
		m_videoAction.videoOver();
	}

	private synchronized void playVideo()
	{
		// Stops and releases any earlier player first, so only one video plays at a time. The
		// worker thread and surfaceCreated both call this, so one call runs at a time.
		Iterator<MediaPlayer> iterator = m_hs.iterator();
		while (iterator.hasNext())
		{
			MediaPlayer tmp_mp = iterator.next();
			tmp_mp.stop();
			tmp_mp.release();
		}
		m_hs.clear();
		m_hs.add(new MediaPlayer());
		m_mediaPlayer = m_hs.iterator().next();
		m_mediaPlayer.reset();

		m_mediaPlayer.setOnCompletionListener(this);
		m_mediaPlayer.setOnErrorListener(this);
		m_mediaPlayer.setOnInfoListener(this);
		m_mediaPlayer.setOnPreparedListener(this);
		m_mediaPlayer.setOnSeekCompleteListener(this);
		m_mediaPlayer.setOnVideoSizeChangedListener(this);
		m_mediaPlayer.setDisplay(MainActivity.getVideoView().getHolder());
		try
		{
			AssetFileDescriptor afd = MainActivity.getScrMgr().getAssetManager().openFd(m_sPath);
			m_mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			m_mediaPlayer.prepareAsync();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 暂停/播放视频
	 * @param bInterrupt
	 */
	public static void setInterrupt(boolean bInterrupt)
	{
		// A null path means no video is in progress, so both pausing and resuming are ignored.
		if (M_GAME_VIDEO.m_sPath != null)
		{
			if (bInterrupt)
			{
				M_GAME_VIDEO.m_nSeek = M_GAME_VIDEO.m_mediaPlayer.getCurrentPosition();
				// Out of the set too, so the next playVideo does not stop the released player.
				M_GAME_VIDEO.m_hs.remove(M_GAME_VIDEO.m_mediaPlayer);
				M_GAME_VIDEO.m_mediaPlayer.release();
				M_GAME_VIDEO.m_mediaPlayer = null;
			}
			else
			{
				new Thread(M_GAME_VIDEO).start();
			}
		}
	}

	/** 获得视频控制对象 **/
	public static VideoTools getInstance()
	{
		return M_GAME_VIDEO;
	}

	/**
	 * 播放视频
	 * @param sPath 播放地址
	 * @param videoAction 播放结束后所触发的业务
	 */
	public void playVideo(String sPath, VideoAction videoAction)
	{
		// These fields are read later on other threads, by the private playVideo and by
		// onCompletion.
		M_GAME_VIDEO.m_sPath = sPath;
		M_GAME_VIDEO.m_videoAction = videoAction;
		MainActivity.getScrMgr().setInterrupt(true);

		Message message = new Message();
		message.what = 0;
		MainActivity.sendMessage(message);
		new Thread(M_GAME_VIDEO).start();
	}

	public interface VideoAction
	{
		void videoOver();
	}
}
