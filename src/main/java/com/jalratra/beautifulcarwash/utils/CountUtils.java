package com.jalratra.beautifulcarwash.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal arithmetic on doubles through BigDecimal.
 */
public class CountUtils {

    /**
     * v1 - v2
     */
    public static double sub(double v1, double v2) {
        // Double.toString gives the shortest decimal, so sub(0.3, 0.1) is 0.2, not
        // 0.19999999999999998.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }

    /**
     * v1 / v2, rounded half up to scale decimals.
     */
    public static double div(double v1, double v2, int scale) {
        // A v2 of 0 throws ArithmeticException, and NaN or infinite arguments throw
        // NumberFormatException. div(10, 3, 2) is 3.33.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, RoundingMode.HALF_UP).doubleValue();
    }
}
