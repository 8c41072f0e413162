/*
 * Formats a double to a fixed number of decimals.
 */
package com.elrerio.zhizao.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * 保留 scale 位小数（四舍五入），不用科学计数法
     */
    public static String double2String(double value, int scale) {
        // valueOf starts from the double's shortest string, so 2.675 with scale 2 gives 2.68.
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }
}
