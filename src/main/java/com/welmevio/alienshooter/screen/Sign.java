/*
 * Shows a daily sign-in reward and keeps the streak in the SAVE_SIGN preferences file. The static
 * isSign compares today with the saved date on a scale of 0 for continued, above 0 for a gap and
 * below 0 for already signed; initVariable reads the constructor's nSign on that same scale.
 * initAll loads the images, then initVariable turns the saved day counter into a reward tier and
 * stores it under KEY_REWARD_SIGN. paint draws the counter, the tier's gold and one to three day
 * boxes. The first tap seen by logic runs nextDay, which pays the stored tier, raises the counter
 * and stamps today's date, and then ChooseLevel closes the screen.
 */
package com.welmevio.alienshooter.screen;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.obvetor.framework.GlTools;
import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.Image;
import com.welmevio.alienshooter.MainActivity;
import com.welmevio.alienshooter.game.Data;
import com.welmevio.alienshooter.game.GameTools;
import com.welmevio.alienshooter.pyy.Util;
import com.welmevio.alienshooter.tools.AudioTools;
import com.welmevio.alienshooter.tools.DeviceConfig;

import java.util.Calendar;

/**
 * ClassName: Sign
 * ClassDemand: 登记
 */
public class Sign extends StandardScreen
{

  /**
   * 连续登录
   */
  public static final int SIGN_CONTINUED = 0;

  /**
   * 间隔登录
   */
  public static final int SIGN_GAP       = 1;

  /**
   * 无登录
   */
  public static final int SIGN_NO        = -1;

  /**
   * Preference keys for the last sign-in date; the month is stored as Calendar.MONTH, which counts
   * from 0, and is read back into that same field.
   */
  private static final String KEY_YEAR         = "DATE_YEAR";

  private static final String KEY_MONTH        = "DATE_MONTH";

  private static final String KEY_DAY          = "DATE_DAY";

  /**
   * Consecutive-day counter; read with a default of 1, reset to 1 after a gap, and raised by one
   * in nextDay.
   */
  private static final String KEY_SIGN_COUNTER = "SIGN_COUNTER";

  /**
   * Reward tier chosen by initVariable and paid once by nextDay, which then writes -1.
   */
  private static final String KEY_REWARD_SIGN  = "REWARD_SIGN";

  /**
   * Name of the preferences file that holds all of these keys.
   */
  private static final String SAVE_SIGN        = "SAVE_SIGN";

  /**
   * Gold per tier, indexed by rewardId: day 1 pays 1000, day 2 pays 3000, and day 3 or later pays
   * 5000.
   */
  private static int[]        rewardGold       = { 1000, 3000, 5000 };

  /**
   * Sign kind from the constructor: 0 is continued, 1 or more is a gap, and below 0 is no sign.
   */
  private int                 m_nSign;

  /**
   * Streak shown on screen; it stays 0 when the sign kind is negative, because initVariable then
   * never sets it.
   */
  private int                 m_nSignCounter;

  /**
   * Tier from 0 to 2 into rewardGold, or -1 when nothing is due.
   */
  private int                 rewardId;

  /**
   * 天数显示框
   */
  private Image[]             dayRect          = new Image[3];

  /**
   * Drawn first, at 400,240, under everything else.
   */
  private Image               signBlock;

  /**
   * Image passed to GameTools.drawNum to draw the day counter.
   */
  private Image               signDayNum;

  /**
   * Image passed to GameTools.drawNum to draw the reward amount.
   */
  private Image               signRewardNum;

  /**
   * Holds three equal frames stacked top to bottom; paint cuts frame i at a height of one third,
   * starting at i times that height.
   */
  private Image               day;

  /**
   * 显示框x,y, 天数图片x,y
   */
  private int[][]             dayRectPos       = {
      { 234, 294, 308, 292 },
      { 327, 294, 424, 292 },
      { 444, 294, 541, 292 }                   };

  /**
   * 构造函数
   *
   * @param oMaster
   * @param nSign
   */
  public Sign(ChooseLevel oMaster, int nSign )
  {
    // Kept so that logic can cast it back to ChooseLevel and call closeSign.
    super();
    m_oReturnScreen = oMaster;
    m_nSign = nSign;

  }

  /**
   * 初始化函数
   */
  @Override
  public void initAll()
  {
    // Resources come first, through the GL screen manager or loadRes, and then the preference work
    // in initVariable.
    super.initAll();

    initVariable();

  }

  /**
   * Unlike StandardScreen.destroyAll, the GL path hands the manager 256 instead of RES_RELEASE;
   * without GL the images are freed at once.
   */
  @Override
  public void destroyAll()
  {
    if ( DeviceConfig.SUPPORT_GL )
    {
      MainActivity.getScrMgr().dynamicRes( this , 256 );
    }
    else
    {
      releaseRes();
    }
  }

  /**
   * 初始化变量
   */
  private void initVariable()
  {
    // 取得存档文本
    SharedPreferences tmp_sp = MainActivity.getArchiveXML( SAVE_SIGN ,
                                                           Activity.MODE_PRIVATE );

    // One editor collects the changes, so every key goes out in the single commit at the end.
    SharedPreferences.Editor tmp_spe = tmp_sp.edit();
    rewardId = -1;
    // Worked: a saved counter of 3 on a continued day gives rewardId 2, so 5000 gold waits for
    // nextDay.
    if ( m_nSign == SIGN_CONTINUED )
    {
      // 获取连续登录天数
      m_nSignCounter = tmp_sp.getInt( KEY_SIGN_COUNTER , 1 );
      if ( m_nSignCounter <= 1 )
      {
        rewardId = 0;
      }
      else
      {
        if ( m_nSignCounter <= 2 )
        {
          rewardId = 1;
        }
        else
        {
          rewardId = 2;
        }
      }
    }
    else
    {
      // Any positive gap restarts the streak, for example isSign returning 4 after five days away;
      // the reset is written so that nextDay counts up from 1 to 2.
      if ( m_nSign >= SIGN_GAP )
      {
        // 重新登录
        m_nSignCounter = 1;
        tmp_spe.putInt( KEY_SIGN_COUNTER , m_nSignCounter );
        rewardId = 0;
      }
    }

    System.out.println( "连续登录天数 m_nSignCounter = " + m_nSignCounter );

    // Written in every case, so a negative sign kind stores -1 and nextDay pays nothing.
    tmp_spe.putInt( KEY_REWARD_SIGN , rewardId );
    tmp_spe.commit();

  }

  /**
   * Input is polled from Util in logic, so these handlers stay empty.
   */
  @Override
  public void onTouchEvent( MotionEvent e )
  {

  }

  @Override
  public void onKey( KeyEvent e )
  {

  }

  /**
   * Runs every frame; any value other than -1 in either Util field counts as a tap.
   */
  @Override
  public void logic()
  {
    if ( Util.px != -1 || Util.rx != -1 )
    {

      AudioTools.playSound( "Sound/Btn.mp3" , 0 );

      // The reward is paid before closeSign frees this screen.
      nextDay();
      ( (ChooseLevel) m_oReturnScreen ).closeSign();
    }
  }

  @Override
  public void paint( GraphicsGL graphics )
  {
    // The panel is drawn first so that the numbers and boxes land on top of it.
    graphics.drawImage( signBlock , 400 , 240 , 65552 );
    GameTools.drawNum( graphics , signDayNum , false , m_nSignCounter , 10 , 479 ,
                       148 , 65552 );

    int w = day.getWidth();
    int h = day.getHeight() / 3;

    // A counter of 1 shows one box and frame 0, and 2 shows two boxes; every other value, 3 and
    // above included, shows all three boxes and the top reward.
    if ( m_nSignCounter == 1 )
    {
      GameTools.drawNum( graphics , signRewardNum , false , rewardGold[0] , 10 ,
                         438 , 230 , 65537 );
      graphics.drawImage( dayRect[0] , dayRectPos[0][0] ,
                          dayRectPos[0][1] , 65537 );
      graphics.drawRegion( day , 0 , 0 , w , h , 0 , dayRectPos[0][2] ,
                           dayRectPos[0][3] , 65552 );
    }
    else
    {
      if ( m_nSignCounter == 2 )
      {
        GameTools.drawNum( graphics , signRewardNum , false , rewardGold[1] , 10 ,
                           438 , 230 , 65537 );
        graphics.drawImage( dayRect[0] , dayRectPos[0][0] ,
                            dayRectPos[0][1] , 65537 );
        graphics.drawImage( dayRect[1] , dayRectPos[1][0] ,
                            dayRectPos[1][1] , 65537 );
        graphics.drawRegion( day , 0 , 0 , w , h , 0 , dayRectPos[0][2] ,
                             dayRectPos[0][3] , 65552 );
        graphics.drawRegion( day , 0 , h , w , h , 0 , dayRectPos[1][2] ,
                             dayRectPos[1][3] , 65552 );
      }
      else
      {
        GameTools.drawNum( graphics , signRewardNum , false , rewardGold[2] , 10 ,
                           438 , 230 , 65537 );
        graphics.drawImage( dayRect[0] , dayRectPos[0][0] ,
                            dayRectPos[0][1] , 65537 );
        graphics.drawImage( dayRect[1] , dayRectPos[1][0] ,
                            dayRectPos[1][1] , 65537 );
        graphics.drawImage( dayRect[2] , dayRectPos[2][0] ,
                            dayRectPos[2][1] , 65537 );
        graphics.drawRegion( day , 0 , 0 , w , h , 0 , dayRectPos[0][2] ,
                             dayRectPos[0][3] , 65552 );
        graphics.drawRegion( day , 0 , h , w , h , 0 , dayRectPos[1][2] ,
                             dayRectPos[1][3] , 65552 );
        graphics.drawRegion( day , 0 , h * 2 , w , h , 0 , dayRectPos[2][2] ,
                             dayRectPos[2][3] , 65552 );
      }
    }

  }

  /**
   * Reached from initAll: directly without GL, or otherwise through the screen manager asked with
   * RES_LOAD.
   */
  @Override
  public void loadRes()
  {
    signBlock = GlTools.createImage( "ChooseLevel/Sign/SignBlock.png" );
    signDayNum = GlTools.createImage( "ChooseLevel/Sign/SignDayNum.png" );
    signRewardNum = GlTools.createImage( "ChooseLevel/Sign/SignRewardNum.png" );
    day = GlTools.createImage( "ChooseLevel/Sign/Day.png" );

    // Loads DayRect0.png to DayRect2.png, one file for each slot of dayRect.
    for ( int i = 0 ; i < dayRect.length ; i++ )
    {
      dayRect[i] = GlTools.createImage( "ChooseLevel/Sign/DayRect" + i + ".png" );
    }

  }

  /**
   * Each image must have been loaded, since destroy is called without a null check; the dayRect
   * array is dropped as well.
   */
  @Override
  public void releaseRes()
  {
    System.out.println( "清除签到" );
    signBlock.destroy();
    signBlock = null;
    signDayNum.destroy();
    signDayNum = null;
    signRewardNum.destroy();
    signRewardNum = null;
    day.destroy();
    day = null;

    for ( int i = 0 ; i < dayRect.length ; i++ )
    {
      dayRect[i].destroy();
      dayRect[i] = null;
    }
    dayRect = null;

  }

  /**
   * 是否登录
   *
   * @return int
   */
  public static int isSign()
  {
    // Returns the days since the saved date minus 1: 0 means the last sign-in was
    // yesterday, a positive value means days were skipped, and a negative value means it was today
    // or later.
    Calendar tmp_newCalendar = Calendar.getInstance();

    // Taken before the fields below are overwritten, so both times share the same time of day and
    // the difference comes out in whole days.
    long tmp_lNewDay = tmp_newCalendar.getTimeInMillis();

    // 获取上次登录时间
    SharedPreferences tmp_sp = MainActivity.getArchiveXML( SAVE_SIGN ,
                                                           Activity.MODE_PRIVATE );

    int tmp_nYear = tmp_newCalendar.get( Calendar.YEAR );
    int tmp_nMonth = tmp_newCalendar.get( Calendar.MONTH );
    // With no saved date the defaults give yesterday, so a first run returns 0 and counts as
    // continued; on the 1st, day 0 rolls back to the last day of the previous month.
    int tmp_nDay = tmp_newCalendar.get( Calendar.DAY_OF_MONTH ) - 1;
    int tmp_nDate = tmp_sp.getInt( KEY_YEAR , tmp_nYear );
    tmp_newCalendar.set( Calendar.YEAR , tmp_nDate );
    tmp_nDate = tmp_sp.getInt( KEY_MONTH , tmp_nMonth );
    tmp_newCalendar.set( Calendar.MONTH , tmp_nDate );
    tmp_nDate = tmp_sp.getInt( KEY_DAY , tmp_nDay );
    tmp_newCalendar.set( Calendar.DAY_OF_MONTH , tmp_nDate );
    // Whole days between the two dates, so a sign-in that spans New Year counts too.
    return (int) Math.round( ( tmp_lNewDay - tmp_newCalendar.getTimeInMillis() ) / 86400000.0 ) - 1;
  }

  /**
   * 存档第二天登录
   */
  public static void nextDay()
  {
    // Below 0 means the saved date is already today, so a second call on the same day pays and
    // counts nothing.
    if ( isSign() >= 0 )
    {
      Calendar tmp_newCalendar = Calendar.getInstance();
      tmp_newCalendar.set( Calendar.DAY_OF_YEAR , tmp_newCalendar
          .get( Calendar.DAY_OF_YEAR ) );

      SharedPreferences tmp_sp = MainActivity
          .getArchiveXML( SAVE_SIGN , Activity.MODE_PRIVATE );

      // The tier is read from the file that initVariable committed; Data.saveData stores the new
      // gold before this editor commits the counter, today's date and -1.
      SharedPreferences.Editor tmp_spe = tmp_sp.edit();
      // 奖励
      rewardSign( tmp_sp.getInt( KEY_REWARD_SIGN , -1 ) );
      // 数据存档
      Data.saveData();
      // 设置天数
      tmp_spe.putInt( KEY_SIGN_COUNTER , tmp_sp.getInt( KEY_SIGN_COUNTER , 1 ) + 1 );

      // 设置今天的时间
      tmp_spe
          .putInt( KEY_YEAR , tmp_newCalendar.get( Calendar.YEAR ) );
      tmp_spe.putInt( KEY_MONTH , tmp_newCalendar
          .get( Calendar.MONTH ) );
      tmp_spe.putInt( KEY_DAY , tmp_newCalendar
          .get( Calendar.DAY_OF_MONTH ) );

      // 设置成没有签到奖励
      tmp_spe.putInt( KEY_REWARD_SIGN , -1 );
      tmp_spe.commit();

    }
  }

  /**
   * 签到奖励
   *
   * @param nIdx
   */
  private static void rewardSign( int nIdx )
  {
    // Any value outside 0 to 2, -1 included, adds nothing.
    switch ( nIdx )
    {
      case 0:
        Data.gold += rewardGold[0];
        break;
      case 1:
        Data.gold += rewardGold[1];
        break;
      case 2:
        Data.gold += rewardGold[2];
    }
  }
}
