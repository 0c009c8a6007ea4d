/*
 * Does subtraction and multiplication of doubles through BigDecimal.valueOf, so each operand
 * enters as its shortest decimal string form rather than its exact binary value.
 */
package cn.evmerix.feiyu.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 精确的浮点数运算（金额换算）
 */
public class ArithUtil {

    /**
     * 减法，v1 - v2
     */
    public static double sub(double v1, double v2) {
        return BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)).doubleValue();
    }

    /**
     * 乘法，v1 × v2
     */
    public static double mul(double v1, double v2) {
        return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).doubleValue();
    }

    /**
     * 乘法，结果四舍五入保留 scale 位小数
     */
    public static double mul(double v1, double v2, int scale) {
        // Example: mul(1.005, 100, 0) multiplies to exactly 100.500, and HALF_UP then gives 101.
        return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2))
                .setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }
}
