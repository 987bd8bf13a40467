/*
 * Runs the game's frame loop on its own thread and routes input, logic and drawing to whichever
 * screen is active. UI-thread callbacks store the latest touch or key event, and each frame the
 * loop either switches to a pending screen or dispatches input, runs logic and paints. Drawing
 * goes into a fixed 800x480 bitmap that is scaled to the device and posted to the surface. A
 * dialog and a shop can sit over the current screen, tracked in static fields. Most public methods
 * reach state through the static instance set by the constructor, so only one manager is expected.
 */
package com.welmevio.alienshooter.screen;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obvetor.framework.GlTools;
import com.obvetor.framework.g2d.Graphics;
import com.welmevio.alienshooter.MainActivity;
import com.welmevio.alienshooter.element.StandardElement;
import com.welmevio.alienshooter.game.GameLogic;
import com.welmevio.alienshooter.pyy.Util;
import com.welmevio.alienshooter.tools.AudioTools;
import com.welmevio.alienshooter.tools.DebugTools;
import com.welmevio.alienshooter.tools.DeviceConfig;

import java.util.Vector;

public class ScreenManager extends SurfaceView implements ScrMgr, Runnable, SurfaceHolder.Callback {

	/**
	 * The three timer fields are static. getTimer() subtracts total paused time from wall-clock
	 * time, and getAppTimer() measures from the last resetTimer().
	 */
	private static long m_lTimerApp = 0;	// （游戏开始后开始计时的）程序计时器
	private static long m_lInterruptStart = 0;	// 打断计时器的开始时间记录
	private static long m_lInterruptCounter = 0;	// 打断计时器的总计打断时间

	/**
	 * The buffer fixes the logical resolution at 800x480. Touch input is divided by the device
	 * scale to match it, and refresh() multiplies by the same scale when posting.
	 */
	private static final Bitmap m_bmpBuf	= Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);	// 缓冲图像
	private static final Canvas m_canvasBuf	= new Canvas(m_bmpBuf);	// 缓冲画布
	private static final Matrix m_Matrix	= new Matrix();	// 几何矩阵
	/**
	 * The constructor sets this field, and instance methods such as setFPS and setCurrentScreen go
	 * through it rather than through this.
	 */
	public	static ScreenManager m_oScreenManager = null;	// 管理器的唯一实例
	private static StandardScreen dialogScreen = null;		// 弹出框
	public static int shopState = 0;				// 商店状态

	public static final int STATE_CLOSE = 0;
	public static final int STATE_OPENING = 1;
	public static final int STATE_OPEN = 2;

	private boolean m_bReLoad		= false;	// 是否重新加载
	private boolean m_bExit			= false;	// 是否退出游戏
	private boolean m_bInterrupt	= false;	// 是否打断
	private boolean m_bSwitchScreen	= true;		// 是否启动切屏机制
	private boolean m_bRefresh		= true;		// 是否刷新视图

	private int m_nFPS			= 20;	// 游戏帧速率
	private int m_nIntervalFPS	= 1;	// 帧间时间间隔
	private int m_nFrameCounter	= 0;	// 游戏帧计数器

	/**
	 * A value of -1 means no shake. Otherwise it indexes the columns of m_an2Concussion and counts
	 * down one per painted frame.
	 */
	private int m_nConcussionStep = -1;	// 震屏特效步数计数器
	private static final int[][] m_an2Concussion = {
		{-1, 1, -1, 0, 1, -1, 1, 0},
		{-1, 0, 1, -1, 1, 0, -1, 1}
	};	// 震屏序列

	private Thread m_threadCurr		= null;					// 线程
	private Vector<StandardElement> m_vSE = new Vector<StandardElement>();	// 标准元素集
	private Vibrator m_vibrator		= null;					// 震颤器

	private Graphics m_oGraphics	= null;					// 应用图形环境
	private SurfaceHolder m_oSurfaceHolder = null;			// 元素层表面句柄
	private StandardScreen m_oCurrentScreen = null;			// 当前场景
	private StandardScreen m_oNextScreen = null;			// 下一个场景
	private Shop shopScreen = null;							// 商店
	private Canvas m_oCanvas		= null;					// 画布
	private Paint m_oPaint			= null;					// 画笔
	private KeyEvent		m_evKeyEvent		= null;		// 当前按键信息
	private MotionEvent		m_evMotionEvent		= null;		// 当前触屏信息

	/**
	 * The instance must be published before initManager(), which calls setCurrentScreen and
	 * setFPS, both of which write through the static reference.
	 */
	public ScreenManager(MainActivity activity) {
		super(activity);
		m_oScreenManager = this;
		initManager();
	}

	// 捕获触屏事件
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		event.setLocation(event.getX() / DeviceConfig.SCALE_X, event.getY() / DeviceConfig.SCALE_Y);	// 解决屏幕比例问题
		// Only the latest touch event is kept; it is consumed on the game thread by
		// onTouchEvent(). Events arriving between two frames overwrite each other. A copy is kept,
		// as the platform recycles the event once this returns; the game thread recycles the copy.
		synchronized(this) {
			// 86 divides by the device scale first, so a screen width of 1600 pixels with SCALE_X
			// of 2 maps x=1600 to 800.
			m_evMotionEvent = MotionEvent.obtain(event);
		}
		return true;
	}

	/**
	 * Key events are stored as they arrive, and onKey() on the game thread consumes them. A down
	 * event stays until an up event replaces it.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		m_evKeyEvent = event;
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		m_evKeyEvent = event;
		return true;
	}

	@Override
	public boolean onKeyShortcut(int keyCode, KeyEvent event) {
		DebugTools.log("SurfaceView:按键事件:onKeyShortcut");
		return true;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		m_evKeyEvent = event;
		return true;
	}

	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		DebugTools.log("SurfaceView:按键事件:onKeyMultiple");
		return true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		DebugTools.log("SurfaceView:surfaceChanged");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		DebugTools.log("SurfaceView:surfaceCreated");
		// The thread is started only once. A later surfaceCreated leaves the running loop in
		// place, and while the surface is missing, refresh() skips drawing because lockCanvas
		// returns no canvas.
		if(m_threadCurr == null) {
			m_threadCurr = new Thread(this);
			m_threadCurr.start();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		DebugTools.log("SurfaceView:surfaceDestroyed");
	}

	public void run() {
		try {
			running();	// 开始主循环
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		// This is reached when the loop ends through exit() or throws.
		MainActivity.exitApplication();	// 退出程序
	}

	private void initManager() {
		setKeepScreenOn(true);	// 设置无人操作屏幕不变暗

		m_vibrator = MainActivity.getVibrator();	// 获得震颤器

		m_oPaint = new Paint();
		m_oPaint.setTypeface(Typeface.create("Courier", Typeface.NORMAL));	// 不可按照比例缩放的字体
		m_oPaint.setFakeBoldText(true);	// 设置伪粗体

		// 从字体中得到默认字号
		DeviceConfig.FONT_SIZE_DEFAULT = (int)m_oPaint.getTextSize();
		m_oPaint.setTextSize(DeviceConfig.FONT_SIZE_MIDDLE);

		m_oGraphics = new Graphics(null);
		m_oGraphics.setPaint(m_oPaint);

		// 创建字体相关参数
		DeviceConfig.FONT_HEIGHT = m_oGraphics.getFontHeight();
		// The half height is a right shift, so an odd height rounds down; 25 gives 12.
		DeviceConfig.FONT_HEIGHT_HALF = DeviceConfig.FONT_HEIGHT >> 1;

		m_oSurfaceHolder = getHolder();	// 得到显示区域
		m_oSurfaceHolder.addCallback(this);	// 设置事件触发者
		setFocusable(true);

		setFPS(20);	// 设置20帧每秒
		m_oCurrentScreen = new MainMenu();
		// The menu only becomes active on the first frame of the loop, when operation() sees the
		// switch flag.
		setCurrentScreen(m_oCurrentScreen);
		resetTimer();	// 重置程序的计时器
	}

	private void running() throws Exception{
		long tmp_lNextTime	= 0;
		long tmp_lInterval	= 0;
		int tmp_nFrame = 0;
		while (!m_bExit) {
			// While interrupted, the loop polls in steps of one frame interval and does no work.
			while(m_bInterrupt) {
				Thread.sleep(m_nIntervalFPS);
			}
			tmp_lInterval = System.currentTimeMillis();
			if(m_nIntervalFPS + tmp_lInterval > tmp_lNextTime){  
				tmp_lNextTime  = tmp_lInterval + 1000;
				tmp_nFrame = 0;
			}
			tmp_nFrame ++;

			operation();

			// This sleeps for whatever is left of the frame interval. With 20 FPS the interval is
			// 50 ms, so a frame whose work took 12 ms sleeps 38 ms. A frame that overruns does not
			// sleep at all.
			tmp_lInterval = m_nIntervalFPS + tmp_lInterval - System.currentTimeMillis();
			if(tmp_lInterval > 0) {
				Thread.sleep(tmp_lInterval);
			} 
		}
	}

	// 显示层操作
	private void operation() {
		m_nFrameCounter++;	// 累加帧计数器
		// A frame that switches screens does no input, logic or painting.
		if (m_bSwitchScreen) {
			switchCurrentScreen(m_oNextScreen);
			m_bSwitchScreen = false;
		} else {
			onTouchEvent();
			onKey();
			logic();
			if (m_bRefresh) {
				refresh();		// 刷新显示层
			}
		}
	}

	// 分发触屏事件
	private void onTouchEvent() {
		// The field is read once, so the whole dispatch sees one event even if the UI thread
		// stores a newer one meanwhile.
		final MotionEvent tmp_evMotionEvent = m_evMotionEvent;
		if(tmp_evMotionEvent != null) {
			final int tmp_nAction = tmp_evMotionEvent.getAction();
			// A hover move is turned into an up event and rescaled but not dispatched this frame.
			// On the next frame it takes the other branch as an up event.
			if(tmp_nAction == MotionEvent.ACTION_HOVER_MOVE) {
				tmp_evMotionEvent.setAction(MotionEvent.ACTION_UP);
				tmp_evMotionEvent.setLocation(tmp_evMotionEvent.getX() / DeviceConfig.SCALE_X, tmp_evMotionEvent.getY() / DeviceConfig.SCALE_Y);
			} else {
				// Touch goes to the dialog first, then to the open shop, and only otherwise to the
				// current screen.
				if(dialogScreen != null) {
					dialogScreen.onTouchEvent(tmp_evMotionEvent);
				} else if(shopState != STATE_CLOSE) {
					shopScreen.onTouchEvent(tmp_evMotionEvent);
				} else {
					m_oCurrentScreen.onTouchEvent(tmp_evMotionEvent);
				}
				// The action is read again after dispatch, so a screen that changes it changes
				// which of the press, drag or release coordinate pairs in Util gets set.
				if (tmp_evMotionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					Util.resetKey();
					Util.px = (int)tmp_evMotionEvent.getX();
					Util.py = (int)tmp_evMotionEvent.getY();
				} else if (tmp_evMotionEvent.getAction() == MotionEvent.ACTION_MOVE) {
					Util.resetKey();
					Util.dx = (int)tmp_evMotionEvent.getX();
					Util.dy = (int)tmp_evMotionEvent.getY();
				} else if (tmp_evMotionEvent.getAction() == MotionEvent.ACTION_UP) {
					Util.resetKey();
					Util.rx = (int)tmp_evMotionEvent.getX();
					Util.ry = (int)tmp_evMotionEvent.getY();
				}
				// Only an up event is cleared and recycled. A down or move event stays and is
				// dispatched again every frame until a newer one replaces it.
				if(tmp_nAction == MotionEvent.ACTION_UP) {
					synchronized(this) {
						// A newer event stored meanwhile stays for the next frame.
						if(m_evMotionEvent == tmp_evMotionEvent) {
							m_evMotionEvent = null;
						}
					}
					tmp_evMotionEvent.recycle();
				}
			}
		}
	}

	// 分发按键事件
	private void onKey() {
		if(m_evKeyEvent != null) {
			final int tmp_nAction = m_evKeyEvent.getAction();
			final int tmp_nKeyCode= m_evKeyEvent.getKeyCode();
			if(KeyEvent.ACTION_UP == tmp_nAction) {
				switch(tmp_nKeyCode) {
					// On release, the back key goes through exit(true), and the volume keys step
					// the volume by AUDIO_AUDIO_STEP.
					case KeyEvent.KEYCODE_BACK:				//后退键
						MainActivity.getScrMgr().exit(true);
						break;
					case KeyEvent.KEYCODE_VOLUME_UP:		//加音量键
						AudioTools.changeAudioVolume(AudioTools.AUDIO_AUDIO_STEP);
						break;
					case KeyEvent.KEYCODE_VOLUME_DOWN:		//减音量键
						AudioTools.changeAudioVolume(-AudioTools.AUDIO_AUDIO_STEP);
						break;
					default:break;
				}
			}
			// Keys always reach the current screen, never the dialog or the shop.
			m_oCurrentScreen.onKey(m_evKeyEvent);
			if(KeyEvent.ACTION_UP == tmp_nAction) {
				m_evKeyEvent = null;
			}
		}
	}

	// 执行当前场景逻辑
	private void logic() {
		// Only one logic step runs per frame. The open shop takes priority over the dialog, and
		// the dialog over the current screen.
		if(shopState != STATE_CLOSE) {
			shopScreen.logic();
		} else if(dialogScreen != null) {
			dialogScreen.logic();
		} else {
			m_oCurrentScreen.logic();
		}
	}

	// 刷新缓存层
	private void refresh() {
		m_oCanvas = m_oSurfaceHolder.lockCanvas();	// 由显示区域到画布
		if(m_oCanvas != null) {
			m_oGraphics.setCanvas(m_canvasBuf);
			GlTools.fillScreen(m_oGraphics, Color.BLACK);
			// The paint order puts the dialog over the current screen and the shop over both,
			// regardless of which one received input.
			m_oCurrentScreen.paint(m_oGraphics);
			if(dialogScreen != null) {
				dialogScreen.paint(m_oGraphics);
			}
			if(shopState != STATE_CLOSE) {
				shopScreen.paint(m_oGraphics);
			}
			int tmp_nX = 0;
			int tmp_nY = 0;
			if(m_nConcussionStep > -1) {
				// Offsets are three pixels per step. After openConcussionScreen the step is 7, so
				// the first frame shifts by (0, 3) and the next by (3, -3). That makes eight
				// shaken frames in all.
				tmp_nX = m_an2Concussion[0][m_nConcussionStep] * 3;
				tmp_nY = m_an2Concussion[1][m_nConcussionStep] * 3;
				m_nConcussionStep--;
			}
			m_Matrix.reset();
			m_Matrix.setScale(DeviceConfig.SCALE_X, DeviceConfig.SCALE_Y);
			// The translation is applied after scaling, so the shake offsets are in device pixels,
			// not in buffer pixels.
			m_Matrix.postTranslate(tmp_nX, tmp_nY);
			m_oCanvas.drawBitmap(m_bmpBuf, m_Matrix, m_oPaint);
			m_oSurfaceHolder.unlockCanvasAndPost(m_oCanvas);	//重绘
		}
	}

	/**
	 * This logs the latest touch and key events and draws a crosshair at the pointer with arms of
	 * 100 pixels on each side. It then draws memory and log output from DebugTools.
	 */
	private void paintDebug(Graphics g) {
		final int tmp_nLineLen = 100;
		int tmp_nPointerX = 0;
		int tmp_nPointerY = 0;

		if(m_evMotionEvent != null) {
			// 获得指针坐标值
			tmp_nPointerX = (int)m_evMotionEvent.getX();
			tmp_nPointerY = (int)m_evMotionEvent.getY();
			int tmp_nAction	= m_evMotionEvent.getAction();
			DebugTools.clearLog();
			switch(tmp_nAction) {
				case MotionEvent.ACTION_DOWN:
					DebugTools.log("指针点击");
					break;
				case MotionEvent.ACTION_UP:
					DebugTools.log("指针释放");
					break;
				case MotionEvent.ACTION_MOVE:
					DebugTools.log("指针移动");
					break;
			}
			DebugTools.log("tmp_nAction = " + tmp_nAction);
			DebugTools.log("X = " + tmp_nPointerX);
			DebugTools.log("Y = " + tmp_nPointerY);
		}

		if(m_evKeyEvent != null) {	// 获得当前按键事件信息
			int tmp_nAction = m_evKeyEvent.getAction();
			int tmp_nKeyCode = m_evKeyEvent.getKeyCode();
			String tmp_sEvent = null;
			DebugTools.clearLog();
			switch(tmp_nAction) {
				case KeyEvent.ACTION_DOWN:
					tmp_sEvent = "onKeyDown";
					break;
				case KeyEvent.ACTION_UP:
					tmp_sEvent = "onKeyUp";
					break;
				case KeyEvent.ACTION_MULTIPLE:
					tmp_sEvent = "onKeyMultiple";
					break;
			}
			DebugTools.log("按键事件:" + tmp_sEvent);
			DebugTools.log("tmp_nAction = " + tmp_nAction);
			DebugTools.log("tmp_nKeyCode = " + tmp_nKeyCode);
			DebugTools.log("keyCode = " + m_evKeyEvent.getKeyCode());
		}

		// 展示指针点击坐标和线
		g.setColor(Color.RED);
		g.drawString("X坐标:" + tmp_nPointerX, 0, 0, 4097);
		g.drawString("Y坐标:" + tmp_nPointerY, 800, 0, 4352);
		g.drawLine(tmp_nPointerX - tmp_nLineLen, tmp_nPointerY, tmp_nPointerX + tmp_nLineLen, tmp_nPointerY);
		g.drawLine(tmp_nPointerX, tmp_nPointerY - tmp_nLineLen, tmp_nPointerX, tmp_nPointerY + tmp_nLineLen);

		// 显示调试信息
		DebugTools.drawMemory(g);
		DebugTools.drawLog(g);
	}

	// 切换显示屏
	private void switchCurrentScreen(StandardScreen _StandardScreen) {
		// The outgoing screen is destroyed only when its m_bIsClearAll flag asks for it. Otherwise
		// it is simply replaced.
		if(m_oCurrentScreen != null && m_oCurrentScreen.m_bIsClearAll) {	// 释放元素
			m_oCurrentScreen.destroyAll();
			m_oCurrentScreen = null;
			System.gc();
		}
		m_oCurrentScreen = _StandardScreen;
		// The shop is created once, on the first switch to a screen that needs loading. logic()
		// and refresh() call it whenever shopState is not closed, so it must exist before the shop
		// is opened.
		if(_StandardScreen.m_bIsLoading) {
			if(shopScreen == null) {
				shopScreen = new Shop();
				shopScreen.initAll();
			}
			_StandardScreen.initAll();
		}
		Util.resetKey();
	}

	// ---------------业务逻辑区---------------

	public void setCurrentScreen(StandardScreen _StandardScreen) {
		// The switch is deferred to the game thread's next frame. Calling this twice before that
		// frame keeps only the last screen.
		m_oScreenManager.m_oNextScreen = _StandardScreen;
		m_oScreenManager.m_bSwitchScreen = true;
	}

	public void setCurrentScreen(StandardScreen _StandardScreen, boolean bIsShowLoad) {
		m_oScreenManager.m_oNextScreen = _StandardScreen;
		m_oScreenManager.m_bSwitchScreen = true;
	}

	public void dynamicRes(StandardElement stdE, int nResstatus) {
	}

	// ---------------类工具区---------------
	public void timerInterrupt() {
		m_lInterruptStart = System.currentTimeMillis();
	}

	/**
	 * If no interrupt start was recorded, the start is set to now so that nothing is added. Each
	 * interrupt and resume pair adds its paused span to the counter.
	 */
	public void timerResume() {
		if(m_lInterruptStart < 1) {
			m_lInterruptStart = System.currentTimeMillis();
		}
		m_lInterruptCounter	+= System.currentTimeMillis() - m_lInterruptStart;
	}
	
	public long getTimer() {
		return System.currentTimeMillis() - m_lInterruptCounter;
	}
	
	public long getAppTimer() {
		return getTimer() - m_lTimerApp;
	}

	public void resetTimer() {
		m_lTimerApp = System.currentTimeMillis();
		m_lInterruptCounter = 0;
	}

	// 激活震颤动画效果
	public void openConcussionScreen() {
		// The step starts at the last column of the shake table, which is 7 for the eight-column
		// table.
		m_oScreenManager.m_nConcussionStep = m_an2Concussion[0].length - 1;
	}

	// 检测是否还在震屏
	public boolean inConcussionScreen() {
		return m_oScreenManager.m_nConcussionStep > -1;
	}

	// 激活手机震颤
	// 震动milliseconds毫秒
	public void setConcussion(long lMilliseconds) {
		// Unlike openConcussionScreen, this vibrates the device and does not move the picture.
		m_oScreenManager.m_vibrator.vibrate(lMilliseconds);
	}

	public void forceRefresh() {
		// This paints at once on the caller's thread, whatever m_bRefresh says.
		m_oScreenManager.refresh();
	}

	public boolean isRefresh() {
		return m_oScreenManager.m_bRefresh;
	}

	public void setRefresh(boolean bRefresh) {
		m_oScreenManager.m_bRefresh = bRefresh;
	}

	public static ScreenManager getInstance() {
		return m_oScreenManager;
	}

	public StandardScreen getCurrScreen() {
		return m_oScreenManager.m_oCurrentScreen;
	}

	public AssetManager getAssetManager() {
		return m_oScreenManager.getResources().getAssets();
	}

	public Graphics getGraphics() {
		return m_oScreenManager.m_oGraphics;
	}

	public Paint getPaint() {
		return m_oScreenManager.m_oPaint;
	}

	public void setFPS(int nFPS) {
		m_oScreenManager.m_nFPS = nFPS;
		// Integer division gives 50 ms for 20 FPS and 33 ms for 30 FPS, and zero throws
		// ArithmeticException.
		m_oScreenManager.m_nIntervalFPS = 1000 / nFPS;
	}

	public int getFPS() {
		return m_oScreenManager.m_nFPS;
	}

	public boolean isInterrupt() {
		return m_oScreenManager.m_bInterrupt;
	}

	public void setInterrupt(boolean bInterrupt) {
		// Setting the flag makes the running loop idle, and the timer pause keeps getTimer() from
		// advancing over the paused span. The screen callbacks run only if a current screen
		// exists.
		m_oScreenManager.m_bInterrupt = bInterrupt;
		if (m_oScreenManager.m_oCurrentScreen != null) {
			if (bInterrupt) {
				timerInterrupt();
				m_oScreenManager.m_oCurrentScreen.hideNotify();
			} else {
				timerResume();
				m_oScreenManager.m_oCurrentScreen.showNotify();
			}
		}
	}

	public boolean isSwitchScreen() {
		return m_oScreenManager.m_bSwitchScreen;
	}

	public void setSwitchScreen(boolean bSwitchScreen) {
		m_oScreenManager.m_bSwitchScreen = bSwitchScreen;
	}

	public void exit() {
		// The loop finishes its current frame, then run() calls MainActivity.exitApplication().
		m_oScreenManager.m_bExit = true;
	}

	public void exit(boolean bAsk) {
		if(bAsk) {
			// When asked, the decision is handed to MainActivity as a message with code 2 instead
			// of stopping the loop here.
			Message msg = new Message();
			msg.what = 2;
			MainActivity.sendMessage(msg);
		} else {
			exit();	// 退出程序
		}
	}

	public void showDiaLog(StandardScreen screen) {
		dialogScreen = screen;
	}

	public void removeDialog() {
		if(dialogScreen != null) {
			if(DeviceConfig.SUPPORT_GL) {
				// With GL support, dialog resources are handed to dynamicRes with RES_RELEASE. That
				// method has an empty body here, so nothing is released on that path.
				MainActivity.getScrMgr().dynamicRes(dialogScreen, StandardElement.RES_RELEASE);
			} else {
				dialogScreen.releaseRes();
			}
			dialogScreen = null;
		}
		// Key state in Util is reset even when no dialog was shown.
		Util.resetKey();
	}

	public void openShop() {
		shopState = STATE_OPEN;
		// The game is paused only when a MainGame instance exists, so opening the shop from a menu
		// changes only the shop state.
		if(MainGame.getInstance() != null) {
			GameLogic.getInstance().setPause(true);
		}
	}

	public void closeShop() {
		shopState = STATE_CLOSE;
		if(MainGame.getInstance() != null) {
			GameLogic.getInstance().setPause(false);
		}
	}

	public Shop getShopScreen() {
		return m_oScreenManager.shopScreen;
	}
}
