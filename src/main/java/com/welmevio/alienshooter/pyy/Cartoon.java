/*
 * Plays strip animations: each action is one image with its frames side by side, so a frame is the
 * image width divided by actionFrameNums[action] and is cut at frameW * curFrameNum. tick advances
 * the frame every max_delay ticks, wraps at the action's frame count, sets isOver and refreshes
 * the hit box. draw renders the current frame with the tint, alpha and transform held on the
 * object. setHitData sizes the hit box by the hitScale percentages and places it from x, y and
 * anchor, and isHit and isHitCt test overlap through Util.isWithCollision.
 */
package com.welmevio.alienshooter.pyy;

import com.obvetor.framework.GlTools;
import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.Image;

public class Cartoon {
	public static final int COLOR_NONE = 0;
	public static final int COLOR_RED = 1;
	public static final int COLOR_GREEN = 2;
	public static final int COLOR_BLUE = 3;
	public static final int COLOR_YELLOW = 4;
	public static final int COLOR_RED2 = 5;

	public boolean mirror;
	private int colorType;
	public Image[] imgs;
	public int[] actionFrameNums;
	public int curAction;
	public int curFrameNum;
	public int x, y;
	public int transform;
	public int anchor;
	public int alpha;

	public int cur_delay;
	public int max_delay;

	public int rotate;

	public int scale;

	public int hitScaleX, hitScaleY;

	public int frameW, frameH;
	public boolean isOver;
	public boolean isDraw;

	public int hitX, hitY, hitW, hitH;

	/**
	 * This constructor does not call setAction, so isDraw stays false and draw shows nothing until
	 * setAction or setDraw(true).
	 */
	public Cartoon(Image imgs[], int[] actionFrameNums) {
		this.imgs = imgs;
		this.actionFrameNums = actionFrameNums;
		curAction = 0;
		anchor = 65552;
		transform = 0;
		max_delay = 1;
		rotate = 0;
		scale = 100;
		hitScaleX = 100;
		hitScaleY = 100;
		// Example: a 400-pixel strip with 4 frames gives frameW 100, and frame 2 is cut from x
		// 200.
		frameW = imgs[curAction].getWidth() / actionFrameNums[curAction];
		frameH = imgs[curAction].getHeight();
		colorType = COLOR_NONE;
		alpha = 255;
	}

	public Cartoon(Image img, int actionFrameNums) {
		Image imgs[] = new Image[1];
		imgs[0] = img;
		int[] aNums = new int[1];
		aNums[0] = actionFrameNums;
		this.imgs = imgs;
		this.actionFrameNums = aNums;
		curAction = 0;
		anchor = 65552;
		transform = 0;
		max_delay = 1;
		rotate = 0;
		scale = 100;
		hitScaleX = 100;
		hitScaleY = 100;
		frameW = imgs[curAction].getWidth() / actionFrameNums;
		frameH = imgs[curAction].getHeight();
		colorType = COLOR_NONE;
		alpha = 255;
		setAction(curAction);
	}

	/**
	 * curAction is kept, so it must be a valid index into the new arrays.
	 */
	public void setData(Image imgs[], int[] actionFrameNums) {
		this.imgs = imgs;
		this.actionFrameNums = actionFrameNums;
		isOver = false;
		curFrameNum = 0;
		frameW = imgs[curAction].getWidth() / actionFrameNums[curAction];
		frameH = imgs[curAction].getHeight();
	}

	public void draw(GraphicsGL g) {
		if (isDraw) {
			// An unlisted colorType leaves whatever color the graphics already had.
			switch (colorType) {
			case COLOR_NONE:
				g.setColor(0xffffffff);
				break;
			case COLOR_RED:
				g.setColor(0xffff0000);
				break;
			case COLOR_GREEN:
				g.setColor(0xff00ff00);
				break;
			case COLOR_BLUE:
				g.setColor(0xff89eaff);
				break;
			case COLOR_YELLOW:
				g.setColor(0xffffff00);
				break;
			case COLOR_RED2:
				g.setColor(0xffff4cfd);
				break;
			}
			g.setAlpha(alpha);
			// Only this anchor uses mirror, rotate and scale; other anchors go through
			// g.drawRegion with transform, which setMirror also sets.
			if (anchor == 65552) {
				GlTools.drawRegion(g, imgs[curAction], frameW * curFrameNum, 0, frameW, frameH, 65552, x,
						y, mirror, rotate, scale);
			} else {
				g.drawRegion(imgs[curAction], frameW * curFrameNum, 0, frameW, frameH, transform, x, y,
						anchor);
			}
			g.setColor(0xffffffff);
		}
	}

	public void tick() {
		// The next frame is worked out in a local and stored once: the logic thread ticks while the
		// paint thread draws, and a stored frame one past the last would cut outside the strip.
		int frame = curFrameNum;
		// With max_delay 1 the frame advances every tick, with 3 every third tick; once cur_delay
		// is at or above max_delay, as with max_delay 0, the else branch advances every tick.
		if (cur_delay < max_delay) {
			cur_delay++;
			if (cur_delay == max_delay) {
				cur_delay = 0;
				frame++;
			}
		} else {
			frame++;
		}
		// With 4 frames, a step from frame 3 gives 4, which wraps to 0; isOver then stays true
		// until setAction or setData.
		if (frame == actionFrameNums[curAction]) {
			frame = 0;
			isOver = true;
		}
		curFrameNum = frame;
		setHitData();
	}

	public void setHitData() {
		// Integer maths left to right: a 400-wide strip of 4 frames at hitScaleX 80 gives 100 * 80
		// / 100 = 80.
		hitW = imgs[curAction].getWidth() / actionFrameNums[curAction] * hitScaleX / 100;
		hitH = imgs[curAction].getHeight() * hitScaleY / 100;

		// Each anchor moves the reference point by half a frame or not at all on each axis, then
		// centres hitW by hitH on it; for 65552 the box is centred on x, y. An unlisted anchor
		// leaves hitX and hitY unchanged.
		switch (anchor) {
		case 4097:
			hitX = x + frameW / 2 - hitW / 2;
			hitY = y + frameH / 2 - hitH / 2;
			break;
		case 4112:
			hitX = x - hitW / 2;
			hitY = y + frameH / 2 - hitH / 2;
			break;
		case 4352:
			hitX = x - frameW / 2 - hitW / 2;
			hitY = y + frameH / 2 - hitH / 2;
			break;
		case 65537:
			hitX = x + frameW / 2 - hitW / 2;
			hitY = y - hitH / 2;
			break;
		case 65552:
			hitX = x - hitW / 2;
			hitY = y - hitH / 2;
			break;
		case 65792:
			hitX = x - frameW / 2 - hitW / 2;
			hitY = y - hitH / 2;
			break;
		case 1048577:
			hitX = x + frameW / 2 - hitW / 2;
			hitY = y - frameH / 2 - hitH / 2;
			break;
		case 1048592:
			hitX = x - hitW / 2;
			hitY = y - frameH / 2 - hitH / 2;
			break;
		case 1048832:
			hitX = x - frameW / 2 - hitW / 2;
			hitY = y - frameH / 2 - hitH / 2;
			break;
		}
	}

	public boolean isHit(int hx, int hy, int hw, int hh) {
		setHitData();
		return Util.isWithCollision(hitX, hitY, hitW, hitH, hx, hy, hw, hh);
	}

	/**
	 * Both boxes are the stored ones, as of each object's last tick, isHit or setHitData call.
	 */
	public boolean isHitCt(Cartoon hit) {
		return Util.isWithCollision(hitX, hitY, hitW, hitH, hit.hitX, hit.hitY, hit.hitW, hit.hitH);
	}

	public void setAction(int Action) {
		isDraw = true;
		this.curAction = Action;
		isOver = false;
		curFrameNum = 0;
		frameW = imgs[curAction].getWidth() / actionFrameNums[curAction];
		frameH = imgs[curAction].getHeight();
	}

	public void setDraw(boolean draw) {
		this.isDraw = draw;
	}

	public int getCurFrameNum() {
		return curFrameNum;
	}

	public int getMaxCurFrameNum() {
		return actionFrameNums[curAction];
	}

	/**
	 * No range check: a value at or above getMaxCurFrameNum() would cut past the strip.
	 */
	public void setCurFrameNum(int curFrameNum) {
		this.curFrameNum = curFrameNum;
	}

	public int getCurAction() {
		return curAction;
	}

	public void setHitScaleX(int scale) {
		hitScaleX = scale;
	}

	public void setHitScaleY(int scale) {
		hitScaleY = scale;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	public void setRotate(int rotate) {
		this.rotate = rotate;
	}

	public void setPos(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void setTransform(int transform) {
		this.transform = transform;
	}

	public void setAnchor(int anchor) {
		this.anchor = anchor;
	}

	public void setDelay(int delay) {
		this.max_delay = delay;
	}

	public void setMirror(boolean mirror) {
		this.mirror = mirror;
		if (mirror) {
			transform = 2;
		} else {
			transform = 0;
		}
	}

	public void setColorType(int colorType) {
		this.colorType = colorType;
	}

	public int getColorType() {
		return colorType;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	/**
	 * With the arrays gone, tick, draw or setAction afterwards throw a NullPointerException.
	 */
	public void destroy() {
		for (int i = 0; i < imgs.length; i++) {
			if (imgs[i] != null) {
				imgs[i].destroy();
				imgs[i] = null;
			}
		}
		imgs = null;
		actionFrameNums = null;
	}
}
