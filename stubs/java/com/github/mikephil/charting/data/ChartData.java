// Stand-in for MPAndroidChart's ChartData: the part BarData and PieData share (how value labels are
// written).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;

/**
 * How a chart writes its value labels: the formatter (none: plain numbers) and the text size in dp.
 */
public abstract class ChartData {
    private IValueFormatter valueFormatter;
    private float valueTextSize = 10f;

    public void setValueFormatter(IValueFormatter formatter) { valueFormatter = formatter; }
    public IValueFormatter getValueFormatter() { return valueFormatter; }

    public void setValueTextSize(float size) { valueTextSize = size; }
    public float getValueTextSize() { return valueTextSize; }
}
