/*
 * Static helpers for the game: loading bitmaps and streams from the app's assets, axis-aligned
 * rectangle overlap tests (including a moving-box test that predicts where two boxes meet), random
 * numbers, saving and restoring game state to a private file, a shift-only distance estimate,
 * hit-box placement and angle-to-offset conversion. The only shared state is static: one Random,
 * one Matrix, and the movement coordinates that resetKey returns to -1. saveData and readData both
 * walk the list from savedRows, so the array values are written and read back in the same order.
 */
package com.welmevio.alienshooter.pyy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.Image;
import com.welmevio.alienshooter.MainActivity;
import com.welmevio.alienshooter.game.Data;
import com.welmevio.alienshooter.tools.DeviceConfig;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class Util {
    public static final int FLIP_VERTICAL = 1;

    public static final int FLIP_HORIZONTAL = 2;

    public static final int FLIP_VERTICAL_HORIZONTAL = 180;

    public static final int NO_TRANSFORM = 0;

    public static final int ROTATE_180 = 3;

    /**
     * The edge and centre flags occupy separate bits, so adding them below gives the same value as
     * OR-ing them.
     */
    public static final int TOP = 1 << 4;

    public static final int BOTTOM = 1 << 5;

    public static final int LEFT = 1 << 2;

    public static final int RIGHT = 1 << 3;

    public static final int VCENTER = 1 << 1;

    public static final int HCENTER = 1;

    public static final int anchorLT = LEFT + TOP;

    public static final int anchorRT = RIGHT + TOP;

    public static final int anchorHT = HCENTER + TOP;

    public static final int anchorLV = LEFT + VCENTER;

    public static final int anchorRV = RIGHT + VCENTER;

    public static final int anchorHV = HCENTER + VCENTER;

    public static final int anchorLB = LEFT + BOTTOM;

    public static final int anchorRB = RIGHT + BOTTOM;

    public static final int anchorHB = HCENTER + BOTTOM;

    public static final int DIR_UP = 1;

    public static final int DIR_DOWN = 2;

    public static final int DIR_LEFT = 3;

    public static final int DIR_RIGHT = 4;

    public static int FONTSIZE = 20;

    public static Matrix matrix = new Matrix();

    public static Random random = new Random();

    /**
     * These hold -1 while unset; resetKey puts every one of them back to -1.
     */
    public static int px = -1, py = -1, dx = -1, dy = -1, rx = -1, ry = -1; // 移动

    public static int nextPx = -1, nextPy = -1, nextDx = -1, nextDy = -1, nextRx = -1, nextRy = 1; // 移动

    public static final int ROTATE_270 = 5;

    public static final int ROTATE_90 = 6;

    public static final int ROTATE_90_FLIP_HORIZ = 7;

    public static final int ROTATE_90_FLIP_VERT = 4;

    /**
     * Any failure is swallowed and null is returned. A missing asset gives a null stream, and the
     * exception from closing it is caught.
     */
    public static Bitmap loadImage(String resName) {
        Bitmap temp = null;
        try {
            InputStream in = getResourceAsStream(resName);
            temp = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
        }
        return temp;
    }

    /**
     * 只加载以"/"开头的assets资源，其他返回null
     */
    public static InputStream getResourceAsStream(String resName) {
        InputStream in = null;
        if (resName.startsWith("/")) {
            try {
                in = MainActivity.getInstance().getAssets().open(resName.substring(1));
            } catch (Exception e) {
            }
        }
        return in;
    }

    public static void drawRegion(Canvas c, Bitmap src, int x_src, int y_src, int width, int height,
            int transform, int x_dest, int y_dest, int anchor, int rotate, float scale) {
    }

    public static void drawImage(Canvas c, Bitmap image, int x_dest, int y_dest, int anchor,
            int rotate, float scale) {
    }

    public static void drawImage(Canvas c, Bitmap image, int x_dest, int y_dest, int anchor,
            int rotate) {
    }

    /**
     * Passes straight through to GraphicsGL, which does the anchor handling.
     */
    public static void drawImage(GraphicsGL c, Image image, int x_dest, int y_dest, int anchor) {
        c.drawImage(image, x_dest, y_dest, anchor);
    }

    public static void drawImage(Canvas c, Bitmap image, int x_dest, int y_dest, int anchor,
            float scaleX, float scaleY) {
    }

    /**
     * 绘制字符串
     */
    public static void drawString(GraphicsGL g, String str, int x, int y, int anchor) {
        g.drawString(str, x, y, anchor);
    }

    public static void fillCircle(Canvas g, int x, int y, int d) {
    }

    public static void fillRect(Canvas g, int x, int y, int width, int height) {
    }

    public static void fillRect(Canvas g, float x, float y, float width, float height) {
    }

    public static void drawRect(Canvas g, float x, float y, float width, float height) {
    }

    public static void setClip(Canvas g, int x, int y, int width, int height) {
    }

    /**
     * 具有碰撞返回true
     */
    public static boolean isWithCollision(int[] hitBody1, int[] hitBody2) {
        if (hitBody1[1] + hitBody1[3] < hitBody2[1]) {
            return false;
        } else if (hitBody1[1] > hitBody2[1] + hitBody2[3]) {
            return false;
        } else if (hitBody1[0] + hitBody1[2] < hitBody2[0]) {
            return false;
        } else if (hitBody1[0] > hitBody2[0] + hitBody2[2]) {
            return false;
        }
        return true;
    }

    /**
     * Same test as the array form, with the eight values passed separately.
     */
    public static boolean isWithCollision(int aX, int aY, int aWidth, int aHeight, int bX, int bY,
            int bWidth, int bHeight) {
        if (aY + aHeight < bY) {
            return false;
        } else if (aY > bY + bHeight) {
            return false;
        } else if (aX + aWidth < bX) {
            return false;
        } else if (aX > bX + bWidth) {
            return false;
        }
        return true;
    }
    
    /**
	 * 
	 * 获取两个矩形碰撞时各自中心点的坐标，不会碰撞返回null。
	 *
	 */
	public static int[] isCrossCollision(float fX1, float fY1, float fW1,
			float fH1, float fVX1, float fVY1, float fX2, float fY2,
			float fW2, float fH2, float fVX2, float fVY2) {

		float fVX = 0, t = 0;
		float fRX1, fRY1, fRX2, fRY2;
		float fHalfW = 0, fHalfW1 = 0, fHalfH = 0, fHalfH1 = 0;
		// Each box is reduced to its centre. The half sizes are then summed, so fx and fy become
		// the gap between the boxes on each axis, with a negative value meaning they overlap on
		// that axis.
		fHalfW1 = fW1 / 2;
		fHalfH1 = fH1 / 2;
		fRX1 = fX1 + fHalfW1;
		fRY1 = fY1 + fHalfH1;

		fHalfW = fW2 / 2;
		fHalfH = fH2 / 2;
		fRX2 = fX2 + fHalfW;
		fRY2 = fY2 + fHalfH;
		fHalfW = fHalfW1 + fHalfW;
		fHalfH = fHalfH1 + fHalfH;
		float fx = Math.abs(fRX1 - fRX2) - fHalfW;
		float fy = Math.abs(fRY1 - fRY2) - fHalfH;
		// If the boxes already overlap on both axes, the current centres are returned without
		// moving anything.
		if (fx <= 0 && fy <= 0) {
			return new int[] { (int) fRX1, (int) fRY1, (int) fRX2,
					(int) fRY2 };
		}
		// 相互远离时不会碰撞
		// Only an axis with a gap counts here; on an axis that already overlaps, the other axis
		// decides.
		if ((fx >= 0 && fVX1 >= 0 && fVX2 <= 0 && (fX1 >= fX2)) ||
				(fx >= 0 && fVX1 <= 0 && fVX2 >= 0 && (fX1 <= fX2)) || (fy >= 0 && fVY1 >= 0
				&& fVY2 <= 0 && (fY1 >= fY2)) ||
				(fy >= 0 && fVY1 <= 0 && fVY2 >=0 && (fY1 <= fY2))||
				(fx >= 0 && fVX1 >= 0 && fVX2 >= 0 && (fX1 > fX2) && (fVX1 >= fVX2)) ||
				(fx >= 0 && fVX1 <= 0 && fVX2 <= 0 && (fX1 < fX2) && (fVX1 <= fVX2)) ||
				(fy >= 0 && fVY1 >= 0 && fVY2 >= 0 && (fY1 >= fY2) && (fVY1 >= fVY2)) ||
				(fy >= 0 && fVY1 <= 0 && fVY2 <= 0 && (fY1 <= fY2) && (fVY1 <= fVY2))) {
			return null;
		}
		// Both branches give |fVX1 - fVX2|, the closing speed on x. The same holds for y below,
		// where t is reused for that speed.
		if ((fVX1 > 0 && fVX2 < 0) || (fVX1 < 0 && fVX2 > 0)) {
			fVX = Math.abs(fVX1) + Math.abs(fVX2);
		} else {
			fVX = Math.abs(fVX1 - fVX2);
		}
		if ((fVY1 > 0 && fVY2 < 0) || (fVY1 < 0 && fVY2 > 0)) {
			t = Math.abs(fVY1) + Math.abs(fVY2);
		} else {
			t = Math.abs(fVY1 - fVY2);
		}
		// With no relative motion on an axis that has a gap, the gap can never close, so no
		// contact is reported. An axis that already overlaps and stays still gives -Infinity
		// below, so the other axis sets the time.
		if ((fVX == 0 && fx >= 0) || (t == 0 && fy >= 0)) {
			return null;
		}
		// This is how far through one step of the given velocities each axis gap closes. A value
		// above 1 means contact would need more than one step.
		float fXDis = fx / fVX;
		float fYDis = fy / t;
		if (fXDis > 1 || fYDis > 1) {
			return null;
		}

		// The axis that closes later decides the contact time. The check rejects the case where
		// the relative travel on the other axis by then exceeds the summed half sizes. Example:
		// box 1 at x=0 with w=h=10 and vx=10, box 2 at x=20 with the same size and at rest, same
		// y. Then fx=10 and fXDis=1, while fYDis is -Infinity, so t=1 and the result is
		// {15,5,25,5}, with the two centres touching.
		if (fYDis > fXDis) {
			if (fVX * fYDis > fHalfW) {
				return null;
			}
			t = fYDis;
		} else {
			if (t * fXDis > fHalfH) {
				return null;
			}
			t = fXDis;
		}

		// Each centre is advanced by t steps of its own velocity. The result is then truncated to
		// int.
		fRX1 += t * fVX1;
		fRY1 += t * fVY1;
		fRX2 += t * fVX2;
		fRY2 += t * fVY2;
		return new int[] { (int) fRX1, (int) fRY1, (int) fRX2, (int) fRY2 };
	}

	/**
	 * Float form of the inclusive-edge overlap test.
	 */
	public static boolean isWithCollision(float aX, float aY, float aWidth,
			float aHeight, float bX, float bY, float bWidth, float bHeight) {
		if (aY + aHeight < bY) {
			return false;
		} else if (aY > bY + bHeight) {
			return false;
		} else if (aX + aWidth < bX) {
			return false;
		} else if (aX > bX + bWidth) {
			return false;
		}
		return true;
	}

    /**
     * A point lying exactly on the rectangle's border counts as inside.
     */
    public static boolean isPointCollision(int px, int py, int xx, int yy, int ww, int hh) {
        if (px >= xx && px <= xx + ww) {
            if (py >= yy && py <= yy + hh) {
                return true;
            }
        }
        return false;
    }

    public static int getRandom2() {
        return Math.abs(random.nextInt());
    }

    /**
     * 获取指定范围内的随机数，可到达指定短点（分别取摸，减去最大值跟最小值）
     */
    public static int getRandom(int min, int max) {
        if (random == null) {
            random = new Random();
        }
        return Math.abs(random.nextInt() % (max - min + 1)) + min;
    }

    /**
     * 存档中的数组, 按存取顺序; 读档时原地填回
     */
    private static ArrayList<int[]> savedRows() {
        ArrayList<int[]> rows = new ArrayList<int[]>();
        Collections.addAll(rows, Data.curGunState, Data.CUR_ROLE_GUNS, Data.skillLevel, Data.headState);
        Collections.addAll(rows, Data.curRoleGunAbility);
        Collections.addAll(rows, Data.generalLevelScoreData);
        Collections.addAll(rows, Data.hellLevelScoreData);
        return rows;
    }

    /**
     * 写入文件save.wx 的保存函数
     */
    public static void saveData() {
        try {
            FileOutputStream fos = MainActivity.getInstance().openFileOutput("save.wx",
                    Context.MODE_PRIVATE);
            DataOutputStream dos = new DataOutputStream(fos);
            dos.writeInt(Data.gold);
            dos.writeInt(Data.skill);
            dos.writeInt(Data.jewel);
            dos.writeInt(Data.ability);
            dos.writeInt(Data.gun);
            dos.writeInt(Data.casinoNum);
            dos.writeBoolean(Data.isActivate);
            dos.writeBoolean(DeviceConfig.AUDIO);
            dos.writeInt(Data.curRoleIndex);
            dos.writeInt(Data.curBigLevel);
            dos.writeInt(Data.curSmallLevel);
            dos.writeInt(Data.curDifficulty);
            for (int[] row : savedRows()) {
                for (int i = 0; i < row.length; i++) {
                    dos.writeInt(row[i]);
                }
            }

            dos.close();
            fos.close();
        } catch (Exception e) {
        }
    }

    /**
     * 文件save.wx 的读取函数
     */
    public static void readData() {
        // If the file does not exist, openFileInput throws and the catch leaves all fields
        // unchanged. If the file is too short, the fields read before the EOF keep their new
        // values.
        try {
            FileInputStream fis = MainActivity.getInstance().openFileInput("save.wx");
            if (fis == null) {
                return;
            }

            DataInputStream dis = new DataInputStream(fis);
            Data.gold = dis.readInt();
            Data.skill = dis.readInt();
            Data.jewel = dis.readInt();
            Data.ability = dis.readInt();
            Data.gun = dis.readInt();
            Data.casinoNum = dis.readInt();
            Data.isActivate = dis.readBoolean();
            DeviceConfig.AUDIO = dis.readBoolean();
            Data.curRoleIndex = dis.readInt();
            Data.curBigLevel = dis.readInt();
            Data.curSmallLevel = dis.readInt();
            Data.curDifficulty = dis.readInt();
            for (int[] row : savedRows()) {
                for (int i = 0; i < row.length; i++) {
                    row[i] = dis.readInt();
                }
            }

            dis.close();
            fis.close();

        } catch (Exception ee) {
        }
    }

    /**
     * Estimates sqrt(sx² + sy²) using shifts only: (246·max + 102·min) >> 8. Example: sx=3, sy=4
     * gives (984 + 306) >> 8 = 5.
     */
    public static int getDistance(int sx, int sy) {
        sx = sx < 0 ? -sx : sx;
        sy = sy < 0 ? -sy : sy;
        int x = sx < sy ? sx : sy;
        int y = sx > sy ? sx : sy;
        return ((y << 8) + (y << 3) - (y << 4) - (y << 1) + (x << 7) - (x << 5) + (x << 3)
                - (x << 1)) >> 8;
    }

    public static void print(String s) {
        System.out.println(s);
    }

    /**
     * 重新计算点
     */
    public static int[] getHitPos(int x, int y, int frameW, int frameH, int hitW, int hitH, int anchor) {
        int hitX = 0, hitY = 0;
        switch (anchor) {
            case 0x1001:
                hitX = frameW / 2 + x - hitW / 2;
                hitY = frameH / 2 + y - hitH / 2;
                break;
            case 0x1010:
                hitX = x - hitW / 2;
                hitY = frameH / 2 + y - hitH / 2;
                break;
            case 0x1100:
                hitX = x - frameW / 2 - hitW / 2;
                hitY = frameH / 2 + y - hitH / 2;
                break;
            case 0x10001:
                hitX = frameW / 2 + x - hitW / 2;
                hitY = y - hitH / 2;
                break;
            case 0x10010:
                hitX = x - hitW / 2;
                hitY = y - hitH / 2;
                break;
            case 0x10100:
                hitX = x - frameW / 2 - hitW / 2;
                hitY = y - hitH / 2;
                break;
            case 0x100001:
                hitX = frameW / 2 + x - hitW / 2;
                hitY = y - frameH / 2 - hitH / 2;
                break;
            case 0x100010:
                hitX = x - hitW / 2;
                hitY = y - frameH / 2 - hitH / 2;
                break;
            case 0x100100:
                hitX = x - frameW / 2 - hitW / 2;
                hitY = y - frameH / 2 - hitH / 2;
                break;
        }
        return new int[] {
                hitX, hitY
        };
    }

    /**
     * Clears every movement field to the -1 "unset" value, including nextRy.
     */
    public static void resetKey() {
        px = -1;
        py = -1;
        dx = -1;
        dy = -1;
        rx = -1;
        ry = -1; // 移动
        nextPx = -1;
        nextPy = -1;
        nextDx = -1;
        nextDy = -1;
        nextRx = -1;
        nextRy = -1; // 移动
    }

    /**
     * The angle in degrees is scaled by 25736/360 into the integer argument that MathFP.cos takes.
     * The product with r is then divided by 4096 to give a float x offset.
     */
    public static float getAngleX(int r, int angle) {
    	float fAngle = 25736f*angle / 360f;
        return (float) r * MathFP.cos((int)fAngle) / 4096f;
    }

    /**
     * Uses the same scaling as getAngleX, with sine. The result is negated, so a positive angle
     * gives an upward offset in screen coordinates, where y grows downward.
     */
    public static float getAngleY(int r, int angle) {
    	float fangle = 25736f * angle / 360f;
        return -(float) r * MathFP.sin((int)fangle) / 4096f;
    }
}
