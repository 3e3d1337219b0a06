/*
 * Divides two doubles through BigDecimal and rounds the quotient half-up to a given number of
 * decimal places before converting it back to double.
 */
package com.norvarel.seafood.common.utils;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.math.BigDecimal;

public class DecimalUtils {
    public static MethodTrampoline sMethodTrampoline;

    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指
     * 定精度，以后的数字四舍五入。
     *
     * @param v1    被除数
     * @param v2    除数
     * @param scale 表示表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */
    public static double divide(double v1, double v2, int scale) {
        MethodBeat.i(898);
        if (sMethodTrampoline != null) {
            final TrampolineResult trampolineResult = sMethodTrampoline.invoke(9, 8524, null, new Object[]{v1, v2, scale}, double.class);
            if (trampolineResult.handled && !trampolineResult.passThrough) {
                double doubleValue = (Double) trampolineResult.result;
                MethodBeat.o(898);
                return doubleValue;
            }
        }
        // Zero is accepted; the exit marker is recorded before the throw so that every entry is
        // paired.
        if (scale < 0) {
            MethodBeat.o(898);
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        // Going through Double.toString gives the short decimal form, so 0.1 becomes exactly 0.1
        // instead of its long binary expansion.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // For example, divide(2, 3, 2) computes 2.0 / 3.0 = 0.666..., rounds half-up to 0.67 and
        // returns 0.67; a zero divisor makes BigDecimal throw ArithmeticException.
        double quotient = b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
        MethodBeat.o(898);
        return quotient;
    }

}
