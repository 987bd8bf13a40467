package com.welmevio.alienshooter.screen;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.obvetor.framework.GraphicsGL;
import com.welmevio.alienshooter.MainActivity;
import com.welmevio.alienshooter.element.StandardElement;
import com.welmevio.alienshooter.listener.AcceptedEvent;
import com.welmevio.alienshooter.tools.DeviceConfig;

/**
 * <p>
 * Title:StandardScreen
 * </p>
 * <p>
 * Description: 所有的场景类都从这里继承
 * </p>
 */
public abstract class StandardScreen extends StandardElement implements
                                                            AcceptedEvent
{
  /**
   * Current state; setStatus keeps the previous one in m_nOldStatus.
   */
  public int              m_nStatus      = 0;                                    // 当前状态

  public int              m_nOldStatus   = 0;

  public int              m_nFrameCounter   = 0;

  public long             m_lTimer       = 0;                                    // 计时器

  public boolean          m_bIsLoading   = true;

  public boolean          m_bIsClearAll  = false;

  public boolean          m_bIsInterrupt = false;

  /**
   * Screen to go back to; subclasses may cast it to a concrete screen type.
   */
  public StandardScreen   m_oReturnScreen   = null;                              // 父屏幕用来当BACK时返回用的

  /**
   * @功能: 初始化函数
   */
  public void initAll()
  {
    // With GL, loading is handed to the screen manager with RES_LOAD, and freeing uses RES_RELEASE;
    // without GL, the resource methods are called directly.
    if ( DeviceConfig.SUPPORT_GL )
    {
      MainActivity.getScrMgr().dynamicRes( this ,
                                           RES_LOAD );
    }
    else
    {
      loadRes();
    }
  }

  /**
   * @功能: 释放资源
   */
  public void destroyAll()
  {
    if ( DeviceConfig.SUPPORT_GL )
    {
      MainActivity.getScrMgr().dynamicRes( this ,
                                           RES_RELEASE );
    }
    else
    {
      releaseRes();
    }
  }

  /**
   * @功能: 全部初始化
   */
  public void resetAll()
  {

  }

  /**
   * @功能: 隐藏通知
   */
  public void hideNotify()
  {

  }

  /**
   * @功能: 显示通知
   */
  public void showNotify()
  {

  }

  /**
   * @param nAct 新状态
   */
  public void setStatus( int nAct )
  {
    
    // Keeps the previous state so a subclass can go back to it or react to the change.
    m_nOldStatus = m_nStatus;

    m_nStatus = nAct;
  }

  /**
   * 接受事件
   */
  public void acceptedEvent( Object oEvent )
  {

  }

  /**
   * @功能: 触屏事件处理事件
   */
  public abstract void onTouchEvent( MotionEvent e );

  /**
   * @功能: 键盘事件
   */
  public abstract void onKey( KeyEvent e );

  /**
   * @功能: 逻辑
   */
  public abstract void logic();

  /**
   * @功能: 绘图
   */
  public abstract void paint( GraphicsGL graphics );

}
