// Stand-in for MPAndroidChart's PieEntry: one pie slice, its value and its label.
package com.github.mikephil.charting.data;

/**
 * One pie slice: its value (kept as the y value) and its label.
 */
public class PieEntry extends Entry {
    private final String label;

    public PieEntry(float value, String label) {
        super(0f, value);
        this.label = label;
    }

    public float getValue() { return getY(); }
    public String getLabel() { return label; }
}
