// Stand-in for MPAndroidChart's XAxis: the horizontal axis of a bar or line chart.
package com.github.mikephil.charting.components;

/**
 * The x axis. Its labels are drawn under the data (the only position this code uses), rotated
 * anticlockwise by the label rotation angle. With centred labels they sit halfway between two
 * steps, e.g. at 0.5, 1.5 ... for a step of 1.
 */
public class XAxis extends AxisBase {
    public enum XAxisPosition { BOTTOM }

    private XAxisPosition position = XAxisPosition.BOTTOM;
    private boolean centerAxisLabels;
    private float labelRotationAngle;
    private boolean avoidFirstLastClipping;

    public void setPosition(XAxisPosition position) { this.position = position; }
    public void setCenterAxisLabels(boolean enabled) { centerAxisLabels = enabled; }
    public boolean isCenterAxisLabelsEnabled() { return centerAxisLabels; }

    /** Label rotation in degrees. */
    public void setLabelRotationAngle(float angle) { labelRotationAngle = angle; }
    public float getLabelRotationAngle() { return labelRotationAngle; }

    /** Keeps the first and last label inside the chart (kept for the line chart, which draws no axis). */
    public void setAvoidFirstLastClipping(boolean enabled) { avoidFirstLastClipping = enabled; }
}
