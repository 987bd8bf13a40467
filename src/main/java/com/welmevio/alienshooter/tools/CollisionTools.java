package com.welmevio.alienshooter.tools;

/**
 * 碰撞处理算法集合
 */
public class CollisionTools {

	/**
	 * 十字格碰撞检测 交叉时返回相交后两个交叉矩形的中心点坐标组
	 * 
	 * @param fX1
	 * @param fY1
	 * @param fW1
	 * @param fH1
	 * @param fVX1
	 * @param fVY1
	 * @param fX2
	 * @param fY2
	 * @param fW2
	 * @param fH2
	 * @param fVX2
	 * @param fVY2
	 * @return
	 */
	public static int[] isCrossCollision(float fX1, float fY1, float fW1, float fH1, float fVX1, float fVY1, float fX2, float fY2,
			float fW2, float fH2, float fVX2, float fVY2) {
		int[] tmp_an = null;
		// Boxes arrive as top-left corner plus size; halves and centres are worked out first.
		// Example: x=10, w=20 gives half-width 10 and centre 20.
		float tmp_fW1 = (fW1 / 2);
		float tmp_fH1 = (fH1 / 2);
		float tmp_fX1 = (fX1 + tmp_fW1);
		float tmp_fY1 = (fY1 + tmp_fH1);
		float tmp_fW2 = (fW2 / 2);
		float tmp_fH2 = (fH2 / 2);
		float tmp_fX2 = (fX2 + tmp_fW2);
		float tmp_fY2 = (fY2 + tmp_fH2);
		float tmp_fRW = tmp_fW1 + tmp_fW2;
		float tmp_fRH = tmp_fH1 + tmp_fH2;
		// Gap between the boxes on each axis. Zero or less means the extents touch or overlap, so
		// a box 4 units away has a gap of 4.
		float tmp_fDX = Math.abs(tmp_fX1 - tmp_fX2) - tmp_fRW;
		float tmp_fDY = Math.abs(tmp_fY1 - tmp_fY2) - tmp_fRH;
		// Already overlapping on both axes: return the current centres with no motion applied.
		if (tmp_fDX <= 0 && tmp_fDY <= 0) {
			// Centres are truncated to int, so fractional positions round toward zero.
			tmp_an = new int[] {
				(int) tmp_fX1, (int) tmp_fY1, (int) tmp_fX2, (int) tmp_fY2
			};
		} else if ((tmp_fDX >= 0 && fVX1 >= 0 && fVX2 <= 0 && fX1 >= fX2)
				|| (tmp_fDX >= 0 && fVX1 <= 0 && fVX2 >= 0 && fX1 <= fX2)
				|| (tmp_fDY >= 0 && fVY1 >= 0 && fVY2 <= 0 && fY1 >= fY2)
				|| (tmp_fDY >= 0 && fVY1 <= 0 && fVY2 >= 0 && fY1 <= fY2)
				|| (tmp_fDX >= 0 && fVX1 >= 0 && fVX2 >= 0 && fX1 > fX2 && fVX1 >= fVX2)
				|| (tmp_fDX >= 0 && fVX1 <= 0 && fVX2 <= 0 && fX1 < fX2 && fVX1 <= fVX2)
				|| (tmp_fDY >= 0 && fVY1 >= 0 && fVY2 >= 0 && fY1 >= fY2 && fVY1 >= fVY2)
				|| (tmp_fDY >= 0 && fVY1 <= 0 && fVY2 <= 0 && fY1 <= fY2 && fVY1 <= fVY2)) {
			// Moving apart rules contact out only on an axis with a gap; on an axis that already
			// overlaps, the other axis decides.
		} else {
			// Closing speed per axis. Opposite signs add their magnitudes; the same sign takes the
			// difference. Example: 3 and -2 give 5, 3 and 1 give 2.
			float tmp_fVX = 0;
			if ((fVX1 > 0 && fVX2 < 0) || (fVX1 < 0 && fVX2 > 0)) {
				tmp_fVX = Math.abs(fVX1) + Math.abs(fVX2);
			} else {
				tmp_fVX = Math.abs(fVX1 - fVX2);
			}
			float tmp_fVY = 0;
			if ((fVY1 > 0 && fVY2 < 0) || (fVY1 < 0 && fVY2 > 0)) {
				tmp_fVY = Math.abs(fVY1) + Math.abs(fVY2);
			} else {
				tmp_fVY = Math.abs(fVY1 - fVY2);
			}
			// A zero closing speed on an axis with a gap returns null. On an axis that already
			// overlaps it gives a time of -Infinity, so the other axis sets the time.
			if ((tmp_fVX != 0 || tmp_fDX < 0) && (tmp_fVY != 0 || tmp_fDY < 0)) {
				// Time to close each gap, as a fraction of one step. Above 1 means no contact
				// within this step and null is returned. Example: gap 6 at speed 4 gives 1.5.
				float tmp_fTimeX = tmp_fDX / tmp_fVX;
				float tmp_fTimeY = tmp_fDY / tmp_fVY;
				if (tmp_fTimeX > 1 || tmp_fTimeY > 1) {
				} else {
					float tmp_fTime = 0;
					// The later of the two axis times is when both axes overlap. The cross-axis
					// travel by then must stay within the combined half-extents, or the boxes pass
					// by.
					if (tmp_fTimeY > tmp_fTimeX) {
						if (tmp_fVX * tmp_fTimeY > tmp_fRW) {
							return tmp_an;
						} else {
							tmp_fTime = tmp_fTimeY;
						}
					} else {
						if (tmp_fVY * tmp_fTimeX > tmp_fRH) {
							return tmp_an;
						} else {
							tmp_fTime = tmp_fTimeX;
						}
					}
					// Predicted centres at contact, advancing each centre by its own velocity
					// times the contact time.
					tmp_an = new int[] {
							(int) (fVX1 * tmp_fTime + tmp_fX1),
							(int) (fVY1 * tmp_fTime + tmp_fY1),
							(int) (fVX2 * tmp_fTime + tmp_fX2),
							(int) (fVY2 * tmp_fTime + tmp_fY2) };
				}
			}
		}
		// Null means no collision in this step. Otherwise the array holds x1, y1, x2, y2 of both
		// centres.
		return tmp_an;
	}

	/**
	 * 十字格碰撞检测 交叉时返回相交后两个交叉矩形的中心点坐标组
	 * 
	 * @param fX1
	 * @param fY1
	 * @param fW1
	 * @param fH1
	 * @param fDirX1
	 * @param fDirY1
	 * @param fVX1
	 * @param fVY1
	 * @param fX2
	 * @param fY2
	 * @param fW2
	 * @param fH2
	 * @param fDirX2
	 * @param fDirY2
	 * @param fVX2
	 * @param fVY2
	 * @return
	 */
	public static int[] isCrossCollision(float fX1, float fY1, float fW1, float fH1, float fDirX1, float fDirY1, float fVX1, float fVY1,
			float fX2, float fY2, float fW2, float fH2, float fDirX2, float fDirY2, float fVX2, float fVY2) {
		int[] tmp_an = null;
		float tmp_fW1 = (fW1 / 2);
		float tmp_fH1 = (fH1 / 2);
		float tmp_fX1 = (fX1 + tmp_fW1);
		float tmp_fY1 = (fY1 + tmp_fH1);
		float tmp_fW2 = (fW2 / 2);
		float tmp_fH2 = (fH2 / 2);
		float tmp_fX2 = (fX2 + tmp_fW2);
		float tmp_fY2 = (fY2 + tmp_fH2);
		float tmp_fRW = tmp_fW1 + tmp_fW2;
		float tmp_fRH = tmp_fH1 + tmp_fH2;
		float tmp_fDX = Math.abs(tmp_fX1 - tmp_fX2) - tmp_fRW;
		float tmp_fDY = Math.abs(tmp_fY1 - tmp_fY2) - tmp_fRH;
		if (tmp_fDX <= 0 && tmp_fDY <= 0) {
			tmp_an = new int[] {
				(int) tmp_fX1, (int) tmp_fY1, (int) tmp_fX2, (int) tmp_fY2
			};
		} else {
			// Speeds here are magnitudes, and the signed velocity is direction times speed.
			// Closing speed starts as the sum of the speeds, which is right when the directions
			// differ.
			float tmp_fTrueVX1 = (fDirX1 * fVX1);
			float tmp_fTrueVY1 = (fDirY1 * fVY1);
			float tmp_fTrueVX2 = (fDirX2 * fVX2);
			float tmp_fTrueVY2 = (fDirY2 * fVY2);
			float tmp_fVX = (fVX1 + fVX2);
			float tmp_fVY = (fVY1 + fVY2);
			// Same direction on x: if the leading box is at least as fast, the gap never closes.
			// Otherwise closing speed is the difference of the speeds.
			if (fDirX1 == fDirX2) {
				if ((tmp_fX1 > tmp_fX2 && tmp_fTrueVX1 >= tmp_fTrueVX2)
						|| (tmp_fX2 > tmp_fX1 && tmp_fTrueVX2 >= tmp_fTrueVX1)) {
					return tmp_an;
				}
				tmp_fVX = Math.abs(fVX1 - fVX2);
			} else if ((tmp_fX1 > tmp_fX2 && fDirX1 > 0 && fDirX2 < 0)
					|| (tmp_fX2 > tmp_fX1 && fDirX2 > 0 && fDirX1 < 0)) {
				return tmp_an;
			}
			if (fDirY1 == fDirY2) {
				if ((tmp_fY1 > tmp_fY2 && tmp_fTrueVY1 >= tmp_fTrueVY2)
						|| (tmp_fY2 > tmp_fY1 && tmp_fTrueVY2 >= tmp_fTrueVY1)) {
					return tmp_an;
				}
				tmp_fVY = Math.abs(fVY1 - fVY2);
			} else if ((tmp_fY1 > tmp_fY2 && fDirY1 > 0 && fDirY2 < 0)
					|| (tmp_fY2 > tmp_fY1 && fDirY2 > 0 && fDirY1 < 0)) {
				return tmp_an;
			}
			if (tmp_fVX != 0 && tmp_fVY != 0) {
				float tmp_fTimeX = tmp_fDX / tmp_fVX;
				float tmp_fTimeY = tmp_fDY / tmp_fVY;
				if (tmp_fTimeX > 1 || tmp_fTimeY > 1) {
				} else {
					float tmp_fTime = 0;
					if (tmp_fTimeY > tmp_fTimeX) {
						if (tmp_fVX * tmp_fTimeY > tmp_fRW) {
							return tmp_an;
						}
						tmp_fTime = tmp_fTimeY;
					} else {
						if (tmp_fVY * tmp_fTimeX > tmp_fRH) {
							return tmp_an;
						}
						tmp_fTime = tmp_fTimeX;
					}
					// The predicted centres use the signed velocities, not the raw speeds.
					tmp_an = new int[] {
							(int) (tmp_fTrueVX1 * tmp_fTime + tmp_fX1),
							(int) (tmp_fTrueVY1 * tmp_fTime + tmp_fY1),
							(int) (tmp_fTrueVX2 * tmp_fTime + tmp_fX2),
							(int) (tmp_fTrueVY2 * tmp_fTime + tmp_fY2) };
				}
			}
		}
		return tmp_an;
	}

	/**
	 * 碰撞检测二
	 * 
	 * @param rX1
	 *            碰撞对象之一X坐标
	 * @param rY1
	 *            碰撞对象之一Y坐标
	 * @param rW1
	 *            碰撞对象之一宽度
	 * @param rH1
	 *            碰撞对象之一高度
	 * @param rX2
	 *            碰撞对象之二X坐标
	 * @param rY2
	 *            碰撞对象之二Y坐标
	 * @param rW2
	 *            碰撞对象之二宽度
	 * @param rH2
	 *            碰撞对象之二高度
	 * @return 是否发生碰撞
	 */
	public static boolean isCollision(int rX1, int rY1, int rW1, int rH1, int rX2, int rY2, int rW2, int rH2) {
		// Edges are inclusive, so boxes that only share a border count as colliding. int arrays
		// are laid out as {x, y, w, h}.
		return (rX1 <= rX2 + rW2 && rX2 <= rX1 + rW1 && rY1 <= rY2 + rH2 && rY2 <= rY1 + rH1);
	}

	/**
	 * 碰撞检测二
	 * 
	 * @param r1
	 *            碰撞对象之一
	 * @param r2
	 *            碰撞对象之二
	 * @return 是否发生碰撞
	 */
	public static boolean isCollision(int[] r1, int[] r2) {
		// Needs at least 4 elements in each array in x, y, w, h order. A shorter array throws
		// ArrayIndexOutOfBoundsException.
		return (r1[0] <= r2[0] + r2[2] && r2[0] <= r1[0] + r1[2] && r1[1] <= r2[1] + r2[3] && r2[1] <= r1[1] + r1[3]);
	}

	/**
	 * 碰撞检测二
	 * 
	 * @param r1
	 *            碰撞对象之一
	 * @param r2
	 *            碰撞对象之二
	 * @return 是否发生碰撞
	 */
	public static boolean isCollision(Rect r1, Rect r2) {
		return (r1.m_nX <= r2.m_nX + r2.m_nW && r2.m_nX <= r1.m_nX + r1.m_nW
				&& r1.m_nY <= r2.m_nY + r2.m_nH && r2.m_nY <= r1.m_nY + r1.m_nH);
	}

	/**
	 * 碰撞检测三
	 * 
	 * @param rX1
	 *            碰撞对象之一
	 * @param rY1
	 *            碰撞对象之一
	 * @param rW1
	 *            碰撞对象之一
	 * @param rH1
	 *            碰撞对象之一
	 * @param r2
	 *            碰撞对象之二
	 * @return 是否发生碰撞
	 */
	public static boolean isCollision(int rX1, int rY1, int rW1, int rH1, int[] r2) {
		return (rX1 <= r2[0] + r2[2] && r2[0] <= rX1 + rW1 && rY1 <= r2[1] + r2[3] && r2[1] <= rY1 + rH1);
	}

	/**
	 * 碰撞检测三
	 * 
	 * @param rX1
	 *            碰撞对象之一
	 * @param rY1
	 *            碰撞对象之一
	 * @param rW1
	 *            碰撞对象之一
	 * @param rH1
	 *            碰撞对象之一
	 * @param r2
	 *            碰撞对象之二
	 * @return 是否发生碰撞
	 */
	public static boolean isCollision(int rX1, int rY1, int rW1, int rH1, Rect r2) {
		return (rX1 <= r2.m_nX + r2.m_nW && r2.m_nX <= rX1 + rW1 && rY1 <= r2.m_nY + r2.m_nH && r2.m_nY <= rY1
				+ rH1);
	}

	/**
	 * 碰撞检测四
	 * 
	 * @param r1
	 *            碰撞对象之一
	 * @param r2
	 *            碰撞对象之二
	 * @return 是否发生碰撞
	 */
	public static boolean isCollision(int[] r1, Rect r2) {
		return (r1[0] <= r2.m_nX + r2.m_nW && r2.m_nX <= r1[0] + r1[2] && r1[1] <= r2.m_nY + r2.m_nH && r2.m_nY <= r1[1]
				+ r1[3]);
	}

	/**
	 * 碰撞检测 用于判断以椭圆形为基准的方型检测
	 * 
	 * @param rX1
	 *            碰撞对象之一X坐标
	 * @param rY1
	 *            碰撞对象之一Y坐标
	 * @param rW1
	 *            碰撞对象之一宽度
	 * @param rH1
	 *            碰撞对象之一高度
	 * @param rX2
	 *            碰撞对象之二X坐标
	 * @param rY2
	 *            碰撞对象之二Y坐标
	 * @param rW2
	 *            碰撞对象之二宽度
	 * @param rH2
	 *            碰撞对象之二高度
	 * @param bSlopeSame
	 *            斜率是否相同(为true时将忽视rY值，rY = rX * K);false时更精确
	 * @return
	 */
	public static boolean isCollision(int rX1, int rY1, int rW1, int rH1, int rX2, int rY2, int rW2, int rH2,
			boolean bSlopeSame) {
		// With bSlopeSame, the centre of box 1 is tested against a diamond whose size is the two
		// sizes summed. Otherwise the four edge midpoints of box 1 are each tested against box 2's
		// diamond.
		boolean tmp_bIn = true;
		if (bSlopeSame) {
			// 记相同斜率点检测
			tmp_bIn = inArea(rX1, rY1, rX2, rY2, rW2 + rW1, rH2 + rH1, bSlopeSame);
		} else {
			// Halving uses a shift, so odd sizes lose one unit. Example: 7 >> 1 is 3.
			int tmp_nW = rW1 >> 1;
			int tmp_nH = rH1 >> 1;
			tmp_bIn = (inArea(rX1, rY1 - tmp_nH, rX2, rY2, rW2, rH2, bSlopeSame)
					|| inArea(rX1, rY1 + tmp_nH, rX2, rY2, rW2, rH2, bSlopeSame)
					|| inArea(rX1 - tmp_nW, rY1, rX2, rY2, rW2, rH2, bSlopeSame) || inArea(rX1 + tmp_nW, rY1, rX2,
					rY2, rW2, rH2, bSlopeSame));
		}
		return tmp_bIn;
	}

	/**
	 * 碰撞检测 用于判断以菱形为基准的方型检测
	 * 
	 * @param r1
	 * @param r2
	 * @param bSlopeSame
	 * @return
	 */
	public static boolean isCollision(Rhombus r1, Rhombus r2, boolean bSlopeSame) {
		return isCollision(r1.m_nX, r1.m_nY, r1.m_nW, r1.m_nH, r2.m_nX, r2.m_nY, r2.m_nW, r2.m_nH, bSlopeSame);
	}

	/**
	 * 变异的碰撞检测 方型发射检测，更类似于十字相交
	 * 
	 * @param r1
	 * @param r2
	 * @return
	 */
	public static boolean isCollision(Rect r1, Round r2) {
		// Compares rectangle centre with circle centre per axis, a box-versus-box test rather than
		// a true circle test. The +1 turns < into <=.
		int tmp_nW = r1.m_nW >> 1;
		int tmp_nH = r1.m_nH >> 1;
		return (Math.abs(r1.m_nX + tmp_nW - r2.m_nX) < r2.m_nR + tmp_nW + 1 && Math.abs(r1.m_nY + tmp_nH
				- r2.m_nY) < r2.m_nR + tmp_nH + 1);
	}

	/**
	 * 碰撞检测 圆形与圆型的碰撞检测
	 * 
	 * @param oX1
	 *            碰撞对象之一X坐标
	 * @param oY1
	 *            碰撞对象之一Y坐
	 * @param oR1
	 *            碰撞对象之一半径数值
	 * @param oX2
	 *            碰撞对象之二X坐标
	 * @param oY2
	 *            碰撞对象之二Y坐
	 * @param oR2
	 *            碰撞对象之二半径数值
	 * @return 是否发生碰撞
	 */
	public static boolean isCollision(int oX1, int oY1, int oR1, int oX2, int oY2, int oR2) {
		int tmp_nX = Math.abs(oX1 - oX2);
		int tmp_nY = Math.abs(oY1 - oY2);
		int tmp_nR = oR1 + oR2;
		// Squared distance is compared with the squared radius sum to avoid sqrt. The +1 makes
		// touching count. Large coordinates can overflow int.
		return (tmp_nX * tmp_nX + tmp_nY * tmp_nY < tmp_nR * tmp_nR + 1);
	}

	/**
	 * 碰撞检测 圆形与圆型的碰撞检测
	 * 
	 * @param r1
	 *            碰撞对象之一
	 * @param r2
	 *            碰撞对象之二
	 * @return 是否发生碰撞
	 */
	public static boolean isCollision(Round r1, Round r2) {
		int tmp_nX = Math.abs(r1.m_nX - r2.m_nX);
		int tmp_nY = Math.abs(r1.m_nY - r2.m_nY);
		int tmp_nR = r1.m_nR + r2.m_nR;
		return (tmp_nX * tmp_nX + tmp_nY * tmp_nY < tmp_nR * tmp_nR + 1);
	}

	/**
	 * 坐标是否在区域内
	 * 
	 * @param x
	 * @param y
	 * @param objX
	 * @param objY
	 * @param objW
	 * @param objH
	 * @return
	 */
	public static boolean inArea(int x, int y, int objX, int objY, int objW, int objH) {
		// Inclusive on all four edges.
		return (x >= objX && x <= objX + objW) && (y >= objY && y <= objY + objH);
	}

	/**
	 * 坐标是否在区域内
	 * 
	 * @param x
	 * @param y
	 * @param r
	 * @return
	 */
	public static boolean inArea(int x, int y, Rect r) {
		return (x >= r.m_nX && x <= r.m_nX + r.m_nW) && (y >= r.m_nY && y <= r.m_nY + r.m_nH);
	}

	/**
	 * 是否在正负斜率点在方型内
	 * 
	 * @param x
	 * @param y
	 * @param objX
	 * @param objY
	 * @param objW
	 * @param objH
	 * @param bSlopeSame
	 * @return
	 */
	public static boolean inArea(int x, int y, int objX, int objY, int objW, int objH, boolean bSlopeSame) {
		boolean bInArea = false;
		// objX, objY is the centre of the diamond, and W, H are its full width and height. Only
		// the quadrant that holds x, y is used: its edge line runs from the centre on one axis to
		// the tip on the other.
		int tmp_nW = objW >> 1;
		int tmp_nH = objH >> 1;
		int tmp_nRX = objX + tmp_nW;
		int tmp_nLX = objX - tmp_nW;
		int tmp_nBY = objY + tmp_nH;
		int tmp_nTY = objY - tmp_nH;
		int tmp_nX1 = 0;
		int tmp_nY1 = 0;
		int tmp_nX2 = 0;
		int tmp_nY2 = 0;
		// When x equals objX, or y equals objY, that coordinate stays 0, so the edge line is built
		// from partly zero points.
		if (x > objX) {
			tmp_nX1 = objX;
			tmp_nX2 = tmp_nRX;
		} else if (x < objX) {
			tmp_nX1 = objX;
			tmp_nX2 = tmp_nLX;
		}
		if (y > objY) {
			tmp_nY1 = tmp_nBY;
			tmp_nY2 = objY;
		} else if (y < objY) {
			tmp_nY1 = tmp_nTY;
			tmp_nY2 = objY;
		}
		double[] tmp_nKA = MathTools.getKA(tmp_nX1, tmp_nY1, tmp_nX2, tmp_nY2);
		// A null from MathTools.getKA is handled by falling back to the bounding box test.
		if (tmp_nKA == null) {
			if (inArea(x, y, tmp_nLX, tmp_nTY, objW, objH)) {
				bInArea = true;
			}
		} else {
			// A point is inside when it lies between the centre line and the quadrant edge line.
			// The comparisons are strict, so points on the edge are outside.
			if ((y > objY && y < tmp_nKA[0] * x + tmp_nKA[1]) || (y < objY && y > tmp_nKA[0] * x + tmp_nKA[1])) {
				bInArea = true;
			}
		}
		return bInArea;
	}

	/**
	 * 是否在菱形内
	 * 
	 * @param x
	 * @param y
	 * @param r
	 * @return
	 */
	public static boolean inArea(int x, int y, Rhombus r) {
		return inArea(x, y, r.m_nX, r.m_nY, r.m_nW, r.m_nH, true);
	}

	/**
	 * 坐标是否在一个圆型内
	 * 
	 * @param x
	 * @param y
	 * @param oX
	 * @param oY
	 * @param oR
	 * @return
	 */
	public static boolean inArea(int x, int y, int oX, int oY, int oR) {
		// Inclusive of the circle edge because of the +1 against the squared radius.
		int tmp_nX = Math.abs(x - oX);
		int tmp_nY = Math.abs(y - oY);
		int tmp_nR = oR * oR;
		return (tmp_nX * tmp_nX + tmp_nY * tmp_nY < tmp_nR + 1);
	}

	/**
	 * 坐标是否在圆形内
	 */
	public static boolean inArea(int x, int y, Round r) {
		int tmp_nX = Math.abs(x - r.m_nX);
		int tmp_nY = Math.abs(y - r.m_nY);
		int tmp_nR = r.m_nR * r.m_nR;
		return (tmp_nX * tmp_nX + tmp_nY * tmp_nY < tmp_nR + 1);
	}

}
