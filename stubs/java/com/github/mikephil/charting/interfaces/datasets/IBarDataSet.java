// Stand-in for MPAndroidChart's IBarDataSet: what BarData and BarChart read from a bar data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

/**
 * A bar data set as BarData and BarChart read it. BarDataSet is its implementation.
 */
public interface IBarDataSet {
    String getLabel();

    int getEntryCount();

    BarEntry getEntryForIndex(int index);

    int getColor(int index);

    int getValueTextColor(int index);
}
