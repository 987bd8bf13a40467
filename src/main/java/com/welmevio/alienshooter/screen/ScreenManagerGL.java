/*
 * A GLSurfaceView that drives the game on two threads. A logic thread started from
 * onSurfaceCreated runs running() at a fixed frame interval: it hands stored touch and key events
 * to the screens, runs their logic, applies pending screen switches and requests a render. Because
 * the render mode is RENDERMODE_WHEN_DIRTY, onDrawFrame runs on the GL thread only after such a
 * request. It first loads or releases the elements queued by dynamicRes, and only then paints the
 * current screen, the dialog and the shop. Most callers reach the single instance through
 * m_oScreenManagerGL, which the constructor sets.
 */
package com.welmevio.alienshooter.screen;

import android.content.res.AssetManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.opengl.GLSurfaceView;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.obvetor.framework.GraphicsGL;
import com.welmevio.alienshooter.MainActivity;
import com.welmevio.alienshooter.element.StandardElement;
import com.welmevio.alienshooter.game.Data;
import com.welmevio.alienshooter.game.GameLogic;
import com.welmevio.alienshooter.pyy.Util;
import com.welmevio.alienshooter.tools.AudioTools;
import com.welmevio.alienshooter.tools.DebugTools;
import com.welmevio.alienshooter.tools.DeviceConfig;

import java.util.Vector;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GL屏幕管理器
 */
public class ScreenManagerGL extends GLSurfaceView implements ScrMgr, Runnable, GLSurfaceView.Renderer {

	// 平滑抖动
	private final static int[][] m_an2Concussion = { { -4, 4, -2, 0, 2, -1, 1, 0 }, { -4, 0, 4, -2, 2, 0, -1, 1 } };
	
	public static final int STATE_CLOSE = 0; // 关闭状态
	public static final int STATE_OPENING = 1; // 正在打开
	public static final int STATE_OPEN = 2; // 已打开
	
	/**
	 * Shared by both threads. Any value other than STATE_CLOSE makes the shop paint on top,
	 * receive touches when no dialog is shown, and run its logic instead of the dialog's or
	 * current screen's.
	 */
	public static int shopState = STATE_CLOSE;// 商城状态

	/**
	 * These three timers give a clock that leaves out paused time; see timerResume and getTimer.
	 */
	private static long m_lTimerApp = 0; // 软件定时器
	private static long m_lInterruptStart = 0; // 定时器中断起始时间
	private static long m_lInterruptCounter = 0; // 定时器中断累加时间

	/** 提供所有画面对象访问MM的能力 **/
	public static ScreenManagerGL m_oScreenManagerGL = null;
	
	private static StandardScreen loadScreen = null;
	/**
	 * A non-null dialog is painted over the current screen and takes touches before the shop and
	 * the current screen.
	 */
	private static StandardScreen dialogScreen = null;

	/**
	 * Set when the GL surface is created again; the next frame reloads images instead of painting.
	 */
	private boolean m_bReLoad = false;

	private boolean m_bExit = false; // 是否退出游戏
	private boolean m_bInterrupt = false; // 是否中断游戏
	/**
	 * Starts true, so the first logic tick switches to the screen given in initManager while the
	 * GL thread paints no game screen.
	 */
	private boolean m_bSwitchScreen = true; // 是否重新载入Screen
	private boolean m_bRefresh = true; //是否刷新
	private boolean m_bIsShowLoad = false;

	private int m_nFPS = 20; // 速度
	/**
	 * Milliseconds per tick, 1000 / m_nFPS in integer division; setFPS(20) gives 50.
	 */
	private int m_nIntervalFPS = 1; // 速度(间隔时间)
	private int m_nFrameCounter = 0; // 帧计数(用于计算FPS)
	/**
	 * Column of m_an2Concussion used on the next frame; -1 means no shake.
	 */
	private int m_nConcussionStep = -1; // 平滑抖动步进

	private Thread m_threadCurr = null; // 当前线程
	
	/**
	 * Pending GL load/release jobs. dynamicRes adds them at index 0 from other threads, and
	 * onDrawFrame empties the queue from the end, so the oldest jobs run first.
	 */
	private Vector<StandardElement> m_vSE = new Vector<StandardElement>(); // 资源加载/释放队列
	private Vibrator m_vibrator = null; // 震动

	private GraphicsGL m_oGraphicsGL = null; // 绘图对象
	
	private StandardScreen m_oCurrentScreen = null; // 当前屏幕
	private StandardScreen m_oNextScreen = null; // 下一个屏幕
	private Shop shopScreen = null;

	private Paint m_oPaint = null; // 画笔

	private KeyEvent m_evKeyEvent = null; // 按键事件
	private MotionEvent m_evMotionEvent = null; // 触屏事件
	/**
	 * When true, the UI thread records the latest press, release and drag positions into
	 * Util.next*, and the logic thread copies them to Util's current fields.
	 */
	private boolean isSavePos = true;
	
	public ScreenManagerGL(MainActivity activity) {
		super(activity);
		// Must run before initManager, because setCurrentScreen writes through this static
		// reference.
		ScreenManagerGL.m_oScreenManagerGL = this;
		m_oGraphicsGL = new GraphicsGL(activity);
		
		initGL();
		initManager();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Coordinates are converted to game space before anything stores them; with SCALE_X 1.5, a
		// raw x of 1200 becomes 800.
		event.setLocation(event.getX()/DeviceConfig.SCALE_X, event.getY()/DeviceConfig.SCALE_Y);
		// A copy is kept, as the platform recycles the event once this returns; the logic thread
		// recycles the copy.
		synchronized(this) {
			m_evMotionEvent = MotionEvent.obtain(event);
		}
		if(event!=null){
			if(isSavePos&&event.getAction()==MotionEvent.ACTION_DOWN){
				Util.resetKey();
				Util.nextPx = (int) event.getX();
				Util.nextPy = (int) event.getY();
			}else if(isSavePos&&event.getAction()==MotionEvent.ACTION_UP){
				Util.resetKey();
				Util.nextRx = (int) event.getX();
				Util.nextRy = (int) event.getY();
			}else if(isSavePos&&event.getAction()==MotionEvent.ACTION_MOVE){
				Util.resetKey();
				Util.nextDx = (int) event.getX();
				Util.nextDy = (int) event.getY();
			}else if(isSavePos&&event.getAction()==MotionEvent.ACTION_HOVER_MOVE){
				Util.resetKey();
				Util.nextDx = (int) event.getX();
				Util.nextDy = (int) event.getY();
			}
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the latest key event is kept; onKey on the logic thread reads it and clears it on
		// ACTION_UP.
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
	public void onDrawFrame(GL10 gl) {
		// The reload takes up the whole frame, and nothing is painted until the next request.
		if(m_bReLoad){
			m_oGraphicsGL.reLoadImages();
			m_bReLoad = false;
		}else{
			if(!m_bExit){
				StandardElement stdE = null;
				// Counting down keeps the loop correct while it removes the element at i.
				for(int i = m_vSE.size() - 1; i > -1; i--){
					stdE = m_vSE.get(i);
					switch (stdE.m_nResStatus) {
					case StandardElement.RES_LOAD: // 待加载
						stdE.loadRes();
						break;
					case StandardElement.RES_RELEASE: // 待释放
						stdE.releaseRes();
						break;
					}
					// RES_NO is the value dynamicRes polls for; setting it releases the waiting
					// thread, so it must be set even when the status was neither load nor release.
					stdE.m_nResStatus = StandardElement.RES_NO;
					m_vSE.remove(stdE);
				}
				// If any job ran this frame, the frame ends after the optional loading picture, so
				// a screen is never painted while its resources are changing.
				if(stdE != null){
					if(m_bSwitchScreen && shopScreen != null && m_bIsShowLoad){
						shopScreen.paintLoading(m_oGraphicsGL);
						m_oGraphicsGL.update();
					}
					return;
				}
				// During a switch the logic thread may still be initialising the next screen, so
				// only the loading picture may be drawn.
				if(m_bSwitchScreen){
					if(shopScreen != null && m_bIsShowLoad){
						shopScreen.paintLoading(m_oGraphicsGL);
						m_oGraphicsGL.update();
					}
					return;
				}
				// Shake offsets are read from the last column back to the first, one per frame:
				// (0,1), (1,-1), (-1,0), and so on until (-4,-4), then translate(0,0) puts the
				// view back.
				if(m_nConcussionStep > -1){
					// 震屏效果
					m_oGraphicsGL.translate(m_an2Concussion[0][m_nConcussionStep] * 1, m_an2Concussion[1][m_nConcussionStep] * 1);
					m_nConcussionStep--;
				}else{
					m_oGraphicsGL.translate(0, 0);
				}
				
				// Painting order gives the layering: the dialog is drawn over the screen, and the
				// shop is drawn over both.
				m_oCurrentScreen.paint(m_oGraphicsGL);
				if(dialogScreen != null){
					dialogScreen.paint(m_oGraphicsGL);
				}
				if(shopState != STATE_CLOSE){
					shopScreen.paint(m_oGraphicsGL);
				}
				m_oGraphicsGL.update();
			}else{
				m_oGraphicsGL.gcImages();
			}
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// The surface size in pixels is kept apart from the game coordinates that touch scaling
		// produces.
		DeviceConfig.SCREEN_WIDTH = width;
		DeviceConfig.SCREEN_HEIGHT = height;
		MainActivity.getInstance().nativeResize(width, height);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		MainActivity.getInstance().nativeInitGL(MainActivity.getInstance().getPackageResourcePath(), 800,480);
		// onSurfaceCreated runs again when the GL context is recreated; only the first call starts
		// the logic thread, and later calls ask for textures to be reloaded.
		if(null == m_threadCurr){
			m_threadCurr = new Thread(this);
			m_threadCurr.start();
		}else{
			m_bReLoad = true;
		}
	}

	/**
	 * 开始线程
	 */
	@Override
	public void run() {
		try {
			running();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// After the loop ends, m_bExit is true, so this last render makes onDrawFrame call
		// gcImages before the app exits.
		requestRender();
		MainActivity.exitApplication();
	}

	/**
	 * GL初始化
	 */
	private void initGL() {
		this.setRenderer(this);
		// Frames are drawn only on requestRender, which operation, dynamicRes and forceRefresh
		// call.
		this.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		m_oGraphicsGL.setFontSize(DeviceConfig.FONT_SIZE_MIDDLE);
	}

	private void initManager() {
		this.setKeepScreenOn(true);
		m_vibrator = MainActivity.getVibrator();

		m_oPaint = new Paint();
		m_oPaint.setTypeface(Typeface.create("Courier", Typeface.NORMAL));
		m_oPaint.setFakeBoldText(true);
		// The default size is read from a fresh Paint before the middle size replaces it.
		DeviceConfig.FONT_SIZE_DEFAULT = (int) m_oPaint.getTextSize();

		m_oPaint.setTextSize(DeviceConfig.FONT_SIZE_MIDDLE);
		DeviceConfig.FONT_HEIGHT = m_oGraphicsGL.getFontHeight();
		// Half height by shift; a height of 25 gives 12.
		DeviceConfig.FONT_HEIGHT_HALF = DeviceConfig.FONT_HEIGHT >> 1;
		
		this.setFocusable(true);

		this.setFPS(20);

		m_oCurrentScreen = new MainMenu();
		// This only queues the switch; the screen's initAll runs later on the logic thread.
		setCurrentScreen(m_oCurrentScreen);
		
		this.resetTimer();
		
		Data.readData();
		
		AudioTools.audioOnOff(DeviceConfig.AUDIO);
	}

	private void running() throws Exception {
		long tmp_lInterval;

		long tmp_lNextTime = 0;
		int tmp_nFrame = 0;

		while (!m_bExit) {
			// A paused game spins here, sleeping one frame interval at a time, until
			// setInterrupt(false).
			while (m_bInterrupt) {
				Thread.sleep(m_nIntervalFPS);
			}

			tmp_lInterval = System.currentTimeMillis();

			// 每秒重新计帧
			if ((tmp_lInterval + m_nIntervalFPS) > tmp_lNextTime) {
				tmp_lNextTime = tmp_lInterval + 1000;
				tmp_nFrame = 0;
			}
			tmp_nFrame++;

			operation();

			// 控制帧率
			tmp_lInterval = ((tmp_lInterval + m_nIntervalFPS) - System.currentTimeMillis());
			if (tmp_lInterval > 0) {
				Thread.sleep(tmp_lInterval);
			}
		}
	}

	/**
	 * 执行循环中的各项操作(如事件处理、游戏逻辑、抖屏等)
	 */
	private void operation() {
		m_nFrameCounter++;

		// 如果不需要载入，则正常运行
		if (!m_bSwitchScreen) {
			// Input goes in before logic, and logic before the render request, so each frame shows
			// the state this tick produced.
			onTouchEvent();
			onKey();

			logic(); // 游戏逻辑要在绘制之前
			
			// setRefresh(false) or Data.isDrawLoading stops new frames, while the logic keeps
			// running.
			if(m_bRefresh && !Data.isDrawLoading){
				requestRender();
			}
		} else {
			// Only after the next screen is initialised is the flag cleared, and that clearing
			// lets onDrawFrame paint again.
			switchCurrentScreen(m_oNextScreen);
			m_bSwitchScreen = false;
		}
	}

	/**
	 * 触屏事件控制器
	 */
	private void onTouchEvent() {
		// The field is read once, so the whole dispatch sees one event even if the UI thread
		// stores a newer one meanwhile.
		final MotionEvent tmp_evMotionEvent = m_evMotionEvent;
		if (tmp_evMotionEvent != null) {
			
			// The positions recorded by the UI thread since the last tick become the current ones
			// that screens read.
			Util.px = Util.nextPx;
			Util.py = Util.nextPy;
			Util.dx = Util.nextDx;
			Util.dy = Util.nextDy;
			Util.rx = Util.nextRx;
			Util.ry = Util.nextRy;
			isSavePos = true;
			
			int tmp_nAction = tmp_evMotionEvent.getAction();

			// A hover move is not dispatched in this pass. It is rewritten to ACTION_UP, with its
			// location divided by the scale again, so the next pass hands it out as a release and
			// clears it.
			if (MotionEvent.ACTION_HOVER_MOVE == tmp_nAction) { // 悬停移动事件转为指针释放事件
				tmp_evMotionEvent.setAction(MotionEvent.ACTION_UP);
				tmp_evMotionEvent.setLocation(tmp_evMotionEvent.getX() / DeviceConfig.SCALE_X, tmp_evMotionEvent.getY()/ DeviceConfig.SCALE_Y);
			} else {
				// Touch priority is dialog, then open shop, then current screen; only one of them
				// gets the event.
				if (dialogScreen != null) {
					dialogScreen.onTouchEvent(tmp_evMotionEvent);
				} else if(shopState != STATE_CLOSE){
					shopScreen.onTouchEvent(tmp_evMotionEvent);
				}else {
					m_oCurrentScreen.onTouchEvent(tmp_evMotionEvent);
				}

				// Down and move events stay stored, so they reach the screen again on every tick
				// until a release or a newer event replaces them.
				if (MotionEvent.ACTION_UP == tmp_nAction) {
					synchronized (this) {
						// A newer event stored meanwhile stays for the next pass.
						if (m_evMotionEvent == tmp_evMotionEvent) {
							m_evMotionEvent = null;
						}
					}
					tmp_evMotionEvent.recycle();
				}
			}
		}
		
	}

	/**
	 * 按键控制器
	 */
	private void onKey() {
		if (m_evKeyEvent != null) {
			int tmp_nAction = m_evKeyEvent.getAction();
			int tmp_nKeyCode = m_evKeyEvent.getKeyCode();

			// Back and volume are acted on here once per release, before the current screen also
			// gets the same event.
			if (KeyEvent.ACTION_UP == tmp_nAction) {
				// 特殊键
				switch (tmp_nKeyCode) {
				case KeyEvent.KEYCODE_BACK: // 退出
					// The request only sends a message to the activity, and the activity decides
					// whether the game ends.
					MainActivity.getScrMgr().exit(true);
					if(Data.curState == 4 && !GameLogic.getInstance().isPause()){
						 System.out.println("tuichu11111111");
					}
					break;

				case KeyEvent.KEYCODE_VOLUME_UP:// 增加音量
					AudioTools.changeAudioVolume(AudioTools.AUDIO_AUDIO_STEP);
					break;

				case KeyEvent.KEYCODE_VOLUME_DOWN:// 减少音量
					AudioTools.changeAudioVolume(-AudioTools.AUDIO_AUDIO_STEP);
					break;
				}
			}
			// Keys go only to the current screen, never to the dialog or the shop.
			m_oCurrentScreen.onKey(m_evKeyEvent);
			
			if (KeyEvent.ACTION_UP == tmp_nAction) {
				m_evKeyEvent = null;
				
			}
		}
	}

	/**
	 * 当前屏幕逻辑
	 */
	private void logic() {
		// The order differs from touch dispatch: an open shop runs its logic even while a dialog
		// is shown.
		if(shopState != STATE_CLOSE){
			shopScreen.logic();
		}else if (dialogScreen != null) {
			dialogScreen.logic();
		} else {
			m_oCurrentScreen.logic();
		}
	}

	/**
	 * 调试信息
	 */
	private void paintDebug(GraphicsGL g) {
		int tmp_nLineLen = 100;
		int tmp_nPointerX = 0;
		int tmp_nPointerY = 0;
		// Debug overlay: the last touch point is drawn as a 200-pixel cross, and the last touch or
		// key event is logged.
		if (m_evMotionEvent != null) { // 触摸事件信息
			tmp_nPointerX = (int) m_evMotionEvent.getX();
			tmp_nPointerY = (int) m_evMotionEvent.getY();
			int tmp_nAction = m_evMotionEvent.getAction();

			DebugTools.clearLog();

			switch (tmp_nAction) {
			case MotionEvent.ACTION_DOWN:
				DebugTools.log("指针点击");
				break;
			case MotionEvent.ACTION_MOVE:
				DebugTools.log("指针移动");
				break;
			case MotionEvent.ACTION_UP:
				DebugTools.log("指针释放");
				break;
			}
			DebugTools.log("tmp_nAction = " + tmp_nAction);
			DebugTools.log("X = " + tmp_nPointerX);
			DebugTools.log("Y = " + tmp_nPointerY);
		}

		if (m_evKeyEvent != null) {
			int tmp_nAction = m_evKeyEvent.getAction();
			int tmp_nKeyCode = m_evKeyEvent.getKeyCode();
			String tmp_sEvent = null;

			DebugTools.clearLog();

			switch (tmp_nAction) {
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

		g.setColor(0xFFFF0000);
		g.drawString("X坐标:" + tmp_nPointerX, 0, 0, 4097);
		g.drawString("Y坐标:" + tmp_nPointerY, 800, 0, 4352);
		g.drawLine(tmp_nPointerX - tmp_nLineLen, tmp_nPointerY, tmp_nPointerX + tmp_nLineLen, tmp_nPointerY);
		g.drawLine(tmp_nPointerX, tmp_nPointerY - tmp_nLineLen, tmp_nPointerX, tmp_nPointerY + tmp_nLineLen);

		DebugTools.drawMemory(g);
		DebugTools.drawLog(g);
	}

	private void switchCurrentScreen(StandardScreen screen) {
		// A screen marked m_bIsClearAll is destroyed before the switch, so it cannot be shown
		// again without full re-initialisation.
		if(m_oCurrentScreen!=null&&m_oCurrentScreen.m_bIsClearAll){
			m_oCurrentScreen.destroyAll();
			m_oCurrentScreen = null;
			System.gc();
		}
		
		m_oCurrentScreen = screen;
		// The shop is created once, on the first switch to a loading screen; openShop and the
		// two-argument setCurrentScreen need it to exist.
		if (screen.m_bIsLoading){
			if(shopScreen == null){
				System.out.println("加载商城资源");
				shopScreen = new Shop();
				shopScreen.initAll();
			}
			screen.initAll();
		}
		Util.resetKey();
	}

	@Override
	public void setCurrentScreen(final StandardScreen screen) {
		m_oScreenManagerGL.m_oNextScreen = screen;
		m_oScreenManagerGL.m_bSwitchScreen = true;
		m_oScreenManagerGL.m_bIsShowLoad = false;
	}
	
	@Override
	public void setCurrentScreen(StandardScreen screen, boolean bIsShowLoad) {
		m_oScreenManagerGL.m_oNextScreen = screen;
		m_oScreenManagerGL.m_bSwitchScreen = true;
		m_oScreenManagerGL.m_bIsShowLoad = bIsShowLoad;
		// Each loading switch restarts the loading timer and picks a random tip index between 0
		// and 7.
		shopScreen.loadTime = 0;
		shopScreen.tipsIndex = Util.getRandom(0, 7);
	}

	@Override
	public void dynamicRes(StandardElement stdE, int nResstatus) {
		// Blocks the calling thread until the GL thread has served the job. Calling it on the GL
		// thread would wait forever, because onDrawFrame could not run to clear the status.
		stdE.m_nResStatus = nResstatus;
		m_oScreenManagerGL.m_vSE.add(0, stdE);
		m_oScreenManagerGL.requestRender();
		try {
			// 等待渲染线程处理完毕
			while(StandardElement.RES_NO != stdE.m_nResStatus){
				Thread.sleep(200);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void timerInterrupt() {
		m_lInterruptStart = System.currentTimeMillis();
	}

	@Override
	public void timerResume() {
		// A resume with no recorded interruption uses now as the start, so it adds 0 ms.
		if (m_lInterruptStart < 1) {
			m_lInterruptStart = System.currentTimeMillis();
		}

		m_lInterruptCounter += System.currentTimeMillis()
				- m_lInterruptStart;
	}

	@Override
	public long getTimer() {
		// Example: after resetTimer at 1000 and a 200 ms pause, at 2000 getTimer gives 1800 and
		// getAppTimer gives 800.
		return System.currentTimeMillis() - m_lInterruptCounter;
	}

	@Override
	public long getAppTimer() {
		return getTimer() - m_lTimerApp;
	}

	@Override
	public void resetTimer() {
		m_lTimerApp = System.currentTimeMillis();
		m_lInterruptCounter = 0;
	}

	@Override
	public void openConcussionScreen() {
		// Sets the shake to the last of the 8 columns; onDrawFrame steps down to -1, so the shake
		// lasts 8 drawn frames.
		m_oScreenManagerGL.m_nConcussionStep = m_an2Concussion[0].length - 1;
	}

	@Override
	public boolean inConcussionScreen() {
		return m_oScreenManagerGL.m_nConcussionStep > -1;
	}

	@Override
	public void setConcussion(long lMilliseconds) {
		m_oScreenManagerGL.m_vibrator.vibrate(lMilliseconds);
	}

	@Override
	public void forceRefresh() {
		m_oScreenManagerGL.requestRender();
	}

	@Override
	public boolean isRefresh() {
		return m_oScreenManagerGL.m_bRefresh;
	}

	@Override
	public void setRefresh(boolean bRefresh) {
		m_oScreenManagerGL.m_bRefresh = bRefresh;
	}

	public static ScreenManagerGL getInstance() {
		return m_oScreenManagerGL;
	}

	@Override
	public StandardScreen getCurrScreen() {
		return m_oScreenManagerGL.m_oCurrentScreen;
	}

	@Override
	public AssetManager getAssetManager() {
		return m_oScreenManagerGL.getResources().getAssets();
	}

	@Override
	public GraphicsGL getGraphics() {
		return m_oScreenManagerGL.m_oGraphicsGL;
	}

	@Override
	public Paint getPaint() {
		return m_oScreenManagerGL.m_oPaint;
	}

	@Override
	public void setFPS(int nFPS) {
		m_oScreenManagerGL.m_nFPS = nFPS;
		// Integer division: 30 FPS gives 33 ms, and 0 throws ArithmeticException.
		m_oScreenManagerGL.m_nIntervalFPS = 1000 / nFPS;
	}

	@Override
	public int getFPS() {
		return m_oScreenManagerGL.m_nFPS;
	}

	@Override
	public boolean isInterrupt() {
		return m_oScreenManagerGL.m_bInterrupt;
	}

	@Override
	public void setInterrupt(boolean bInterrupt) {
		m_oScreenManagerGL.m_bInterrupt = bInterrupt;

		// The paused time is counted only when a current screen exists, and that screen is
		// notified of hiding or showing.
		if (m_oScreenManagerGL.m_oCurrentScreen != null) {
			if (bInterrupt) {
				timerInterrupt();
				
				m_oScreenManagerGL.m_oCurrentScreen.hideNotify();
			} else {
				timerResume();

				m_oScreenManagerGL.m_oCurrentScreen.showNotify();
			}
		}
	}

	@Override
	public boolean isSwitchScreen() {
		return m_oScreenManagerGL.m_bSwitchScreen;
	}

	@Override
	public void setSwitchScreen(boolean bSwitchScreen) {
		m_oScreenManagerGL.m_bSwitchScreen = bSwitchScreen;
	}

	@Override
	public void exit() {
		// The logic loop ends after its current tick, and run() then finishes shutdown.
		m_oScreenManagerGL.m_bExit = true;
	}
	
	@Override
	public void exit(boolean bAsk) {
		if (bAsk) {
			Message msg = new Message();
			// The activity acts on message code 2 to handle the exit request.
			msg.what = 2;
			MainActivity.sendMessage(msg);
		} else {
			exit();
		}
	}

	@Override
	public void showDiaLog(StandardScreen screen) {
		dialogScreen = screen;
	}

	@Override
	public void removeDialog() {
		if (dialogScreen != null) {
			// With GL the release runs on the GL thread and this call waits for it; the game is
			// unpaused only when Data.curState is 4.
			if (DeviceConfig.SUPPORT_GL) {
				MainActivity.getScrMgr().dynamicRes(dialogScreen, StandardElement.RES_RELEASE);

				if (Data.curState == 4) {
					GameLogic.getInstance().setPause(false);
				}
			} else {
				dialogScreen.releaseRes();
			}

			dialogScreen = null;
		}
		
		Util.resetKey();
	}
	
	@Override
	public void openShop() {
		// Needs the shop to have been created by a loading switch; opening it pauses the game
		// logic when a MainGame instance exists.
		shopScreen.blockScialIndex = 0;
		shopState = STATE_OPEN;
		if(MainGame.getInstance() != null){
			GameLogic.getInstance().setPause(true);
		}
	}

	@Override
	public void closeShop() {
		// Closing mirrors openShop and resumes game logic only when a MainGame instance exists.
		shopState = STATE_CLOSE;
		if(MainGame.getInstance() != null){
			GameLogic.getInstance().setPause(false);
		}
	}
	
	@Override
	public Shop getShopScreen() {
		return m_oScreenManagerGL.shopScreen;
	}
}
