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
	 * Replaces the current screen. The two-argument form also says whether the old screen's
	 * resources are cleared.
	 */
	public void setCurrentScreen(final StandardScreen currentScreen);

	public void dynamicRes(StandardElement element, int type);

	public void setConcussion(long time);

	public void forceRefresh();

	public void exit();

	public void timerInterrupt();

	public void timerResume();

	/**
	 * is_clearAll controls whether the outgoing screen is fully released.
	 */
	public void setCurrentScreen(final StandardScreen currentScreen,
			boolean is_clearAll);

	/**
	 * Opens the shop over the current screen. MainMenu calls this without switching screens, so
	 * menu state is kept.
	 */
	public void openShop();

	public void closeShop();

	public void exit(boolean is);

	public void showDiaLog(final StandardScreen scr);

	public Shop getShopScreen();

	public void removeDialog();

	public void resetTimer();

	/**
	 * Starts the screen-shake effect. inConcussionScreen reports whether it is active.
	 */
	public void openConcussionScreen();

}
