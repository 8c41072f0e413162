// Stand-in for MPAndroidChart's ColorTemplate: ready colour lists for data sets.
package com.github.mikephil.charting.utils;

/**
 * Colour lists (ARGB) to colour slices or bars with, five colours each.
 */
public final class ColorTemplate {
    public static final int[] VORDIPLOM_COLORS = {0xFFFFB74D, 0xFF81C784, 0xFF64B5F6, 0xFFF06292, 0xFF9575CD};
    public static final int[] JOYFUL_COLORS = {0xFFFF7043, 0xFFFFCA28, 0xFF66BB6A, 0xFF29B6F6, 0xFFAB47BC};
    public static final int[] COLORFUL_COLORS = {0xFFD32F2F, 0xFF1976D2, 0xFF388E3C, 0xFFFBC02D, 0xFF0097A7};
    public static final int[] LIBERTY_COLORS = {0xFF90A4AE, 0xFF7986CB, 0xFF4DB6AC, 0xFFDCE775, 0xFFA1887F};
    public static final int[] PASTEL_COLORS = {0xFFFFCDD2, 0xFFC8E6C9, 0xFFBBDEFB, 0xFFFFECB3, 0xFFE1BEE7};

    private ColorTemplate() {
    }

    /** Android's holo blue. */
    public static int getHoloBlue() { return 0xFF33B5E5; }
}
