// Stand-in for andbase's AbStrUtil: string checks.
package com.ab.util;

/**
 * String checks.
 */
public class AbStrUtil {
    /** Whether the text is null or holds only white space. */
    public static boolean isEmpty(String text) { return text == null || text.trim().length() == 0; }
}
