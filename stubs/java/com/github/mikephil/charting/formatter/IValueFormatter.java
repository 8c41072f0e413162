// Stand-in for MPAndroidChart's IValueFormatter: turns an entry's value into its value label.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Writes the label of a value drawn on a chart.
 */
public interface IValueFormatter {
    /**
     * @param value           the value to write (for a pie with percent values on, the percentage)
     * @param entry           the entry it belongs to
     * @param dataSetIndex    index of the entry's data set in the chart data
     * @param viewPortHandler the chart's drawing area
     */
    String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler);
}
