// Stand-in for MPAndroidChart's BarEntry: one bar, its x position and its height.
package com.github.mikephil.charting.data;

/**
 * One bar: its x position (the bar's centre) and its value.
 */
public class BarEntry extends Entry {
    public BarEntry(float x, float y) {
        super(x, y);
    }
}
