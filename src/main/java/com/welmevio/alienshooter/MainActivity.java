/*
 * Sets up the game's window and passes requests from the game thread to the UI thread. onCreate
 * fills the static fields and computes the scale factors. It then stacks a hidden video
 * SurfaceView over a GL or plain screen manager view, chosen by DeviceConfig.SUPPORT_GL. Other
 * code posts a Message through sendMessage, and handleMessage runs it on the main looper: video
 * visibility, the exit and return-to-menu dialogs, and billing. The static getters, sendMessage
 * and exitApplication need onCreate to have run first, since the fields they use start null.
 */
package com.welmevio.alienshooter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.obvetor.framework.ICG;
import com.welmevio.alienshooter.pay.ChannelConst;
import com.welmevio.alienshooter.pay.PaySuccess;
import com.welmevio.alienshooter.screen.ScrMgr;
import com.welmevio.alienshooter.screen.ScreenManager;
import com.welmevio.alienshooter.screen.ScreenManagerGL;
import com.welmevio.alienshooter.tools.DeviceConfig;
import com.welmevio.alienshooter.tools.VideoTools;

import billing.BillingService;

/**
 * 游戏入口: 创建屏幕管理器, 处理游戏线程发来的消息
 */
public class MainActivity extends ICG implements Handler.Callback {

	/**
	 * Read by handleMessage for codes 3 and 4, so callers set both fields before sending either
	 * code.
	 */
	public static PaySuccess paySuccess = null;	// 支付回调
	public static int m_nPayIdx = 0;			// 支付序号

	private static Context m_oAppContext = null;
	private static Handler m_oHandler = null;
	private static Vibrator m_oVibrator = null;
	private static View m_oScreenView = null;	// 屏幕管理器
	private static SurfaceView m_oVideoView = null;	// 视频层

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_oAppContext = getApplicationContext();
		// Bound to the main looper with this activity as its callback, so a message sent from any
		// thread is handled on the UI thread.
		m_oHandler = new Handler(getMainLooper(), this);
		m_oVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		// 屏幕尺寸与缩放比例
		DisplayMetrics dm = getResources().getDisplayMetrics();
		DeviceConfig.SCREEN_WIDTH = dm.widthPixels;
		DeviceConfig.SCREEN_HEIGHT = dm.heightPixels;
		// The float cast keeps the fraction: with a base width of 800, a 1280-pixel screen gives
		// 1.6, where int division would give 1.
		DeviceConfig.SCALE_X = (float) DeviceConfig.SCREEN_WIDTH / DeviceConfig.WIDTH;
		DeviceConfig.SCALE_Y = (float) DeviceConfig.SCREEN_HEIGHT / DeviceConfig.HEIGHT;

		// getScrMgr picks its singleton by the same flag, so the flag must match the view built
		// here.
		m_oScreenView = DeviceConfig.SUPPORT_GL ? new ScreenManagerGL(this) : new ScreenManager(this);
		m_oVideoView = new SurfaceView(this);
		m_oVideoView.getHolder().addCallback(VideoTools.getInstance());
		// The video surface is layered over the game view and starts GONE; messages 0 and 1 toggle
		// it.
		m_oVideoView.setZOrderMediaOverlay(true);
		m_oVideoView.setVisibility(View.GONE);

		FrameLayout layout = new FrameLayout(this);
		// The video view is added after the game view, so it lies on top in the FrameLayout.
		layout.addView(m_oScreenView);
		layout.addView(m_oVideoView);
		setContentView(layout);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The GLSurfaceView cast is made only on the GL path, which matches the view onCreate
		// built.
		getScrMgr().setInterrupt(true);
		if (DeviceConfig.SUPPORT_GL) {
			((GLSurfaceView) m_oScreenView).onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (DeviceConfig.SUPPORT_GL) {
			((GLSurfaceView) m_oScreenView).onResume();
		}
		// Resume reverses the order of pause: the GL view restarts before the interrupt is
		// cleared.
		getScrMgr().setInterrupt(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys go straight to the screen view, and its result tells Android whether the key was
		// consumed.
		return m_oScreenView.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return m_oScreenView.onKeyUp(keyCode, event);
	}

	// 主线程处理游戏线程发来的消息
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 0:	// 显示视频
				m_oVideoView.setVisibility(View.VISIBLE);
				break;
			case 1:	// 隐藏视频
				m_oVideoView.setVisibility(View.GONE);
				break;
			case 2:	// 退出确认
				// No cancel listener is given, so Cancel only closes the dialog and the game goes
				// on.
				confirm("确定退出游戏吗?", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						getScrMgr().exit();
					}
				}, null);
				break;
			case 3:	// 计费
				// The billing result and the pay index go to the callback at once, on the UI
				// thread.
				paySuccess.paySuccess(BillingService.pay(ChannelConst.FEE_NNME[m_nPayIdx]), m_nPayIdx);
				break;
			case 4:	// 返回主菜单确认
				// These are copied when the message is handled, so the buttons report this
				// callback and index even if the fields change before a button is pressed.
				final PaySuccess callback = paySuccess;
				final int payIdx = m_nPayIdx;
				confirm("确定返回主菜单吗?", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.paySuccess(true, payIdx);
					}
				}, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.paySuccess(false, payIdx);
					}
				});
				break;
		}
		// Every code, known or not, counts as handled.
		return true;
	}

	/**
	 * OK runs yes and Cancel runs no; a null listener only dismisses the dialog.
	 */
	private void confirm(String message, DialogInterface.OnClickListener yes, DialogInterface.OnClickListener no) {
		new AlertDialog.Builder(this).setTitle(ChannelConst.GAME_NAME).setMessage(message)
				.setPositiveButton(android.R.string.ok, yes).setNegativeButton(android.R.string.cancel, no).show();
	}

	public static Context getAppContext() {
		return m_oAppContext;
	}

	public static ScrMgr getScrMgr() {
		return DeviceConfig.SUPPORT_GL ? ScreenManagerGL.getInstance() : ScreenManager.getInstance();
	}

	public static Vibrator getVibrator() {
		return m_oVibrator;
	}

	public static SurfaceView getVideoView() {
		return m_oVideoView;
	}

	public static SharedPreferences getArchiveXML(String name, int mode) {
		return getInstance().getSharedPreferences(name, mode);
	}

	public static void sendMessage(Message msg) {
		m_oHandler.sendMessage(msg);
	}

	// 渠道的广告接口: 这里没有广告服务, 什么也不做
	public static void showGameMenu() {
	}

	public static void showGameOver() {
	}

	public static void showGameBigLevel() {
	}

	// 游戏线程结束后退出程序
	public static void exitApplication() {
		// Posted to the main thread so that finish runs there; killProcess then ends the process
		// without waiting for the activity's teardown.
		m_oHandler.post(new Runnable() {
			public void run() {
				getInstance().finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
	}
}
