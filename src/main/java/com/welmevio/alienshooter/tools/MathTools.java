/*
 * Integer math helpers: random ranges, line slope and intercept, 16.16 fixed-point conversion,
 * approximate and exact distance, integer square root, several sorts, and degree-based sine and
 * cosine read from a table scaled by 10000. All methods are static, and the random helpers share
 * one Random instance.
 */
package com.welmevio.alienshooter.tools;

import java.util.Random;

public class MathTools
{


	private static Random		random	= new Random();

	/**
	 * Both bounds are inclusive and are swapped if given in reverse; min 3 and max 5 give n 3 and
	 * results 3 to 5. The unsigned shift makes the value non-negative before the modulo. If the
	 * span wraps to 0, as for the full int range, the ArithmeticException is caught and -1 is
	 * returned.
	 */
	public static final int getRandom(int min, int max)
	{
		if(max == min)
		{
			return min;
		}

		if(max < min)
		{
			int n = min;
			min = max;
			max = n;
		}

		try
		{
			int n = max - min + 1;

			return (random.nextInt() >>> 1) % n + min;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return (-1);
	}

	/**
	 * For i of 0 or less the range is swapped; for example, i 0 yields -1 or 0.
	 */
	public static final int getRandom(int i)
	{
		return (getRandom(0, i - 1));
	}

	/**
	 * Returns {slope, intercept} of y = kx + b; (0,1) and (2,5) give {2, 1}. The result is null
	 * for vertical or horizontal lines.
	 */
	public static double[] getKA(int x1, int y1, int x2, int y2)
	{
		double[] result = null;

		double a = x2 - x1;
		double b = y2 - y1;

		if(a != 0 && b != 0)
		{
			result = new double[2];
			result[0] = b / a;
			result[1] = y1 - result[0] * x1;
		}

		return result;
	}

	/**
	 * 16.16 fixed point: I2F(3) is 196608. F2I drops the fraction, and its arithmetic shift rounds
	 * negatives down.
	 */
	public static int I2F(int xIn)
	{
		return xIn << 16;
	}

	public static int F2I(int xIn)
	{
		return xIn >> 16;
	}

	// approximate distance without a square root
	public static final int getDistance(final int x1, final int y1, final int x2, final int y2)
	{
		// Subtracts about 0.625 of the smaller delta from dx + dy; dx 3 and dy 4 give 6, where the
		// true distance is 5.
		final int offsetX = Math.abs(x2 - x1);
		final int offsetY = Math.abs(y2 - y1);
		final int lower = Math.min(offsetX, offsetY);

		return (offsetX + offsetY - (lower >> 1) - (lower >> 2) + (lower >> 3));
	}

	public static final double getDistance(final double x1, final double y1, final double x2, final double y2)
	{
		final double offsetX = Math.abs(x2 - x1);
		final double offsetY = Math.abs(y2 - y1);

		return Math.sqrt(offsetX * offsetX + offsetY * offsetY);
	}

	// integer square root, bit by bit
	public static final int sqrt(int xIn)
	{
		// Returns the floor of the square root; for example, 16 yields 4 after the bit at 16 is
		// accepted and halved down on the remaining steps.
		int xResult = 0;
		int xTmp;

		for(int i = (1 << 20); i != 0; i >>= 2)
		{
			xTmp = xResult + i;
			xResult >>= 1;
			if(xTmp <= xIn)
			{
				xIn -= xTmp;
				xResult += i;
			}
		}

		return (xResult);
	}

	/**
	 * In-place exchange sort: each position is swapped with any later element that belongs before
	 * it.
	 */
	public static void sort(int[] a, boolean bSmallToBig)
	{
		int nJ;
		int temp;

		if(bSmallToBig)
		{
			for(int i = 0; i < a.length; ++i)
			{
				for(nJ = i + 1; nJ < a.length; ++nJ)
				{
					if(a[i] > a[nJ])
					{
						temp = a[i];
						a[i] = a[nJ];
						a[nJ] = temp;
					}
				}
			}
		}
		else
		{
			for(int i = 0; i < a.length; ++i)
			{
				for(nJ = i + 1; nJ < a.length; ++nJ)
				{
					if(a[i] < a[nJ])
					{
						temp = a[i];
						a[i] = a[nJ];
						a[nJ] = temp;
					}
				}
			}
		}
	}

	// sorts all rows by the values of row nRowNum
	public static void sort(int[][] a, int nRowNum)
	{
		// Treats the rows as parallel columns and sorts ascending by row nRowNum, swapping the
		// same column in every row. Every row must be at least as long as a[nRowNum].
		qsort(a, nRowNum, 0, a[nRowNum].length - 1);
	}

	private static void swap(int[][] a, int nRowNum, int i, int j)
	{
		int t;
		for(int nK = 0, len = a.length; nK < len; ++nK)
		{
			t = a[nK][i];
			a[nK][i] = a[nK][j];
			a[nK][j] = t;
		}
	}

	private static int partition(int[][] a, int nRowNum, int p, int r)
	{
		int x, i, j, pivotIndex;
		// The pivot is chosen at random and parked at r; elements no larger than it gather on the
		// left, and it then lands at i, its final index.
		pivotIndex = getRandom(p, r);
		x = a[nRowNum][pivotIndex];
		swap(a, nRowNum, pivotIndex, r);
		i = p - 1;
		for(j = p; j < r; ++j)
		{
			if(a[nRowNum][j] <= x)
			{
				swap(a, nRowNum, ++i, j);
			}
		}
		swap(a, nRowNum, ++i, r);
		return (i);
	}

	private static void qsort(int[][] a, int nRowNum, int p, int r)
	{
		int i;
		if(r > p)
		{
			i = partition(a, nRowNum, p, r);
			qsort(a, nRowNum, p, i - 1);
			qsort(a, nRowNum, i + 1, r);
		}
	}

	public static final void quickSort(int[] data, boolean smallToBig)
	{
		int low = 0;
		int high = data.length - 1;

		quickSort(data, low, high, smallToBig);
	}

	private static final void quickSort(int[] data, final int low, final int high, boolean smallToBig)
	{
		if(low < high)
		{
			int pivot = partition(data, low, high, smallToBig);
			quickSort(data, low, pivot - 1, smallToBig);
			quickSort(data, pivot + 1, high, smallToBig);
		}
	}

	private static final int partition(int[] data, final int low, final int high, boolean smallToBig)
	{
		// The first element is the pivot, and pos marks the last element that belongs before it.
		// An empty array gives high -1, so nothing is done.
		int pos = low;
		int i, pivot = data[pos];

		for(i = low + 1; i <= high; i++)
		{
			if(smallToBig)
			{
				if(data[i] < pivot)
				{
					pos++;

					swapData(data, pos, i);
				}
			}
			else
			{
				if(data[i] > pivot)
				{
					pos++;

					swapData(data, pos, i);
				}
			}
		}

		swapData(data, low, pos);

		return pos;
	}

	private static final void swapData(int[] data, int i, int j)
	{
		int tmp = data[i];
		data[i] = data[j];
		data[j] = tmp;
	}

	// sine of 0..90 degrees, scaled by 10000
	public static final int[] ANGLE = {0, 175, 349, 523, 698, 872, 1045, 1219, 1392, 1564, 1736, 1908, 2079, 2250,
			2419, 2588, 2756, 2924, 3090, 3256, 3420, 3584, 3746, 3907, 4067, 4226, 4384, 4540, 4695, 4848, 5000, 5150,
			5299, 5446, 5592, 5736, 5878, 6018, 6157, 6293, 6428, 6561, 6691, 6820, 6947, 7071, 7193, 7314, 7431, 7547,
			7660, 7771, 7880, 7986, 8090, 8192, 8290, 8387, 8480, 8572, 8660, 8746, 8829, 8910, 8988, 9063, 9135, 9205,
			9272, 9336, 9397, 9455, 9511, 9563, 9613, 9659, 9703, 9744, 9781, 9816, 9848, 9877, 9903, 9925, 9945, 9962,
			9976, 9986, 9994, 9998, 10000};

	/**
	 * Takes degrees and returns the sine times 10000. Negative input is folded into range, so -30
	 * becomes 330 and returns -5000. Other quadrants mirror into the 0 to 90 table; for example,
	 * 150 reads ANGLE[30], which is 5000.
	 */
	public static int sin(int i)
	{
		if(i < 0)
		{
			i = -1 * i % 360;
			i = 360 - i;
		}

		if(i >= 360)
		{
			i = i % 360;
		}
		if(i <= 90)
		{
			return ANGLE[i];
		}
		else if(i > 90 && i <= 180)
		{
			return ANGLE[90 - (i - 90)];
		}
		else if(i > 180 && i <= 270)
		{
			return -ANGLE[i - 180];
		}
		else
		{
			return -ANGLE[360 - i];
		}
	}

	/**
	 * Derived from sin by quadrant shifts: 120 gives -sin(30), which is -5000, and 300 gives
	 * -sin(330), which is 5000.
	 */
	public static int cos(int i)
	{
		int j = 0;
		if(i < 0)
		{
			i = -1 * i % 360;
			i = 360 - i;

		}

		if(i >= 360)
		{
			i = i % 360;
		}

		if(i <= 90)
		{
			j = sin(90 - i);
		}
		else if(i > 90 && i <= 180)
		{
			j = -sin(i - 90);
		}
		else if(i > 180 && i <= 270)
		{
			j = sin(270 - (i - 180));
		}
		else
		{
			j = -sin(360 - (i - 270));
		}
		return j;
	}

	public static int tan(int i)
	{
		// Dividing two equally scaled values leaves an unscaled, truncated integer, so tan(45) is
		// 1 and tan(30) is 0. At 90 and 270, cos is 0 and this throws ArithmeticException.
		return sin(i) / cos(i);
	}
}
