// Stand-in for MPAndroidChart's YAxis: a vertical axis of a bar or line chart.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

/**
 * A y axis. Space top and bottom are percentages of the value range left free above the highest
 * and below the lowest value when the axis works its range out from the data. The bar chart draws
 * the zero line of its left axis; it draws no y labels.
 */
public class YAxis extends AxisBase {
    public enum YAxisLabelPosition { OUTSIDE_CHART }

    private YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;
    private float spaceTop = 10f;
    private float spaceBottom = 10f;
    private boolean drawZeroLine;
    private int zeroLineColor = 0xFF888888;
    private float zeroLineWidth = 1f;
    private boolean drawLimitLinesBehindData;
    private final List<LimitLine> limitLines = new ArrayList<>();

    public void setPosition(YAxisLabelPosition position) { this.position = position; }
    public void setSpaceTop(float percent) { spaceTop = percent; }
    public float getSpaceTop() { return spaceTop; }

    public void setSpaceBottom(float percent) { spaceBottom = percent; }
    public float getSpaceBottom() { return spaceBottom; }

    public void setDrawZeroLine(boolean enabled) { drawZeroLine = enabled; }
    public boolean isDrawZeroLineEnabled() { return drawZeroLine; }

    public void setZeroLineColor(int color) { zeroLineColor = color; }
    public int getZeroLineColor() { return zeroLineColor; }

    /** Zero line width in dp. */
    public void setZeroLineWidth(float width) { zeroLineWidth = width; }
    public float getZeroLineWidth() { return zeroLineWidth; }

    public void setDrawLimitLinesBehindData(boolean enabled) { drawLimitLinesBehindData = enabled; }
    public void removeAllLimitLines() { limitLines.clear(); }
}
