/*
 * Declares what screens ask of the screen manager: timing and frame rate, graphics and assets,
 * switching screens with an optional loading view, dialogs, the shop, the concussion screen,
 * interrupts and exit.
 */
package com.welmevio.alienshooter.screen;

import android.content.res.AssetManager;
import android.graphics.Paint;

import com.obvetor.framework.GraphicsGL;
import com.welmevio.alienshooter.element.StandardElement;

public interface ScrMgr {
	public int getFPS();

	public void setFPS(int fps);

	public Paint getPaint();

	public long getAppTimer();

	public long getTimer();

	public AssetManager getAssetManager();

	public GraphicsGL getGraphics();

	public StandardScreen getCurrScreen();

	public boolean isSwitchScreen();

	public void setSwitchScreen(boolean isSwitchScreen);

	public boolean isInterrupt();

	public boolean isRefresh();

	public void setInterrupt(boolean isInterrupt);

	public void setRefresh(boolean isRefresh);

	public boolean inConcussionScreen();

	/**
	 * Replaces the current screen. The old screen's resources are cleared only if its
	 * m_bIsClearAll is set.
	 */
	public void setCurrentScreen(final StandardScreen currentScreen);

	public void dynamicRes(StandardElement element, int type);

	public void setConcussion(long time);

	public void forceRefresh();

	public void exit();

	public void timerInterrupt();

	public void timerResume();

	/**
	 * bIsShowLoad asks for the loading view while the next screen loads (GL only).
	 */
	public void setCurrentScreen(final StandardScreen currentScreen,
			boolean bIsShowLoad);

	/**
	 * MainMenu calls this from its shop button without changing screens or setting m_bIsClearAll.
	 */
	public void openShop();

	public void closeShop();

	public void exit(boolean bAsk);

	public void showDiaLog(final StandardScreen scr);

	public Shop getShopScreen();

	public void removeDialog();

	public void resetTimer();

	/**
	 * MainMenu calls this once, on the frame its title slide reaches the final position.
	 */
	public void openConcussionScreen();

}
