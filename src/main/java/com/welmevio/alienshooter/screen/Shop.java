/*
 * Runs the in-game shop as a modal overlay with a main panel of items and a small confirmation
 * box, switched by smallState. logic turns button taps into a purchase index, and setBuy registers
 * this screen as MainActivity's payment callback, sets MainActivity.m_nPayIdx and posts message 3.
 * paySuccess then credits Data, saves it and starts the success animation that paint draws.
 * loadRes must run before paint, logic or startThreadLoading, since they use the images, buttons
 * and thread it creates; releaseRes destroys them and interrupts that thread.
 */
package com.welmevio.alienshooter.screen;

import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.obvetor.framework.GlTools;
import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.Image;
import com.welmevio.alienshooter.MainActivity;
import com.welmevio.alienshooter.game.Data;
import com.welmevio.alienshooter.game.GameTools;
import com.welmevio.alienshooter.pay.PaySuccess;
import com.welmevio.alienshooter.pyy.Button;
import com.welmevio.alienshooter.pyy.Util;
import com.welmevio.alienshooter.tools.AudioTools;

public class Shop extends StandardScreen implements Runnable, PaySuccess
{
	private Image loading, loadPoint;
	private Image loadimg;
	private Image loadTips;
	public int loadTime;
	public Image successBlock, buySuccess, bigBlock;
	private Image light;
	private Image gunImg, cancelImg, confirmImg, goldButton, goldButton2;
	private Image closeImg, goldImg;
	private Image jewelBlock, goldNumImg;
	private Button button_close, button_gold, button_confirm, button_cancel;
	private Button button_close2;
	private Image[] jewelImg = new Image[8];
	private Image[] buyStr = new Image[7];
	private Button[] button_jewel = new Button[4];
	private int angle;
	public Image smallBlock;
	/**
	 * Holds one of the STATE_SMALL_ constants; any value other than STATE_SMALL_CLOSE makes logic
	 * and paint handle the confirmation box instead of the main panel.
	 */
	private int smallState;
	private final static int STATE_SMALL_CLOSE = 0;
	private final static int STATE_SMALL_OPENING = 1;
	private final static int STATE_SMALL_OPEN = 2;

	/**
	 * Index into PRICE_SHOP and REWARD_SHOP, from 0 to 4, set by the tapped item; it selects the
	 * pay index in setBuy, the text in the box and the reward credited in paySuccess.
	 */
	private int curBuyIndex;
	/**
	 * Entry of Data.blockScial used as the background scale; paint advances it once per frame
	 * until it reaches the last entry.
	 */
	public int blockScialIndex;

	public final static int SHOP_GOLD = 0;
	public final static int SHOP_GOLD1 = 1;
	/**
	 * Maps jewel button i to a purchase index: button 0 gives 1, and button 3 gives 4, the same
	 * value as SHOP_GUN.
	 */
	public final static int SHOP_JEWEL[] = { 1, 2, 3, 4 };
	public final static int SHOP_GUN = 4;

	/**
	 * Both tables are indexed by curBuyIndex; for example, index 1 has price 6 and reward 6.
	 */
	public final static int PRICE_SHOP[] = { 6, 2, 3, 3, 6 };
	public final static int REWARD_SHOP[] = { 10, 6, 6, 6, 1 };
	
	private int count;
	
	// purchase success effect
	private float successScale = 2;
	private boolean isBuySuccess;
	private int successAlpha = 255;

	public int tipsIndex = 0;


	public void onTouchEvent(MotionEvent event)
	{
	}
	public void onKey(KeyEvent event)
	{
	}
	
	public void logic()
	{
		// While the box is up, only its controls are ticked, so the main panel's buttons cannot
		// fire behind it.
		if (smallState != STATE_SMALL_CLOSE)
		{
			int blockW = smallBlock.getWidth();
			int blockH = smallBlock.getHeight();
			// A tap outside the box, which is centred at 400,240, closes it; -1 in Util.px or
			// Util.py means there is no pending touch.
			if (Util.px != -1 && Util.py != -1 &&
					!Util.isPointCollision(Util.px, Util.py, 400 - blockW / 2, 240 - blockH / 2, blockW, blockH))
			{
				smallState = STATE_SMALL_CLOSE;

				// Clearing the touch stops the same tap from also triggering a button in this
				// frame or the next.
				Util.resetKey();
			}

			
			button_close2.tick();
			if (button_close2.isAction)
			{
				smallState = STATE_SMALL_CLOSE;

				Util.resetKey();
			}

			button_confirm.tick();
			if (button_confirm.isAction)
			{
				MainActivity.paySuccess = this;
				
				// Same mapping as setBuy: purchase index 0 sends pay index 4, index 4 sends 5, and
				// 1 to 3 send the same number.
				switch (curBuyIndex)
				{
				case SHOP_GOLD :
					System.out.println("\u8d2d\u4e70\u5927\u793c\u5305");
					MainActivity.m_nPayIdx = 4;
				break;
				case SHOP_GOLD1 :
					System.out.println("\u8d2d\u4e70\u6280\u80fd\u70b9");
					MainActivity.m_nPayIdx = 1;
				break;
				case 2 :
					System.out.println("\u8d2d\u4e70\u4e13\u7cbe\u70b9");
					MainActivity.m_nPayIdx = 2;
				break;
				case 3 :
					System.out.println("\u8d2d\u4e70\u6301\u67aa\u8bc1");
					MainActivity.m_nPayIdx = 3;
				break;
				case SHOP_GUN :
					System.out.println("\u8d2d\u4e70\u9ec4\u91d1\u53cc\u7ba1");
					MainActivity.m_nPayIdx = 5;
				break;
				}
				
				Message msg = new Message();
				msg.what = 3;
				MainActivity.sendMessage(msg);

				smallState = STATE_SMALL_CLOSE;

				Util.resetKey();
			}

			button_cancel.tick();
			if (button_cancel.isAction)
			{
				smallState = STATE_SMALL_CLOSE;

				Util.resetKey();
			}
		}
		else
		{
			button_close.tick();
			if (button_close.isAction)
			{
				MainActivity.getScrMgr().closeShop();

				Util.resetKey();
			}

			button_gold.tick();
			if (button_gold.isAction)
			{
				curBuyIndex = SHOP_GOLD;
				setBuy();

				Util.resetKey();
			}
			// Tapping the gold picture, a region centred at 400,320, works like button_gold but
			// also plays the button sound itself.
			if (Util.isPointCollision(Util.px, Util.py,
					400 - goldImg.getWidth() / 2, 320 - goldImg
							.getHeight() / 2, goldImg.getWidth(), goldImg
							.getHeight()))
			{
				AudioTools.playSound("Sound/Btn.mp3", 0);
				curBuyIndex = SHOP_GOLD;
				setBuy();

				Util.resetKey();
			}

			// Each jewel button buys SHOP_JEWEL[i]; for example, i = 2 sets curBuyIndex to 3.
			for (int i = 0; i < button_jewel.length; i++)
			{
				button_jewel[i].tick();
				if (button_jewel[i].isAction)
				{
					curBuyIndex = SHOP_JEWEL[i];
					setBuy();

					Util.resetKey();
				}
			}
		}
	}
	
	/**
	 * Starts a payment at once from curBuyIndex; the result comes back later through paySuccess,
	 * because this screen is registered as the callback first.
	 */
	private void setBuy()
	{
		MainActivity.paySuccess = this;
		
		switch (curBuyIndex)
		{
		case SHOP_GOLD :
			System.out.println("\u8d2d\u4e70\u5927\u793c\u5305");
			MainActivity.m_nPayIdx = 4;
		break;
		case SHOP_GOLD1 :
			System.out.println("\u8d2d\u4e70\u6280\u80fd\u70b9");
			MainActivity.m_nPayIdx = 1;
		break;
		case 2 :
			System.out.println("\u8d2d\u4e70\u4e13\u7cbe\u70b9");
			MainActivity.m_nPayIdx = 2;
		break;
		case 3 :
			System.out.println("\u8d2d\u4e70\u6301\u67aa\u8bc1");
			MainActivity.m_nPayIdx = 3;
		break;
		case SHOP_GUN :
			System.out.println("\u8d2d\u4e70\u9ec4\u91d1\u53cc\u7ba1");
			MainActivity.m_nPayIdx = 5;
		break;
		}
		
		Message msg = new Message();
		msg.what = 3;
		MainActivity.sendMessage(msg);
	}

	public void paint(GraphicsGL g)
	{
		// count drives the jewel blinking and wraps to 0 so that it cannot overflow.
		count++;
		
		if (count > 9999999)
			count = 0;
		
		// A translucent black rectangle over the whole 800x480 view dims the screen underneath.
		g.setColor(0x91000000);
		g.fillRect(0, 0, 800, 480);
		
		g.setColor(0xffffffff);
		
		g.drawRegion(bigBlock, 400, 240, false, 0,
				Data.blockScial[blockScialIndex]);

		// draw the contents once the background block has finished scaling in
		if (blockScialIndex >= Data.blockScial.length - 1)
		{
			g.drawImage(gunImg, 250, 310, 65552);

			g.drawRegion(gunImg, 0, 0, gunImg.getWidth(), gunImg.getHeight(), 2, 550, 310, 65552);
			g.drawImage(jewelBlock, 400, 157, 65552);
			GlTools.drawRegion(g, light, 400, 320, false, angle, 1f);
			// The light behind the gold turns 3 degrees per frame, one full turn every 120 frames.
			angle += 3;
			if (angle >= 360)
				angle = 0;
			
			g.drawImage(goldImg, 400, 320, 65552);
			
			button_close.draw(g);
			button_gold.draw(g);
			for (int i = 0; i < button_jewel.length; i++)
			{
				// The jewels swap between image i and image i + 4 every 6 frames, a blink with a
				// 12-frame cycle.
				if (count % 12 < 6)
					button_jewel[i].setImg(0, jewelImg[i]);
				else
					button_jewel[i].setImg(0, jewelImg[i + 4]);
				button_jewel[i].draw(g);
			}
			
			g.drawImage(goldButton2, 560, 313, 65552);
			
			if (smallState != STATE_SMALL_CLOSE)
			{
				g.drawImage(smallBlock, 400, 240, 65552);
				
				String str;
				int gWidth;
				
				// The text in the box is right-aligned to end at rightX = 569: the price digits
				// are drawn last at rightX, and the labels and reward are placed to the left by
				// subtracting their widths.
				if (curBuyIndex == SHOP_GOLD || curBuyIndex == SHOP_GOLD1)
					str = String.valueOf(REWARD_SHOP[curBuyIndex] / 10000);
				else
					str = String.valueOf(REWARD_SHOP[curBuyIndex]);
				
				// Digit width is taken as one tenth of goldNumImg, a strip of ten glyphs; for
				// example, the price 6 is one digit wide.
				gWidth = str.length() * goldNumImg.getWidth() / 10;
				
				String str1 = String.valueOf(PRICE_SHOP[curBuyIndex]);
				
				int gWidth1 = str1.length() * goldNumImg.getWidth() / 10;
				int rightX = 569;
				int y = 175;
				
				switch (curBuyIndex)
				{
					case SHOP_GOLD:
						g.drawImage(buyStr[0], rightX - buyStr[6].getWidth() - gWidth1, y, 65792);
						g.drawImage(buyStr[6], rightX - gWidth1, y, 65792);
					break;
					case SHOP_GOLD1:
						g.drawImage(buyStr[0], rightX - gWidth1 - buyStr[1].getWidth() - gWidth, y, 65792);
						GameTools.drawNum(g, goldNumImg, false, REWARD_SHOP[curBuyIndex], 10, rightX - gWidth1 - buyStr[1].getWidth(), y, 65792);
						g.drawImage(buyStr[1], rightX - gWidth1, y, 65792);
					break;
					case 2:
						g.drawImage(buyStr[0], rightX - gWidth1 - buyStr[1].getWidth() - gWidth, y, 65792);
						GameTools.drawNum(g, goldNumImg, false,
								REWARD_SHOP[curBuyIndex], 10, rightX - gWidth1 - buyStr[1].getWidth(), y,
								65792);
						g.drawImage(buyStr[2], rightX - gWidth1, y, 65792);
					break;
					case 3:
						g.drawImage(buyStr[0], rightX - gWidth1 - buyStr[1].getWidth() - gWidth, y, 65792);
						GameTools.drawNum(g, goldNumImg, false, REWARD_SHOP[curBuyIndex], 10, rightX
								- gWidth1 - buyStr[1].getWidth(), y, 65792);
						g.drawImage(buyStr[5], rightX - gWidth1, y, 65792);
					break;
					case SHOP_GUN:
						g.drawImage(buyStr[0], rightX - buyStr[4].getWidth() - gWidth1, y, 65792);
						g.drawImage(buyStr[4], rightX - gWidth1, 178, 65792);
					break;
				}
				GameTools.drawNum(g, goldNumImg, false, PRICE_SHOP[curBuyIndex], 10, rightX, y, 65792);
				
				g.drawImage(buyStr[3], 400, 236, 65552);
				
				button_confirm.draw(g);
				button_cancel.draw(g);
				button_close2.draw(g);
			}
			
			
			// purchase success animation
			drawSuccessEffect(g);
			
		}
		else
			blockScialIndex++;
	}
	
	
	/**
	 * Restarts the success animation at full opacity and double size, even if one is already
	 * playing.
	 */
	public void setBuySuccess()
	{
		isBuySuccess = true;
		successAlpha = 255;
		successScale = 2;
	}

	private void drawSuccessEffect(GraphicsGL g)
	{
		if (isBuySuccess)
		{
			g.setAlpha(successAlpha);
			GlTools.drawRegion(g, successBlock,
					400, 240, false, 0,
					successScale);
			GlTools.drawRegion(g, buySuccess,
					400, 240, false, 0,
					successScale);
			
			// shrink to normal size, then fade out
			successScale -= 0.2f;
			if (successScale < 1)
			{
				successScale = 1;
				successAlpha -= 11;
				if (successAlpha <= 0)
				{
					isBuySuccess = false;
					successAlpha = 255;
				}
			}
			// The alpha is reset so that later drawing is not faded.
			g.setAlpha(255);
		}
	}

	/**
	 * The dot count cycles with loadTime % 4, from none up to three dots at x = 740, 760 and 780.
	 */
	public void paintLoading(GraphicsGL g)
	{
		g.drawImage(loadimg, 400, 240,
				65552);
		g.drawImage(loading, 630, 440, 65552);

		// animated dots after the loading text
		if (loadTime % 4 == 0)
		{

		}
		else if (loadTime % 4 == 1)
			g.drawImage(loadPoint, 740, 450, 65552);
		else if (loadTime % 4 == 2)
		{
			g.drawImage(loadPoint, 740, 450, 65552);
			g.drawImage(loadPoint, 760, 450, 65552);
		}
		else
		{
			g.drawImage(loadPoint, 740, 450, 65552);
			g.drawImage(loadPoint, 760, 450, 65552);
			g.drawImage(loadPoint, 780, 450, 65552);
		}
		int w = loadTips.getWidth();
		// loadTips is treated as nine rows of equal height, and tipsIndex, from 0 to 8, picks the
		// row to draw.
		int h = loadTips.getHeight() / 9;
		g.drawRegion(loadTips, 0, tipsIndex * h, w, h, 0, 270, 55,
				65552);

		loadTime++;
		if (loadTime > 99999999)
			loadTime = 0;
	}

	public void loadRes()
	{
		// The thread is created here but started only by startThreadLoading.
		loadThread = new Thread(this);


		System.out.println("loadShop");
		loading = GlTools.createImage("Public/Loading.png");
		loadPoint = GlTools.createImage("Public/LoadPoint.png");
		loadimg = GlTools.createImage("MainMenu/MenuGround.png");

		loadTips = GlTools.createImage("Help/Help2.png");
		
		successBlock = GlTools.createImage("ChooseGun/SuccessBlock.png");
		buySuccess = GlTools.createImage("ChooseGun/BuySuccess.png");
		
		bigBlock = GlTools.createImage("MainGame/Ui/Result/ResultBlock.png");
		gunImg = GlTools.createImage("Shop/Gun.png");
		light = GlTools.createImage("Shop/Light.png");
		jewelBlock = GlTools.createImage("Shop/JewelBlock.png");
		goldButton = GlTools.createImage("Shop/GoldButton.png");
		goldButton2 = GlTools.createImage("Shop/GoldButton2.png");
		closeImg = GlTools.createImage("Shop/Close2.png");
		goldImg = GlTools.createImage("Shop/Gold.png");
		
		for (int i = 0; i < jewelImg.length; i++)
			jewelImg[i] = GlTools.createImage("Shop/Jewel" + String.valueOf(i) + ".png");
		
		smallBlock = GlTools.createImage("Shop/SmallBlock.png");
		cancelImg = GlTools.createImage("Shop/Cancel.png");
		confirmImg = GlTools.createImage("Shop/Confirm.png");
		
		for (int i = 0; i < buyStr.length; i++)
			buyStr[i] = GlTools.createImage("Shop/BuyStr" + String.valueOf(i) + ".png");
		
		goldNumImg = GlTools.createImage("ChooseGun/GoldNum.png");
		
		// The two close buttons share closeImg: one closes the shop, and the other, at 576,128,
		// closes the confirmation box.
		button_close = new Button(closeImg, 685, 75, 65552);
		button_close2 = new Button(closeImg, 576, 128, 65552);
		
		button_gold = new Button(goldButton, 560, 370, 65552);
		button_jewel[0] = new Button(jewelImg[0], 220, 157, 65552);
		button_jewel[1] = new Button(jewelImg[1], 340, 157, 65552);
		button_jewel[2] = new Button(jewelImg[2], 460, 157, 65552);
		button_jewel[3] = new Button(jewelImg[3], 580, 157, 65552);
		
		button_confirm = new Button(confirmImg, 300, 320, 65552);
		button_cancel = new Button(cancelImg, 500, 320, 65552);
	}

	/**
	 * Must follow loadRes, since every field is dereferenced without a null check; after this the
	 * screen cannot paint until loadRes runs again.
	 */
	public void releaseRes()
	{
		successBlock.destroy();
		successBlock = null;
		buySuccess.destroy();
		buySuccess = null;
		
		bigBlock.destroy();
		bigBlock = null;
		gunImg.destroy();
		gunImg = null;
		closeImg.destroy();
		closeImg = null;
		goldImg.destroy();
		goldImg = null;
		for (int i = 0; i < jewelImg.length; i++)
		{
			jewelImg[i].destroy();
			jewelImg[i] = null;
		}
		jewelImg = null;
		
		smallBlock.destroy();
		smallBlock = null;
		cancelImg.destroy();
		cancelImg = null;
		confirmImg.destroy();
		confirmImg = null;
		light.destroy();
		light = null;
		jewelBlock.destroy();
		jewelBlock = null;
		goldButton.destroy();
		goldButton = null;
		goldButton2.destroy();
		goldButton2 = null;
		
		for (int i = 0; i < buyStr.length; i++)
		{
			buyStr[i].destroy();
			buyStr[i] = null;
		}
		buyStr = null;
		goldNumImg.destroy();
		goldNumImg = null;
		
		button_close.destroy();
		button_close = null;
		button_close2.destroy();
		button_close2 = null;
		
		loading.destroy();
		loading = null;
		loadimg.destroy();
		loadimg = null;
		loadPoint.destroy();
		loadPoint = null;
		
		loadTips.destroy();
		loadTips = null;
		loadThread.interrupt();
	}

	private Thread loadThread;
	
	private int m_nFPS = 20;
	/**
	 * Frame period in milliseconds: 1000 / 20 gives 50.
	 */
	private int m_nIntervalFPS = 1000 / m_nFPS;

	public void run()
	{
		try {
			// Runs until an exception, such as the interrupt from releaseRes during sleep, ends the
			// loop and the thread.
			while (true)
			{
				// Sleeping only for what is left of the 50 ms period keeps the loop close to 20
				// iterations per second, and it sleeps not at all if the work took longer.
				long tmp_lInterval = System.currentTimeMillis();
				
				boolean isDrawLoading = Data.isDrawLoading;
				
				// sleep for the rest of the frame interval
				tmp_lInterval = m_nIntervalFPS + tmp_lInterval - System.currentTimeMillis();
				if(tmp_lInterval > 0l)
				{
					Thread.sleep(tmp_lInterval);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void startThreadLoading()
	{
		loadThread.start();
	}
	
	private void loading()
	{
		MainActivity.getScrMgr().forceRefresh();
	}

	/**
	 * Credits the item that curBuyIndex still holds, saves the data, then plays the buy sound and
	 * starts the success effect; when bSuccess is false nothing changes.
	 */
	public void paySuccess(boolean bSuccess, int nPayIdx)
	{
		if(bSuccess)
		{
			switch(nPayIdx)
			{
			case 1:
				System.out.println("\u8d2d\u4e70\u6280\u80fd\u70b9");
				Data.skill += REWARD_SHOP[curBuyIndex];
				Data.saveData();
				
				AudioTools.playSound("Sound/Buy.mp3", 0);
				
				setBuySuccess();
				break;
				
			case 2:
				System.out.println("\u8d2d\u4e70\u4e13\u7cbe\u70b9");
				Data.ability += REWARD_SHOP[curBuyIndex];
				Data.saveData();
				
				AudioTools.playSound("Sound/Buy.mp3", 0);

				setBuySuccess();
				break;
			case 3:
				System.out.println("\u8d2d\u4e70\u6301\u67aa\u8bc1");
				Data.gun += REWARD_SHOP[curBuyIndex];
				Data.saveData();
				
				AudioTools.playSound("Sound/Buy.mp3", 0);

				setBuySuccess();
				break;
			// Pay index 4 adds the same reward to skill, ability and gun.
			case 4:
				System.out.println("\u8d2d\u4e70\u5927\u793c\u5305");
				Data.skill += REWARD_SHOP[curBuyIndex];
				Data.ability += REWARD_SHOP[curBuyIndex];
				Data.gun += REWARD_SHOP[curBuyIndex];
				Data.saveData();
				
				AudioTools.playSound("Sound/Buy.mp3", 0);

				setBuySuccess();
				break;
			case 5:
				System.out.println("\u8d2d\u4e70\u9ec4\u91d1\u53cc\u7ba1");
				// unlock the last gun
				Data.curGunState[Data.curGunState.length - 1] = 1;
				Data.saveData();
				
				AudioTools.playSound("Sound/Buy.mp3", 0);

				setBuySuccess();
				break;
			}
		}		
	}
}
