/*
 * Adds or subtracts Double values in BigDecimal and then converts back, so binary rounding error
 * does not build up in the intermediate result.
 */
package com.solvimex.mall.util;

import java.io.Serializable;
import java.math.BigDecimal;

public class DecimalMath implements Serializable {
    //默认小数运算保留小数位数
    private static final Integer DEFAULT_SCALE =5;

    public static Double add3(Double a,Double b,Double c){
        // Double.toString yields the shortest decimal such as "0.1", so 0.1 + 0.2 gives exactly
        // 0.3 instead of 0.30000000000000004; a null argument throws on unboxing.
        BigDecimal one = new BigDecimal(Double.toString(a));
        BigDecimal two = new BigDecimal(Double.toString(b));
        BigDecimal three = new BigDecimal(Double.toString(c));
        return one.add(two).add(three).doubleValue();
    }

    public static double subtract2(Double a,Double b){
        BigDecimal one = new BigDecimal(Double.toString(a));
        BigDecimal two = new BigDecimal(Double.toString(b));
        return one.subtract(two).doubleValue();
    }
}
