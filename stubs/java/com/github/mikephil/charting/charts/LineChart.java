// Stand-in for MPAndroidChart's LineChart: a chart with axes that this code styles but never fills.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import java.util.List;

/**
 * A line chart. The code gives it no data (no member to set any is used), so it always shows its
 * no-data text. Scale settings are kept like the other gesture settings.
 */
public class LineChart extends AxisChart {
    protected boolean scaleEnabled = true, scaleXEnabled = true;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
        scaleXEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) { scaleXEnabled = enabled; }

    @Override
    protected boolean hasData() { return false; }

    /** Never called: without data there is no legend. */
    @Override
    protected void collectLegend(List<String> labels, List<Integer> colors) {
    }

    /** Never called: without data the no-data text is drawn instead. */
    @Override
    protected void drawData(Canvas canvas, RectF area) {
    }
}
