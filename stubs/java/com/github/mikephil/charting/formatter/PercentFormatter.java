// Stand-in for MPAndroidChart's PercentFormatter: writes a value as a percentage.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.Locale;

/**
 * Writes a value with one decimal and a percent sign, e.g. 25 as "25.0 %".
 */
public class PercentFormatter implements IValueFormatter {
    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return String.format(Locale.US, "%.1f %%", value);
    }
}
