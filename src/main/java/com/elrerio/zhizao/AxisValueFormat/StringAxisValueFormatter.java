/*
 * Maps x-axis positions to entries of the labels list. The list is held by reference, so changes
 * made to it later are seen by later calls.
 */
package com.elrerio.zhizao.AxisValueFormat;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

/**
 * X轴文字标签：坐标值取整后作为下标，显示标签列表中对应的文字；下标在列表之外（或该项为 null）时显示空串。
 */
public class StringAxisValueFormatter implements IAxisValueFormatter {
    private final List<String> mLabels;

    public StringAxisValueFormatter(List<String> labels) {
        mLabels = labels;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The cast truncates toward zero: 2.7 gives label 2, but -0.5 also gives index 0. That is
        // why the check below tests value < 0 and not index, so -0.5 yields "".
        int index = (int) value;
        if (value < 0 || index >= mLabels.size() || mLabels.get(index) == null) {
            return "";
        }
        return mLabels.get(index);
    }
}
