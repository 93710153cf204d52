package com.zalvorix.jinkairuiguanwang.uitls;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic on price strings. Results are plain numbers such as "12.50".
 */
public class ToolUtils {

    public static String twoStringAdd(String a, String b) {
        return new BigDecimal(a).add(new BigDecimal(b)).toPlainString();
    }

    public static String twoStringMultiply(String a, String b) {
        return new BigDecimal(a).multiply(new BigDecimal(b)).toPlainString();
    }
}
