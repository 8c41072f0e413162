// Stand-in for MPAndroidChart's DataSet: the part BarDataSet and PieDataSet share (label, entries,
// colours, value text colours).
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A named list of entries with their colours. Colour lists repeat when there are more entries
 * than colours.
 */
public abstract class DataSet<T extends Entry> {
    private final String label;
    private List<T> entries;
    private final List<Integer> colors = new ArrayList<>();
    private final List<Integer> valueTextColors = new ArrayList<>();
    private boolean drawValues = true;

    public DataSet(List<T> entries, String label) {
        this.entries = entries;
        this.label = label;
        colors.add(0xFF8CEAFF);
        valueTextColors.add(0xFF000000);
    }

    public String getLabel() { return label; }
    public int getEntryCount() { return entries.size(); }
    public T getEntryForIndex(int index) { return entries.get(index); }

    /** Replaces the entries; the owning data's notifyDataChanged() updates its ranges. */
    public void setValues(List<T> values) { entries = values; }

    public void setColor(int color) {
        colors.clear();
        colors.add(color);
    }

    public void setColors(List<Integer> colors) {
        this.colors.clear();
        this.colors.addAll(colors);
    }

    /** Colour of the entry at index. */
    public int getColor(int index) { return colors.get(index % colors.size()); }

    public void setValueTextColor(int color) {
        valueTextColors.clear();
        valueTextColors.add(color);
    }

    public void setValueTextColors(List<Integer> colors) {
        valueTextColors.clear();
        valueTextColors.addAll(colors);
    }

    /** Colour of the value text of the entry at index. */
    public int getValueTextColor(int index) { return valueTextColors.get(index % valueTextColors.size()); }

    public void setDrawValues(boolean enabled) { drawValues = enabled; }
    public boolean isDrawValuesEnabled() { return drawValues; }
}
