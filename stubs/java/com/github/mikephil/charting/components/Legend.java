// Stand-in for MPAndroidChart's Legend: the row of colour marks and names under or over a chart.
package com.github.mikephil.charting.components;

/**
 * How a chart's legend looks: one item per bar data set or per pie slice, a colour mark (form)
 * and a name, laid out in rows at the top or the bottom. Sizes and the offset are in dp. With word
 * wrap on, items that do not fit the width go on to a new row.
 */
public class Legend {
    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }
    public enum LegendVerticalAlignment { TOP, BOTTOM }
    public enum LegendOrientation { HORIZONTAL }
    public enum LegendDirection { LEFT_TO_RIGHT }
    public enum LegendForm { SQUARE, CIRCLE, LINE }

    private boolean enabled = true;
    private LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
    private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendOrientation orientation = LegendOrientation.HORIZONTAL;
    private LegendDirection direction = LegendDirection.LEFT_TO_RIGHT;
    private LegendForm form = LegendForm.SQUARE;
    private boolean drawInside;
    private boolean wordWrap;
    private float formSize = 8f;
    private float textSize = 10f;
    private float yOffset = 3f;

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public boolean isEnabled() { return enabled; }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) { horizontalAlignment = alignment; }
    public LegendHorizontalAlignment getHorizontalAlignment() { return horizontalAlignment; }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) { verticalAlignment = alignment; }
    public LegendVerticalAlignment getVerticalAlignment() { return verticalAlignment; }

    /** Items always run in horizontal rows here, the only orientation this code uses. */
    public void setOrientation(LegendOrientation orientation) { this.orientation = orientation; }

    /** Items always run left to right here, the only direction this code uses. */
    public void setDirection(LegendDirection direction) { this.direction = direction; }
    public void setForm(LegendForm form) { this.form = form; }
    public LegendForm getForm() { return form; }

    /** Drawing over the data is not done here: the legend always takes its own rows. */
    public void setDrawInside(boolean enabled) { drawInside = enabled; }
    public void setWordWrapEnabled(boolean enabled) { wordWrap = enabled; }
    public boolean isWordWrapEnabled() { return wordWrap; }

    /** Size of the colour mark; 0 draws names only. */
    public void setFormSize(float size) { formSize = size; }
    public float getFormSize() { return formSize; }

    public void setTextSize(float size) { textSize = size; }
    public float getTextSize() { return textSize; }

    /** Distance from the chart's top or bottom edge. */
    public void setYOffset(float offset) { yOffset = offset; }
    public float getYOffset() { return yOffset; }
}
