// Stand-in for MPAndroidChart's LimitLine: a labelled threshold line at one axis value.
package com.github.mikephil.charting.components;

/**
 * A threshold line at one value of an axis, with a label. Widths and sizes are in dp; a dashed
 * line has its dash and gap lengths and the dash phase.
 */
public class LimitLine {
    public enum LimitLabelPosition { RIGHT_BOTTOM }

    private final float limit;
    private final String label;
    private float lineWidth = 2f;
    private float[] dash;
    private float dashPhase;
    private float textSize = 10f;
    private LimitLabelPosition labelPosition = LimitLabelPosition.RIGHT_BOTTOM;

    public LimitLine(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }

    public void setLineWidth(float width) { lineWidth = width; }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        dash = new float[]{lineLength, spaceLength};
        dashPhase = phase;
    }

    public void setTextSize(float size) { textSize = size; }
    public void setLabelPosition(LimitLabelPosition position) { labelPosition = position; }
}
