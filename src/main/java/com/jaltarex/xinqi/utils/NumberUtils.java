/*
 * Formats doubles as text for display.
 */
package com.jaltarex.xinqi.utils;

import java.text.DecimalFormat;

/**
 * 类描述：数字格式化
 */
public class NumberUtils {
    /**
     * 保留两位小数
     */
    public static String formateDouble(double value) {
        // DecimalFormat rounds half-even by default, so 0.125 gives 0.12 and 0.5 gives 0.50;
        // separators follow the default locale.
        return new DecimalFormat("0.00").format(value);
    }
}
