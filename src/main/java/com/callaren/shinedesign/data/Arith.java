/*
 * Adds or subtracts through each double's decimal string, so add(0.1, 0.2) returns 0.3, not
 * 0.30000000000000004.
 */
package com.callaren.shinedesign.data;

import java.math.BigDecimal;

/**
 * 精确的十进制加减运算
 */
public class Arith {

	public static double add(double v1, double v2) {
		return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
	}

	public static double sub(double v1, double v2) {
		return new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2))).doubleValue();
	}
}
