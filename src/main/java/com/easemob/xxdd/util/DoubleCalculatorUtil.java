package com.easemob.xxdd.util;

import java.math.BigDecimal;

/**
 * 用于解决Double类型的加、减、乘、除运算出现不精确的问题
 */
public class DoubleCalculatorUtil {

	/**
	 * 两个Double数相加
	 * 
	 * @param v1
	 * @param v2
	 * @return Double
	 */
	public static double add(double v1, double v2) {
		// BigDecimal.valueOf(double) takes the double's shortest decimal string, and the final
		// HALF_UP rounding to 2 places cleans the sum. For example, add(0.1, 0.2) gives 0.3.
		BigDecimal b1 = BigDecimal.valueOf(v1);
		BigDecimal b2 = BigDecimal.valueOf(v2);
		return b1.add(b2).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * 两个Double数相减
	 * 
	 * @param v1
	 * @param v2
	 * @return Double
	 */
	public static double sub(double v1, double v2) {
		BigDecimal b1 = BigDecimal.valueOf(v1);
		BigDecimal b2 = BigDecimal.valueOf(v2);
		return b1.subtract(b2).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * 两个Double数相乘
	 * 
	 * @param v1
	 * @param v2
	 * @return Double
	 */
	public static double mul(double v1, double v2) {
		BigDecimal b1 = BigDecimal.valueOf(v1);
		BigDecimal b2 = BigDecimal.valueOf(v2);
		return b1.multiply(b2).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * 两个Double数相除，四舍五入，保留两位
	 * 
	 * @param v1
	 *            被除数
	 * @param v2
	 *            除数
	 * @param scale
	 *            表示表示需要精确到小数点以后几位。
	 * @return 两个参数的商
	 * @throws IllegalAccessException
	 */
	public static double div(double v1, double v2, int scale) throws IllegalAccessException {
		if (scale < 0) {
			throw new IllegalAccessException("精确度不能小于0");
		}
		// A zero divisor returns the dividend unchanged instead of throwing.
		if (v2 == 0) {
			return v1;
		}
		BigDecimal b1 = BigDecimal.valueOf(v1);
		BigDecimal b2 = BigDecimal.valueOf(v2);
		// The quotient is rounded to scale and then to 2 places, so a larger scale is cut back.
		// For example, 1/3 at scale 4 gives 0.3333, then 0.33, while scale 0 gives 0.
		BigDecimal result = b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).setScale(2, BigDecimal.ROUND_HALF_UP);
		return result.doubleValue();
	}
}
