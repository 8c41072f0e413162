// Stand-in for MPAndroidChart's PieDataSet: the slices of a pie with their colours and how their
// values are placed.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * The slices of a pie. Values drawn outside a slice hang on a line: part 1 runs outwards from
 * part1OffsetPercentage of the radius to (1 + part1Length) radii, part 2 runs part2Length radii
 * sideways.
 */
public class PieDataSet extends DataSet<PieEntry> {
    public enum ValuePosition { INSIDE_SLICE, OUTSIDE_SLICE }

    private float sliceSpace;
    private float selectionShift = 12f;
    private float valueLinePart1OffsetPercentage = 75f;
    private float valueLinePart1Length = 0.3f;
    private float valueLinePart2Length = 0.4f;
    private int valueLineColor = 0xFF000000;
    private ValuePosition yValuePosition = ValuePosition.INSIDE_SLICE;

    public PieDataSet(List<PieEntry> entries, String label) {
        super(entries, label);
    }

    /** Gap between slices, in dp. */
    public void setSliceSpace(float space) { sliceSpace = space; }
    public float getSliceSpace() { return sliceSpace; }

    /** How far a selected slice moves out, in dp. The stand-in has no selection, so it is only kept. */
    public void setSelectionShift(float shift) { selectionShift = shift; }
    public void setValueLinePart1OffsetPercentage(float percent) { valueLinePart1OffsetPercentage = percent; }
    public float getValueLinePart1OffsetPercentage() { return valueLinePart1OffsetPercentage; }

    public void setValueLinePart1Length(float length) { valueLinePart1Length = length; }
    public float getValueLinePart1Length() { return valueLinePart1Length; }

    public void setValueLinePart2Length(float length) { valueLinePart2Length = length; }
    public float getValueLinePart2Length() { return valueLinePart2Length; }

    public void setValueLineColor(int color) { valueLineColor = color; }
    public int getValueLineColor() { return valueLineColor; }

    public void setYValuePosition(ValuePosition position) { yValuePosition = position; }
    public ValuePosition getYValuePosition() { return yValuePosition; }
}
