/*
 * A clickable image that reads shared touch points from Util, moves between up, down and lock
 * states, and draws itself with an optional label and overlay image. tick reads input: a point in
 * Util.rx/ry inside the hit box moves the button to downState, raises isAction and plays a sound.
 * A point in Util.px/py or Util.dx/dy only lowers the image. The hit box starts at the up image
 * size, placed by Util.getHitPos from x, y and anchor, and can be widened through the setHit*
 * extras.
 */
package com.welmevio.alienshooter.pyy;

import com.obvetor.framework.GlTools;
import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.Image;
import com.welmevio.alienshooter.tools.AudioTools;

public class Button {
	public static final int upState = 0;
	public static final int downState = 1;
	public static final int lockState = 2;

	public Image[] imgs;
	public Image curImg;

	public int x, y;
	public float scial = 1;
	public int w, h;
	public int hitX, hitY, hitW, hitH;
	public int curState;
	/**
	 * With maxDelay 3, curDelay counts 1, 2, 3, 4 over the down ticks and only 4 exceeds it, so
	 * the down state lasts four ticks.
	 */
	private int maxDelay = 3;
	private int curDelay = 0;

	public int anchor;

	/**
	 * True only until the next tick: set in the upState branch of tick, cleared on the first down
	 * tick, in lockState or by setDraw(false).
	 */
	public boolean isAction;

	public String buttonStr;

	public boolean isDraw;

	public int setX, setY;

	public int setHitX, setHitY, setHitW, setHitH;

	public Image upImg;

	public Button(Image btnImg, int x, int y, int anchor) {
		imgs = new Image[3];
		imgs[0] = btnImg;
		imgs[1] = btnImg;
		imgs[2] = btnImg;

		this.x = x;
		this.y = y;

		this.anchor = anchor;
		setState(upState);

		w = imgs[upState].getWidth();
		h = imgs[upState].getHeight();
		hitW = w;
		hitH = h;

		// The hit box starts as the whole up image, and the setHit* extras start at zero, so no
		// widening applies yet.
		int[] pos = Util.getHitPos(x, y, w, h, hitW, hitH, anchor);
		hitX = pos[0];
		hitY = pos[1];
		buttonStr = null;
		isDraw = true;
		setHitX = 0;
		setHitY = 0;
		setHitW = 0;
		setHitH = 0;
	}

	public Button(Image[] imgs, int x, int y, int anchor) {
		this.imgs = imgs;

		this.x = x;
		this.y = y;

		this.anchor = anchor;
		setState(upState);

		w = imgs[upState].getWidth();
		h = imgs[upState].getHeight();
		hitW = w;
		hitH = h;

		int[] pos = Util.getHitPos(x, y, w, h, hitW, hitH, anchor);
		hitX = pos[0];
		hitY = pos[1];
		buttonStr = null;
		isDraw = true;
		setHitX = 0;
		setHitY = 0;
		setHitW = 0;
		setHitH = 0;
	}

	public void setState(int state) {
		curState = state;
		this.curDelay = 0;
		if (imgs[curState] != null) {
			curImg = imgs[curState];
		} else {
			curImg = imgs[upState];
		}
	}

	public void draw(GraphicsGL g) {
		if (isDraw) {
			// All three cases draw alike; the state shows only through curImg, chosen in setState,
			// and through the setY offset.
			switch (curState) {
			case upState:
				Util.drawImage(g, curImg, x + setX, y + setY, anchor);
				break;
			case downState:
				Util.drawImage(g, curImg, x + setX, y + setY, anchor);
				break;
			case lockState:
				Util.drawImage(g, curImg, x + setX, y + setY, anchor);
				break;
			}
			if (buttonStr != null) {
				Util.drawString(g, buttonStr, hitX + hitW / 2 + setX, hitY + hitH / 2 + setY, 3);
			}
			if (upImg != null) {
				if (scial != 1) {
					GlTools.drawRegion(g, upImg, hitX + hitW / 2 + setX, hitY + hitH / 2 + setY, false, 0.0F, scial);
				} else {
					Util.drawImage(g, upImg, hitX + hitW / 2 + setX, hitY + hitH / 2 + setY, 65552);
				}
			}
		}
	}

	public void tick() {
		if (isDraw) {
			switch (curState) {
			case upState:
				// setY is cleared before the hit tests, so the rx/ry test below uses the unshifted
				// box.
				setY = 0;
				if (Util.rx != -1 && Util.ry != -1 && Util.isPointCollision(Util.rx, Util.ry, hitX + setX + setHitX, hitY + setY + setHitY, hitW + setHitW, hitH + setHitH)) {
					setState(downState);
					isAction = true;
					AudioTools.playSound("Sound/Btn.mp3", 0);
					// Setting the point to -1 consumes it: a later test on it, in this or another
					// button, fails the != -1 check.
					Util.rx = -1;
					Util.ry = -1;
				}
				if (Util.px != -1 && Util.py != -1 && Util.isPointCollision(Util.px, Util.py, hitX + setX + setHitX, hitY + setY + setHitY, hitW + setHitW, hitH + setHitH)) {
					// A px/py or dx/dy point only lowers the image by 3; it changes no state and
					// raises no isAction.
					setY = 3;
				}
				if (Util.dx != -1 && Util.dy != -1 && Util.isPointCollision(Util.dx, Util.dy, hitX + setX + setHitX, hitY + setY + setHitY, hitW + setHitW, hitH + setHitH)) {
					setY = 3;
				}
				break;
			case downState:
				setY = 3;
				curDelay++;
				if (curDelay > maxDelay) {
					setState(upState);
				}
				if (isAction) {
					isAction = false;
				}
				break;
			case lockState:
				setY = 0;
				isAction = false;
				break;
			}
		}
	}

	public void setButtonStr(String str) {
		buttonStr = str;
	}

	public int getHitX() {
		return hitX + setX;
	}

	public int getHitY() {
		return hitY + setY;
	}

	public int getHitW() {
		return hitW;
	}

	public int getHitH() {
		return hitH;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void setChangeX(int changeX) {
		setX = changeX;
	}

	public void setChangeY(int changeY) {
		setY = changeY;
	}

	public void setUpImg(Image upImg) {
		this.upImg = upImg;
	}

	public void setImg(int id, Image img) {
		imgs[id] = img;
		curImg = img;
	}

	public void setImg(Image img) {
		imgs[upState] = img;
		imgs[downState] = img;
		imgs[lockState] = img;
		curImg = img;
	}

	public int getCoreX() {
		return hitX + hitW / 2 + setX;
	}

	public int getCoreY() {
		return hitY + hitH / 2 + setY;
	}

	/**
	 * Rebuilds the hit box at the new point and drops the label; the setHit* extras are kept.
	 */
	public void setPos(int x, int y) {
		this.x = x;
		this.y = y;

		// Width and height always come from the up image, whatever state is current.
		w = imgs[upState].getWidth();
		h = imgs[upState].getHeight();
		hitW = w;
		hitH = h;

		int[] pos = Util.getHitPos(x, y, w, h, hitW, hitH, anchor);
		hitX = pos[0];
		hitY = pos[1];
		buttonStr = null;
	}

	public void setDraw(boolean isDraw) {
		this.isDraw = isDraw;
		if (!this.isDraw) {
			isAction = false;
		}
	}

	/**
	 * Every image is released and the array nulled, so setState, setPos or destroy afterwards
	 * throw a NullPointerException.
	 */
	public void destroy() {
		for (int i = 0; i < imgs.length; i++) {
			if (imgs[i] != null) {
				imgs[i].destroy();
				imgs[i] = null;
			}
		}
		imgs = null;
		if (curImg != null) {
			curImg.destroy();
			curImg = null;
		}
	}

	public void setScial(float size) {
		scial = size;
	}

	/**
	 * Growth is split over both sides: addW 10 widens by 10 and moves the left edge by 5; with 7
	 * the left moves 3 and the right 4.
	 */
	public void addHitW(int addW) {
		setHitW += addW;
		setHitX -= addW / 2;
	}

	public void addHitH(int addH) {
		setHitH += addH;
		setHitY -= addH / 2;
	}

	/**
	 * Unlike tick, this test leaves out the setX/setY offsets and adds only the setHit* extras.
	 */
	public boolean isHitMe(int x, int y) {
		return Util.isPointCollision(x, y, hitX + setHitX, hitY + setHitY, hitW + setHitW, hitH + setHitH);
	}
}
