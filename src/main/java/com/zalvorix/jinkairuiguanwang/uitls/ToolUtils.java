package com.zalvorix.jinkairuiguanwang.uitls;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic on price strings. Results are plain numbers such as "12.50"; a null or
 * empty operand counts as 0.
 */
public class ToolUtils {

    public static String twoStringAdd(String a, String b) {
        return decimal(a).add(decimal(b)).toPlainString();
    }

    public static String twoStringMultiply(String a, String b) {
        return decimal(a).multiply(decimal(b)).toPlainString();
    }

    private static BigDecimal decimal(String value) {
        if (value == null || value.trim().isEmpty()) {
            return BigDecimal.ZERO;
        }
        return new BigDecimal(value.trim());
    }
}
