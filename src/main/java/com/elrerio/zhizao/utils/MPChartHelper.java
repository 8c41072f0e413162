/*
 * Configures MPAndroidChart bar, pie and line chart views with fixed styling, and fills them with
 * entries built from XValueModel lists and parallel value lists. Most public setters style the
 * chart's description, axes and legend, then pass the data to a private helper. That helper either
 * swaps the entries of the chart's existing data sets or, when the chart has none yet, builds new
 * data sets with colors, bar width and a value formatter. Grouped two-series charts size the x
 * axis so each group spans one x unit, and x labels are found by truncating an axis position to a
 * list index. Value lists must be at least as long as the label list, and lists whose first
 * element, minimum or maximum is read must not be empty.
 */
package com.elrerio.zhizao.utils;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import com.ab.util.AbLogUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.elrerio.zhizao.AxisValueFormat.MPChartMarkerView;
import com.elrerio.zhizao.AxisValueFormat.StringAxisValueFormatter;
import com.elrerio.zhizao.R;
import com.elrerio.zhizao.entity.XValueModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Holds only static methods and no fields. Each call works on the chart passed in, so calling a
 * setter again on the same chart reuses that chart's existing data sets instead of building new
 * ones.
 */
public class MPChartHelper {

    /**
     * 设置单柱形
     */
    public static void setBarChart(BarChart mChart,List<XValueModel> xAxisValue, List<Float> values,String showText,float textSize,Integer color) {
        // Single-series bar chart whose bars sit at each XValueModel id. values must have at least
        // as many elements as xAxisValue, and xAxisValue must not be empty, because
        // setBarChartData reads its first id to set where the x axis starts.
        mChart.getDescription().setEnabled(false); // 不显示描述
        mChart.setPinchZoom(true); // 若禁用,分别在x轴和y轴上的缩放
        // The chart shows this text instead of bars when it has no data.
        mChart.setNoDataText("没有数据啦！");
        /* Marker设置 */
        MPChartMarkerView mv = new MPChartMarkerView(mChart.getContext(), R.layout.custom_marker_view);
        /**
         * X轴设置显示位置在底部
         */
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);// 不绘制格网线
        // Granularity 5 keeps labels at least 5 x units apart. With ids 0 to 9, labels appear at
        // most on every fifth bar, even though setLabelCount asks for one label per entry.
        xAxis.setGranularity(5f); // 刻度间隔
        xAxis.setTextSize(textSize);
        xAxis.setLabelCount(xAxisValue.size());
        xAxis.setCenterAxisLabels(true);
        // Rotating labels 45 degrees lets longer labels fit without overlapping; the extra bottom
        // offset set later adds space beneath them.
        xAxis.setLabelRotationAngle(45);
        /**
         * Y轴默认显示在左边，右边不显示
         */
        YAxis axisLeft = mChart.getAxisLeft();
        axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        axisLeft.setAxisMinimum(0f); // this replaces setStartAtZero(true)
        axisLeft.setDrawGridLines(false);// 不绘制格网线
        axisLeft.setDrawLabels(false); // no axis labels
        axisLeft.setDrawAxisLine(false); // no axis line

        YAxis yAxisRight = mChart.getAxisRight();
        // Only the left axis stays enabled. Its labels, line and grid are hidden, so it serves
        // only to fix the zero baseline.
        yAxisRight.setEnabled(false);

        /**
         * 设置图例显示在：图表上方居中，水平放置
         */
        Legend legend = mChart.getLegend();
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        legend.setForm(Legend.LegendForm.SQUARE);
        // Form size 0 draws no square marker in the legend, so the legend shows only the data set
        // label text.
        legend.setFormSize(0);
        legend.setTextSize(14);

        // Data is attached before setFitBars and the animation, so both of those act on the new
        // entries. The extra offsets add 10 and 30 dp below and above the plot.
        setBarChartData(mChart, xAxisValue, values,showText,color);
        mChart.setExtraBottomOffset(10);
        mChart.setExtraTopOffset(30f);
        mChart.setFitBars(true); // make the x-axis fit exactly all bars
        mChart.animateX(1500);// 立即执行的动画,x轴
    }

    /**
     * Builds one entry per label: x is the label's id and y is the value at the same index. A
     * values list shorter than xAxisValue throws IndexOutOfBoundsException. Each label value is
     * logged through AbLogUtil as the loop runs.
     */
    private static void setBarChartData(BarChart mChart, List<XValueModel> xAxisValue, List<Float> values,String showText,Integer color) {
        ArrayList<BarEntry> barEntries = new ArrayList<>();
        for (int i = 0; i < xAxisValue.size(); i++) {
            barEntries.add(new BarEntry(xAxisValue.get(i).getId(), values.get(i)));
            AbLogUtil.e("Bar","Bar====>"+i+"Value="+xAxisValue.get(i).getValue());
        }
        BarDataSet barDataSet;
        // When the chart already holds data, only the entries of its first data set are replaced
        // and the chart is notified. The label, color, text size and formatter from the first call
        // stay in place, so showText and color have no effect on later calls.
        if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {
            barDataSet = (BarDataSet) mChart.getData().getDataSetByIndex(0);
            barDataSet.setValues(barEntries);
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            barDataSet = new BarDataSet(barEntries, showText);
            // A null color falls back to the R.color.bar resource, resolved against the chart's
            // own context.
            if (color==null){
                barDataSet.setColor(ContextCompat.getColor(mChart.getContext(), R.color.bar));
            }
            else{
                barDataSet.setColor(color);
            }
            // 添加柱子到dataSet
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(barDataSet);
            // 创建bar data并添加dataSet
            BarData barData = new BarData(dataSets);
            barData.setValueTextSize(10f);
            barData.setBarWidth(.65f);
            // This chart has a single data set at index 0, so its values always go through
            // NumberUtils.formatPrice1. The two-decimal StringUtils branch applies only to data
            // sets at other indexes.
            barData.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    if (dataSetIndex==0){
                        return NumberUtils.formatPrice1(value);
                    }else{
                        return StringUtils.double2String(value,2);
                    }

                }
            });
            // 把barData设置到图表
            mChart.setData(barData);
        }
        // Runs on both paths, so the 0.65 width set at creation is replaced by 0.45 x units. It is
        // applied after setData so that it reaches the data the chart actually holds.
        mChart.getBarData().setBarWidth(0.45f);
        // The x axis starts at the first label's id. This throws IndexOutOfBoundsException when
        // xAxisValue is empty.
        mChart.getXAxis().setAxisMinimum(xAxisValue.get(0).getId());
    }

    /**
     * @Description: 设置只有一个柱子的柱形图，按正负值区分颜色
     */
    public static void setPositiveNegativeBarChart(final BarChart mChart, List<XValueModel> xAxisValue, List<Float> values,String showText) {

        // 默认属性
        mChart.setDrawBarShadow(false); // 设置为true：设置正负的时候有背景阴影 false：就没有
        // Single-series chart in which each label owns one x unit, from 0 up to the label count.
        // setData draws each bar at the centre of its unit. Values print above the bars, and a
        // zero line separates positive bars from negative ones.
        mChart.setDrawValueAboveBar(true); // 设置为true：设置数据显示在柱子上面
        mChart.getDescription().setEnabled(false); // 设置图表的描述
        mChart.setPinchZoom(false); // 设置按比例放缩柱状图
        mChart.setDrawGridBackground(false);
        mChart.setExtraBottomOffset(10f);
        mChart.setExtraTopOffset(30f);

        /* Marker设置 */
        MPChartMarkerView mv = new MPChartMarkerView(mChart.getContext(), R.layout.custom_marker_view);

        // 设置x轴的数据
        ArrayList<String> xValues = new ArrayList<>();
        // Collects the label strings in list order, so the label for index i describes the bar
        // built from element i in setData.
        for (int i = 0; xAxisValue.size() > i; i++) {
            xValues.add(xAxisValue.get(i).getValue());
        }

        // The label formatter below reads this separate list. An axis position p therefore shows
        // the label at index (int) p.
        final List<String> xLabels = new ArrayList<>(xValues);
        StringAxisValueFormatter xAxisFormat = new StringAxisValueFormatter(xValues);

        /**
         * X轴设置显示位置在底部
         */
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextSize(11);
        xAxis.setAxisMinimum(0);
        // A range of 0 to size gives one unit per label. With 4 labels and ids 0 to 3, the axis
        // spans 0 to 4 and the bars, placed at id plus 0.5, land at 0.5, 1.5, 2.5 and 3.5.
        xAxis.setAxisMaximum(xAxisValue.size());
        // 自定义X轴的显示格式
        xAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // A position that is negative, at or past the list size, or whose label is null
                // gives an empty string. The cast truncates, so a centred position such as 2.5
                // reads index 2. A label longer than 10 characters is cut to its first 10
                // characters plus "...", so a 14-character name shows 10 characters followed by
                // the dots.
                if (xLabels.size() > value && value >= 0 && xLabels.get((int) value) != null) {
                    String label = xLabels.get((int) value);
                    if (label.length() > 10) {
                        label = label.substring(0, 10) + "...";
                    }
                    return label;
                } else {
                    return "";
                }
            }
        });
        // Centred labels with granularity 1 place one label mid-way through each unit, in line
        // with the bars at id plus 0.5.
        xAxis.setCenterAxisLabels(true);
        xAxis.setGranularity(1); // 刻度间隔
        xAxis.setLabelCount(xAxisValue.size());
        xAxis.setLabelRotationAngle(45);

        /**
         * Y轴默认显示在左边，右边不显示
         */
        YAxis axisLeft = mChart.getAxisLeft();

        axisLeft.setDrawLabels(false); // no axis labels
        // Adds 25 percent of the axis range above the highest bar and below the lowest one, which
        // leaves space for values printed outside the bar ends.
        axisLeft.setSpaceTop(25f); // 纵向坐标的顶部空出一段区域
        axisLeft.setSpaceBottom(25f); // 纵向坐标的底部空出一段区域
        axisLeft.setDrawAxisLine(false); // no axis line
        axisLeft.setDrawGridLines(false);// 不绘制格网线
        // The zero line stays visible even though the axis line and grid are off, so negative bars
        // visibly hang below it.
        axisLeft.setDrawZeroLine(true); // draw a zero line
        axisLeft.setZeroLineColor(Color.DKGRAY);
        axisLeft.setZeroLineWidth(1f);

        YAxis axisRight = mChart.getAxisRight();
        axisRight.setEnabled(false);

        /**
         * 设置图例显示在：图表上方居中，水平放置
         */
        Legend legend = mChart.getLegend();
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        legend.setForm(Legend.LegendForm.SQUARE);
        legend.setFormSize(0);
        legend.setTextSize(14);
        // Moves the legend 2 dp relative to its default vertical position.
        legend.setYOffset(-2f); // 图例垂直方向偏移

        setData(mChart, xAxisValue, values,showText);
    }

    /**
     * @Description: 按正负值设置柱子颜色
     */
    private static void setData(BarChart mChart, List<XValueModel> xAxisValue, List<Float> yAxisValues,String showText) {

        // y轴的数据
        ArrayList<BarEntry> yValues = new ArrayList<>();
        // One color is added per entry, chosen by the sign of its value. The same list is passed
        // for both bar fill and value text, so entry i takes color i for both.
        List<Integer> colors = new ArrayList<Integer>();
        int below = Color.rgb(26, 142, 217);
        int over = Color.rgb(26, 142, 217);

        for (int i = 0; i < xAxisValue.size(); i++) {
            // Adding 0.5 centres each bar in its unit slot. yAxisValues must be at least as long
            // as xAxisValue, or the loop throws IndexOutOfBoundsException.
            BarEntry barEntry = new BarEntry(xAxisValue.get(i).getId() + 0.5f, yAxisValues.get(i));
            yValues.add(barEntry);
            // Zero counts as non-negative and takes the over color.
            if (yAxisValues.get(i) >= 0) {
                colors.add(over);
            } else {
                colors.add(below);
            }

        }

        BarDataSet barDataSet;
        // On the update path only the entries change. The per-entry colors are applied only when
        // the data set is first built, so on later calls the earlier colors stay matched to
        // entries by index.
        if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {
            barDataSet = (BarDataSet) mChart.getData().getDataSetByIndex(0);
            barDataSet.setValues(yValues);
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            barDataSet = new BarDataSet(yValues, showText);

            // 设置柱形图颜色
            barDataSet.setColors(colors);
            // Value text color follows each bar's color, index for index.
            barDataSet.setValueTextColors(colors); // 设置所有图标中的文字的颜色.

            // 添加柱子到dataSet
            BarData barData = new BarData(barDataSet);
            // The value text here is larger than in the other bar charts, 13 instead of 10.
            barData.setValueTextSize(13f);
            barData.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    if (dataSetIndex==0){
                        return NumberUtils.formatPrice1(value);
                    }else{
                        return StringUtils.double2String(value,2);
                    }

                }
            });
            barData.setBarWidth(.45f);
            // 把barData设置到图表
            mChart.setData(barData);
            // A redraw is requested here only on the creation path.
            mChart.invalidate();
        }
    }


    /**
     * 设置两个柱形图
     */
    public static void setTwoBarChart(BarChart mChart,List<XValueModel> XValue, List<Float> YValue1, List<Float> YValue2,String Ylable1,String Ylable2,boolean type) {
        // Grouped chart with two bars per label. When type is false the data is built by
        // setTwoBarChartData; when true, by setTwoBarChartTypeData, which differs only in the two
        // fill colors it sets at creation. Both value lists must be non-empty, because their
        // minimum and maximum are read below.
        mChart.getDescription().setEnabled(false); // 不显示描述
        mChart.setPinchZoom(true); // 若禁用,分别在x轴和y轴上的缩放
        mChart.setExtraBottomOffset(10);
        mChart.setExtraTopOffset(30f);
        mChart.setNoDataText("没有数据啦！");

        // Touch and drag are enabled so a user can pan across groups that do not fit the width.
        mChart.setTouchEnabled(true);
        mChart.setDragEnabled(true);

        /* Marker设置 */
        MPChartMarkerView mv = new MPChartMarkerView(mChart.getContext(), R.layout.custom_marker_view);

        /**
         * X轴设置显示位置在底部
         */
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);// 不绘制格网线
        xAxis.setGranularity(1f); // 刻度间隔
        xAxis.setLabelCount(11);
        xAxis.setCenterAxisLabels(true);
        // Labels are rotated 90 degrees so long category names run vertically. Setting 11 requests
        // that many labels from the axis.
        xAxis.setLabelRotationAngle(90);
        /**
         * Y轴默认显示在左边，右边不显示
         */
        YAxis axisLeft = mChart.getAxisLeft();
        axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        axisLeft.setDrawGridLines(false);// 不绘制格网线
        axisLeft.setDrawLabels(false); // no axis labels
        axisLeft.setDrawAxisLine(false); // no axis line
        //计算表格最大值，最小值
        Float ymin_C=Collections.min(YValue1);
        Float ymin_I= Collections.min(YValue2);

        Float ymax_C=Collections.max(YValue1);
        Float ymax_I=Collections.max(YValue2);


        // The y range runs from a tenth of the lowest value to 110 percent of the highest value
        // across both series. With values from 50 to 200, the axis spans 5 to 220, leaving space
        // above the tallest bar for its value text.
        Float minY=ymin_C<ymin_I?ymin_C:ymin_I;
        Float maxY=ymax_C>ymax_I?ymax_C:ymax_I;
        minY=(float) (minY*0.1);
        maxY=(float) (maxY*1.1);

        axisLeft.setAxisMaximum(maxY);
        axisLeft.setAxisMinimum(minY);

        YAxis yAxisRight = mChart.getAxisRight();
        // The right axis is switched off, so only the left axis bounds computed above govern the
        // bar heights.
        yAxisRight.setEnabled(false);

        /**
         * 设置图例显示在：图表上方居中，水平放置
         */
        Legend legend = mChart.getLegend();
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        legend.setForm(Legend.LegendForm.SQUARE);
        // The legend keeps its default marker size here, unlike the single-series charts that hide
        // it, so each series shows its color square.
        legend.setTextSize(12);

        if (!type){
            setTwoBarChartData(mChart, XValue, YValue1,YValue2,Ylable1,Ylable2);
        }else{
            setTwoBarChartTypeData(mChart, XValue, YValue1,YValue2,Ylable1,Ylable2);
        }
        // The animation and invalidate run after the data helper, so they act on the bars once
        // they are grouped.
        mChart.animateX(1500);// 立即执行的动画,x轴
        mChart.invalidate();
    }

    public static void setTwoBarChart(BarChart mChart,List<XValueModel> XValue, List<Float> YValue1, List<Float> YValue2,String Ylable1,String Ylable2,boolean type,int Yproportion1) {
        // Same styling as the other overload, except that it requests 9 x labels. Yproportion1 is
        // only passed on to the data helpers, which divide series 0 values by it when formatting
        // the printed text. Bar heights and the y range computed here still use the raw values.
        mChart.getDescription().setEnabled(false); // 不显示描述
        mChart.setPinchZoom(true); // 若禁用,分别在x轴和y轴上的缩放
        mChart.setExtraBottomOffset(10);
        mChart.setExtraTopOffset(30f);
        mChart.setNoDataText("没有数据啦！");

        mChart.setTouchEnabled(true);
        mChart.setDragEnabled(true);

        /* Marker设置 */
        MPChartMarkerView mv = new MPChartMarkerView(mChart.getContext(), R.layout.custom_marker_view);

        /**
         * X轴设置显示位置在底部
         */
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);// 不绘制格网线
        xAxis.setGranularity(1f); // 刻度间隔
        xAxis.setLabelCount(9);
        xAxis.setCenterAxisLabels(true);
        xAxis.setLabelRotationAngle(90);
        /**
         * Y轴默认显示在左边，右边不显示
         */
        YAxis axisLeft = mChart.getAxisLeft();
        axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        axisLeft.setDrawGridLines(false);// 不绘制格网线
        axisLeft.setDrawLabels(false); // no axis labels
        axisLeft.setDrawAxisLine(false); // no axis line
        //计算表格最大值，最小值
        Float ymin_C=Collections.min(YValue1);
        Float ymin_I= Collections.min(YValue2);

        Float ymax_C=Collections.max(YValue1);
        Float ymax_I=Collections.max(YValue2);


        Float minY=ymin_C<ymin_I?ymin_C:ymin_I;
        Float maxY=ymax_C>ymax_I?ymax_C:ymax_I;
        minY=(float) (minY*0.1);
        maxY=(float) (maxY*1.1);

        axisLeft.setAxisMaximum(maxY);
        axisLeft.setAxisMinimum(minY);

        YAxis yAxisRight = mChart.getAxisRight();
        yAxisRight.setEnabled(false);

        /**
         * 设置图例显示在：图表上方居中，水平放置
         */
        Legend legend = mChart.getLegend();
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        legend.setForm(Legend.LegendForm.SQUARE);
        legend.setTextSize(12);

        if (!type){
            setTwoBarChartData(mChart, XValue, YValue1,YValue2,Ylable1,Ylable2,Yproportion1);
        }else{
            setTwoBarChartTypeData(mChart, XValue, YValue1,YValue2,Ylable1,Ylable2,Yproportion1);
        }
        mChart.animateX(1500);// 立即执行的动画,x轴
        mChart.invalidate();
    }

    /**
     * Pairs barData1 and barData2 by index into two entry lists, each at the label's id. The loop
     * length is barData1's size, so xAxisValue and barData2 must each be at least that long.
     */
    private static void setTwoBarChartData(BarChart mChart,final List<XValueModel> xAxisValue, List<Float> barData1, List<Float> barData2, String Ylabel1,String Ylabel2) {
        // bar entries
        ArrayList<BarEntry> barEntries1 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> barEntries2 = new ArrayList<BarEntry>();
        for (int i = 0; i < barData1.size(); i++) {
            barEntries1.add(new BarEntry(xAxisValue.get(i).getId(), barData1.get(i)));
            barEntries2.add(new BarEntry(xAxisValue.get(i).getId(), barData2.get(i)));
        }

        BarDataSet barDataSet1, barDataSet2;
        // The update path assumes the chart already holds two data sets from an earlier grouped
        // call. It replaces only their entries, so the colors, labels and formatter from creation
        // stay.
        if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {
            barDataSet1 = (BarDataSet) mChart.getData().getDataSetByIndex(0);
            barDataSet2 = (BarDataSet) mChart.getData().getDataSetByIndex(1);
            barDataSet1.setValues(barEntries1);
            barDataSet2.setValues(barEntries2);
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {
            // Ylabel1 and Ylabel2 become the legend texts of the two series.
            barDataSet1 = new BarDataSet(barEntries1, Ylabel1);
            barDataSet2 = new BarDataSet(barEntries2, Ylabel2);

            // 设置柱形图颜色
            barDataSet1.setColor(Color.rgb(181, 228, 255));
            barDataSet2.setColor(Color.rgb(255, 152, 0));
            barDataSet1.setValueTextColor(Color.rgb(21, 110, 138));
            barDataSet2.setValueTextColor(Color.rgb(21, 110, 138));

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();

            dataSets.add(barDataSet1); // 添加第一个柱形图的y轴数据
            dataSets.add(barDataSet2); // 添加第二个柱形图的y轴数据
            BarData barData = new BarData(dataSets);
            // 设置柱形图Text
            barData.setValueTextSize(10f);

            // 设置柱形图宽度
            barData.setBarWidth(.9f);
            // Series 0 values are formatted with NumberUtils.formatPrice1, and series 1 values
            // with StringUtils.double2String to 2 decimals, so the two bars in a group can print
            // in different formats.
            barData.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    if (dataSetIndex==0){
                        return NumberUtils.formatPrice1(value);
                    }else{
                        return StringUtils.double2String(value,2);
                    }

                }
            });
            // 把barData设置到图表
            mChart.setData(barData);
        }
        // Runs on both paths and replaces the 0.9 width set at creation. It must come before
        // getGroupWidth and groupBars below, because both of them read the current bar width.
        mChart.getBarData().setBarWidth(0.45f);
        mChart.getXAxis().setAxisMinimum(xAxisValue.get(0).getId());
        // The group width is 2 × (0.45 + 0.03) + 0.04 = 1.0, so each label's pair of bars fills
        // exactly one x unit. With 6 labels starting at id 0, the axis ends at 6.
        mChart.getXAxis().setAxisMaximum(mChart.getBarData().getGroupWidth(0.04f, 0.03f) * xAxisValue.size() + xAxisValue.get(0).getId());
        // Lays the groups out side by side starting at the first id, using the same spaces as the
        // width calculation. This replaces the x positions the entries were built with.
        mChart.groupBars(xAxisValue.get(0).getId(), 0.04f, 0.03f);
        mChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // With centred labels, each group's label sits mid-group, for example at 2.5,
                // which truncates to index 2. Negative positions, positions at or past the list
                // size, and null values give an empty string. A label longer than 12 characters is
                // cut to its first 12 characters plus "...".
                if (xAxisValue.size() > value && value >= 0 && xAxisValue.get((int) value).getValue() != null) {
                    String label = xAxisValue.get((int) value).getValue();
                    if (label.length() > 12) {
                        label = label.substring(0, 12) + "...";
                    }
                    return label;
                } else {
                    return "";
                }
            }
        });
    }
    /**
     * Same as the overload above, except that the series 0 value text is scaled by Yproportion1
     * inside the formatter.
     */
    private static void setTwoBarChartData(BarChart mChart,final List<XValueModel> xAxisValue, List<Float> barData1, List<Float> barData2, String Ylabel1,String Ylabel2,int Yproportion1) {
        // bar entries
        ArrayList<BarEntry> barEntries1 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> barEntries2 = new ArrayList<BarEntry>();
        for (int i = 0; i < barData1.size(); i++) {
            // The same pairing rule applies: barData1 sets the loop length, and the other two
            // lists must be at least that long.
            barEntries1.add(new BarEntry(xAxisValue.get(i).getId(), barData1.get(i)));
            barEntries2.add(new BarEntry(xAxisValue.get(i).getId(), barData2.get(i)));
        }

        BarDataSet barDataSet1, barDataSet2;
        if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {
            barDataSet1 = (BarDataSet) mChart.getData().getDataSetByIndex(0);
            barDataSet2 = (BarDataSet) mChart.getData().getDataSetByIndex(1);
            barDataSet1.setValues(barEntries1);
            barDataSet2.setValues(barEntries2);
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {
            barDataSet1 = new BarDataSet(barEntries1, Ylabel1);
            barDataSet2 = new BarDataSet(barEntries2, Ylabel2);

            // 设置柱形图颜色
            barDataSet1.setColor(Color.rgb(181, 228, 255));
            barDataSet2.setColor(Color.rgb(255, 152, 0));
            barDataSet1.setValueTextColor(Color.rgb(21, 110, 138));
            barDataSet2.setValueTextColor(Color.rgb(21, 110, 138));

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();

            dataSets.add(barDataSet1); // 添加第一个柱形图的y轴数据
            dataSets.add(barDataSet2); // 添加第二个柱形图的y轴数据
            BarData barData = new BarData(dataSets);
            // 设置柱形图Text
            barData.setValueTextSize(10f);
            // 设置柱形图宽度
            barData.setBarWidth(.9f);
            barData.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    if (dataSetIndex==0){
                        // Only the printed text of series 0 is scaled. With Yproportion1 set to
                        // 10000, a bar of height 25000 prints as formatPrice1(2.5). The division
                        // is done in float, so a Yproportion1 of zero yields Infinity or NaN
                        // rather than an exception.
                        return NumberUtils.formatPrice1(value/Yproportion1);
                    }else{
                        return StringUtils.double2String(value,2);
                    }

                }
            });
            // 把barData设置到图表
            mChart.setData(barData);
        }
        mChart.getBarData().setBarWidth(0.45f);
        mChart.getXAxis().setAxisMinimum(xAxisValue.get(0).getId());
        // The same one-unit-per-group sizing as above: 2 × (0.45 + 0.03) + 0.04 = 1.0 per label.
        mChart.getXAxis().setAxisMaximum(mChart.getBarData().getGroupWidth(0.04f, 0.03f) * xAxisValue.size() + xAxisValue.get(0).getId());
        mChart.groupBars(xAxisValue.get(0).getId(), 0.04f, 0.03f);
        mChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (xAxisValue.size() > value && value >= 0 && xAxisValue.get((int) value).getValue() != null) {
                    String label = xAxisValue.get((int) value).getValue();
                    if (label.length() > 12) {
                        label = label.substring(0, 12) + "...";
                    }
                    return label;
                } else {
                    return "";
                }
            }
        });
    }

    /**
     * Builds the grouped data exactly as setTwoBarChartData does. Only the two fill colors applied
     * at creation differ.
     */
    private static void setTwoBarChartTypeData(BarChart mChart,final List<XValueModel> xAxisValue, List<Float> barData1, List<Float> barData2, String Ylabel1,String Ylabel2){
        // bar entries
        ArrayList<BarEntry> barEntries1 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> barEntries2 = new ArrayList<BarEntry>();
        for (int i = 0; i < barData1.size(); i++) {
            barEntries1.add(new BarEntry(xAxisValue.get(i).getId(), barData1.get(i)));
            barEntries2.add(new BarEntry(xAxisValue.get(i).getId(), barData2.get(i)));
        }

        BarDataSet barDataSet1, barDataSet2;
        // The update path replaces the entries of data sets 0 and 1 and keeps everything else from
        // the first call, including these colors.
        if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {
            barDataSet1 = (BarDataSet) mChart.getData().getDataSetByIndex(0);
            barDataSet2 = (BarDataSet) mChart.getData().getDataSetByIndex(1);
            barDataSet1.setValues(barEntries1);
            barDataSet2.setValues(barEntries2);
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {
            barDataSet1 = new BarDataSet(barEntries1, Ylabel1);
            barDataSet2 = new BarDataSet(barEntries2, Ylabel2);

            // 设置柱形图颜色
            barDataSet1.setColor(Color.rgb(39, 161, 230));
            barDataSet2.setColor(Color.rgb(181, 74, 195));
            barDataSet1.setValueTextColor(Color.rgb(21, 110, 138));
            barDataSet2.setValueTextColor(Color.rgb(21, 110, 138));

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();

            dataSets.add(barDataSet1); // 添加第一个柱形图的y轴数据
            dataSets.add(barDataSet2); // 添加第二个柱形图的y轴数据
            BarData barData = new BarData(dataSets);
            // 设置柱形图Text
            barData.setValueTextSize(10f);
            // 设置柱形图宽度
            barData.setBarWidth(.9f);
            barData.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    if (dataSetIndex==0){
                        return NumberUtils.formatPrice1(value);
                    }else{
                        return StringUtils.double2String(value,2);
                    }

                }
            });
            // 把barData设置到图表
            mChart.setData(barData);
        }
        mChart.getBarData().setBarWidth(0.45f);
        mChart.getXAxis().setAxisMinimum(xAxisValue.get(0).getId());
        // Sets the axis end to the first id plus one unit per label, matching the group layout
        // that groupBars applies on the next line.
        mChart.getXAxis().setAxisMaximum(mChart.getBarData().getGroupWidth(0.04f, 0.03f) * xAxisValue.size() + xAxisValue.get(0).getId());
        mChart.groupBars(xAxisValue.get(0).getId(), 0.04f, 0.03f);
        mChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (xAxisValue.size() > value && value >= 0 && xAxisValue.get((int) value).getValue() != null) {
                    String label = xAxisValue.get((int) value).getValue();
                    if (label.length() > 12) {
                        label = label.substring(0, 12) + "...";
                    }
                    return label;
                } else {
                    return "";
                }
            }
        });

    }

    /**
     * The type-palette variant with series 0 value text divided by Yproportion1. It follows the
     * same float-division rule, so a zero divisor gives Infinity or NaN.
     */
    private static void setTwoBarChartTypeData(BarChart mChart,final List<XValueModel> xAxisValue, List<Float> barData1, List<Float> barData2, String Ylabel1,String Ylabel2,int Yproportion1) {
        // bar entries
        ArrayList<BarEntry> barEntries1 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> barEntries2 = new ArrayList<BarEntry>();
        for (int i = 0; i < barData1.size(); i++) {
            barEntries1.add(new BarEntry(xAxisValue.get(i).getId(), barData1.get(i)));
            barEntries2.add(new BarEntry(xAxisValue.get(i).getId(), barData2.get(i)));
        }

        BarDataSet barDataSet1, barDataSet2;
        if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {
            barDataSet1 = (BarDataSet) mChart.getData().getDataSetByIndex(0);
            barDataSet2 = (BarDataSet) mChart.getData().getDataSetByIndex(1);
            barDataSet1.setValues(barEntries1);
            barDataSet2.setValues(barEntries2);
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {
            barDataSet1 = new BarDataSet(barEntries1, Ylabel1);
            barDataSet2 = new BarDataSet(barEntries2, Ylabel2);

            // 设置柱形图颜色
            barDataSet1.setColor(Color.rgb(39, 161, 230));
            barDataSet2.setColor(Color.rgb(181, 74, 195));
            barDataSet1.setValueTextColor(Color.rgb(21, 110, 138));
            barDataSet2.setValueTextColor(Color.rgb(21, 110, 138));

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();

            dataSets.add(barDataSet1); // 添加第一个柱形图的y轴数据
            dataSets.add(barDataSet2); // 添加第二个柱形图的y轴数据
            BarData barData = new BarData(dataSets);
            // 设置柱形图Text
            barData.setValueTextSize(10f);
            // 设置柱形图宽度
            barData.setBarWidth(.9f);
            barData.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    if (dataSetIndex==0){
                        return NumberUtils.formatPrice1(value/Yproportion1);
                    }else{
                        return StringUtils.double2String(value,2);
                    }

                }
            });
            // 把barData设置到图表
            mChart.setData(barData);
        }
        mChart.getBarData().setBarWidth(0.45f);
        mChart.getXAxis().setAxisMinimum(xAxisValue.get(0).getId());
        mChart.getXAxis().setAxisMaximum(mChart.getBarData().getGroupWidth(0.04f, 0.03f) * xAxisValue.size() + xAxisValue.get(0).getId());
        // groupBars must follow the width and axis settings, because it reads the 0.45 bar width
        // when placing each pair.
        mChart.groupBars(xAxisValue.get(0).getId(), 0.04f, 0.03f);
        mChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (xAxisValue.size() > value && value >= 0 && xAxisValue.get((int) value).getValue() != null) {
                    String label = xAxisValue.get((int) value).getValue();
                    if (label.length() > 12) {
                        label = label.substring(0, 12) + "...";
                    }
                    return label;
                } else {
                    return "";
                }
            }
        });

    }

    /**
     * 饼形图的
     */

    public static void setPieChart(PieChart mChart,Map<String,Float> dataMap,String centerText,boolean showLegend){
        // Donut chart with slice labels hidden. setPieChartData is passed false, so no values are
        // drawn either, and slices can be told apart only through the legend when showLegend is
        // true.
        mChart.setUsePercentValues(true);//如果使用百分比则在饼图中显示的是百分比
        mChart.getDescription().setEnabled(false);//描述标签

        mChart.setExtraOffsets(15, 15, 15, 15);//设置饼状外部位置
        mChart.setCenterText(centerText);//设置中心文字
        mChart.setCenterTextSize(22f);//设置中心文字大小
        mChart.setDrawCenterText(false);
        mChart.setNoDataText("暂无数据");

        // setDrawCenterText is called with false and then true. The later call wins, so centerText
        // is shown inside the hole.
        mChart.setDrawCenterText(true);//设置中心是否存在
        mChart.setRotationAngle(120f);//设置饼状旋转角度
        mChart.setDrawHoleEnabled(true);//设置饼状中心的空洞
        mChart.setRotationEnabled(false);//设置是否饼图可以通过旋转
        // Slice names are not drawn on the slices themselves; they appear only as legend entries.
        mChart.setDrawEntryLabels(false);

        // Hole radius is a percentage of the pie radius, so 80 leaves a ring one fifth of the
        // radius thick around the center text.
        mChart.setHoleRadius(80);//中心空洞半径
        Legend legend = mChart.getLegend(); //设置比例图标示，就是那个一组y的value的
        if (showLegend){
            legend.setEnabled(true);
            legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);//设置下标显示位置
            legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            legend.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
            legend.setDrawInside(false);
            // Word wrap lets a long list of slice names continue on further legend lines instead
            // of running past the chart edge.
            legend.setWordWrapEnabled(true);
            legend.setForm(Legend.LegendForm.CIRCLE);//设置下标为圆形标记

        } else{
            legend.setEnabled(false);
        }


        setPieChartData( mChart,dataMap, false);
        // Animates after the data is set, so the slices grow in with ease-in-out timing over 1500
        // ms.
        mChart.animateX(1500, Easing.EasingOption.EaseInOutQuad);//设置x轴动画

    }


    /**
     * 可选是否使用百分比的饼形图
     */
    public static void setPieChart2(PieChart mChart,Map<String,Float> dataMap,String centerText,boolean showLegend,boolean usePercent){
        // Like setPieChart but with no hole and a wider right offset (25). usePercent controls
        // both the percent conversion and whether values are drawn at all. With usePercent false,
        // the chart shows neither percentages nor raw values.
        mChart.setUsePercentValues(usePercent);//如果使用百分比则在饼图中显示的是百分比
        mChart.getDescription().setEnabled(false);//描述标签
        mChart.setExtraOffsets(15, 15, 25, 15);//设置饼状外部位置
        mChart.setCenterText(centerText);//设置中心文字
        mChart.setNoDataText("暂无数据");
        mChart.setCenterTextSize(22f);//设置中心文字大小
        mChart.setDrawCenterText(false);

        mChart.setDrawCenterText(true);//设置中心是否存在
        mChart.setRotationAngle(120f);//设置饼状旋转角度
        mChart.setDrawHoleEnabled(false);//设置饼状中心的空洞
        mChart.setRotationEnabled(false);//设置是否饼图可以通过旋转
        mChart.setDrawEntryLabels(false);
        mChart.setHoleRadius(80);//中心空洞半径


        Legend legend = mChart.getLegend(); //设置比例图标示，就是那个一组y的value的
        if (showLegend){
            legend.setEnabled(true);
            legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);//设置下标显示位置
            legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            legend.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
            legend.setDrawInside(false);
            legend.setWordWrapEnabled(true);
            legend.setForm(Legend.LegendForm.CIRCLE);//设置下标为圆形标记

        }else{
            legend.setEnabled(false);
        }

        // usePercent is passed on as the draw-values flag, so printed values appear only in
        // percent mode.
        setPieChartData( mChart,dataMap, usePercent);

        mChart.animateX(1500, Easing.EasingOption.EaseInOutQuad);//设置x轴动画
    }




    /**
     * 设置饼形图的数据和颜色
     */
    private static void setPieChartData(PieChart mChart,Map<String, Float> dataMap, boolean type) {
        // One slice per map entry, in the map's own iteration order, with the key as the slice
        // label. An empty map gives a data set with no entries. A null value throws
        // NullPointerException when it is unboxed into PieEntry's float value.
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

        for(Map.Entry<String, Float> entry: dataMap.entrySet()){
            PieEntry p=new PieEntry(entry.getValue(), entry.getKey().toString());
            entries.add(p);
        }

        String label = "";

        // Slice space separates adjacent slices by 3 dp, and the selection shift moves a tapped
        // slice out by 5 dp.
        PieDataSet dataSet = new PieDataSet(entries, label);
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);//设置选择饼的多出的距离
        // add a lot of colors

        ArrayList<Integer> colors = new ArrayList<Integer>();
        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);
        for (int c : ColorTemplate.JOYFUL_COLORS)
            colors.add(c);
        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);
        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);
        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);
        colors.add(ColorTemplate.getHoloBlue());
        dataSet.setColors(colors);//为DataSet设置颜色
        // These value-line settings only take effect when values are drawn outside the slices,
        // which happens only when type is true.
        dataSet.setValueLinePart1OffsetPercentage(80f);//设置值的边线是从饼图的外部或饼图的内部绘制
        dataSet.setValueLinePart1Length(0.3f);
        dataSet.setValueLinePart2Length(0.4f);
        dataSet.setValueLineColor(Color.BLUE);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        // When type is false, no values are drawn on the pie. This is the setting setPieChart
        // always uses.
        dataSet.setDrawValues(type);
        PieData data = new PieData(dataSet);
        // Every value gets a percent sign. The text only appears when type is true, which in
        // setPieChart2 is also when percent conversion is on.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        mChart.setData(data);

        // undo all highlights
        mChart.highlightValues(null);

        mChart.invalidate();
    }
    /**
     * Styles a line chart and starts its 2500 ms x animation. It sets no entries itself. colorId
     * is a color resource id, resolved through context for both the x label text and the left-axis
     * grid lines.
     */
    public static void setSqkLineChart(Context context,LineChart mChart ,Map<String,Float> map,int colorId){
        mChart.setNoDataText("暂无数据");//没有数据的时候显示文本
        //是否绘制网格背景
        mChart.setDrawGridBackground(false);
        mChart.getDescription().setEnabled(false);

        //启动表以上的所有触摸交互
        mChart.setTouchEnabled(true);

        //启用/禁用拖动
        mChart.setDragEnabled(true);

        //启用/禁用缩放
        mChart.setScaleEnabled(false);

        //启用X轴方向的缩放
        mChart.setScaleXEnabled(true);

        // setScaleEnabled(false) above turns off scaling on both axes, and setScaleXEnabled(true)
        // then turns x back on, so only horizontal zoom remains; reversing the two calls would
        // disable all zoom. With pinch zoom off, the axes scale separately.
        mChart.setPinchZoom(false);


        //阈值线，在折线图中以某一个y值为阈值（未添加到坐标轴）
        LimitLine ll = new LimitLine(10, "Index 10");
        ll.setLineWidth(4f);
        ll.enableDashedLine(10f, 10f, 0f);
        ll.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        ll.setTextSize(10f);

        //x轴
        XAxis xAxis = mChart.getXAxis();
        //绘制横轴线
        xAxis.setDrawAxisLine(true);
        //是否绘制网格线，就是竖向的
        xAxis.setDrawGridLines(false);
        //x坐标轴位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Keeps the first and last x labels inside the chart instead of letting them clip at the
        // edges.
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setTextColor(ContextCompat.getColor(context,colorId));
        xAxis.setTextSize(12f);


        //下限阈值线（未添加到坐标轴）
        LimitLine llxAxis = new LimitLine(-30f, "Lower Limit");
        llxAxis.setLineWidth(2f);
        llxAxis.enableDashedLine(10f, 10f, 0f);
        llxAxis.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        llxAxis.setTextSize(10f);

        //y轴
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setSpaceBottom(10f);
        // Clears limit lines left by earlier calls on the same chart, so each setup starts with
        // none on the left axis.
        leftAxis.removeAllLimitLines();
        //最小值为0
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setDrawLimitLinesBehindData(true);
        //不绘制数字
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawAxisLine(false);
        // The left axis keeps its grid lines at their default on state and draws them in the
        // resource color, while its labels and axis line stay hidden.
        leftAxis.setGridColor(ContextCompat.getColor(context,colorId));

        //y轴
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setDrawAxisLine(false);
        //不绘制格网线
        rightAxis.setDrawGridLines(false);
        //不绘制数字
        rightAxis.setDrawLabels(false);
        rightAxis.setAxisMinimum(0);
        rightAxis.setEnabled(false);

        mChart.animateX(2500);

        Legend legend = mChart.getLegend();
        // The legend marks each data set with a short line rather than a square.
        legend.setForm(Legend.LegendForm.LINE);

    }

    /**
     * 单柱形图，X轴显示文字标签
     */
    public static void setBarChart1(BarChart mChart,List<XValueModel> xAxisValue, List<Float> values,String showText,float textSize,Integer color) {
        // Single-series chart whose bars sit at x = 0 to n-1 by list index rather than by id.
        // Labels come from the XValueModel values through StringAxisValueFormatter.
        mChart.getDescription().setEnabled(false); // 不显示描述
        mChart.setPinchZoom(true); // 若禁用,分别在x轴和y轴上的缩放



        /* Marker设置 */
        MPChartMarkerView mv = new MPChartMarkerView(mChart.getContext(), R.layout.custom_marker_view);

        // Label strings are collected in list order, so string i belongs to the bar that
        // setBarChartData1 places at x = i.
        List<String> xValues = new ArrayList<>();
        for(int i=0;xAxisValue.size()>i;i++){
            xValues.add(xAxisValue.get(i).getValue());
        }

        StringAxisValueFormatter xAxisFormat = new StringAxisValueFormatter(xValues);

        /**
         * X轴设置显示位置在底部
         */
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);// 不绘制格网线
        xAxis.setGranularity(1f); // 刻度间隔
        // Granularity 1 lets the axis place a label at every whole x position, one for each bar.
        xAxis.setValueFormatter(xAxisFormat);

        xAxis.setTextSize(textSize);
        xAxis.setLabelCount(xAxisValue.size());
        // Rotating 90 degrees runs each label vertically beneath its bar.
        xAxis.setLabelRotationAngle(90);

        /**
         * Y轴默认显示在左边，右边不显示
         */
        YAxis axisLeft = mChart.getAxisLeft();
        axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        axisLeft.setAxisMinimum(0f); // this replaces setStartAtZero(true)
        axisLeft.setDrawGridLines(false);// 不绘制格网线
        axisLeft.setDrawLabels(false); // no axis labels
        axisLeft.setDrawAxisLine(false); // no axis line

        YAxis axisRight = mChart.getAxisRight();
        axisRight.setEnabled(false);

        Legend legend = mChart.getLegend();
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        legend.setForm(Legend.LegendForm.SQUARE);
        legend.setFormSize(0);
        legend.setTextSize(16);

        // Only values is passed here, so the number of bars follows values.size(). xAxisValue
        // supplies nothing but the label strings.
        setBarChartData1(mChart, values,showText,color);
        mChart.setExtraBottomOffset(10);
        mChart.setExtraTopOffset(30f);
        mChart.setFitBars(true); // make the x-axis fit exactly all bars
        mChart.animateX(1500);// 立即执行的动画,x轴
    }

    /**
     * The entry x is the list index, so values [3, 7, 2] become bars at x 0, 1 and 2. Unlike
     * setBarChartData, this sets no axis minimum and keeps its 0.45 creation width. On later calls
     * only the entries of the first data set are replaced, and the earlier color and formatter
     * stay.
     */
    private static void setBarChartData1(BarChart mChart, List<Float> values,String showText,Integer color) {
        ArrayList<BarEntry> barEntries = new ArrayList<>();
        for (int i = 0; i < values.size(); i++) {
            barEntries.add(new BarEntry(i, values.get(i)));
        }
        BarDataSet barDataSet;
        if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {
            barDataSet = (BarDataSet) mChart.getData().getDataSetByIndex(0);
            barDataSet.setValues(barEntries);
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            barDataSet = new BarDataSet(barEntries, showText);
            if (color==null){
                // A null color falls back to R.color.bar, read from the chart's context, the same
                // rule setBarChartData uses.
                barDataSet.setColor(ContextCompat.getColor(mChart.getContext(), R.color.bar));
            }
            else{
                barDataSet.setColor(color);
            }
            // 添加柱子到dataSet
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(barDataSet);
            // 创建bar data并添加dataSet
            BarData barData = new BarData(dataSets);
            barData.setValueTextSize(10f);
            barData.setBarWidth(.45f);
            barData.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    if (dataSetIndex==0){
                        return NumberUtils.formatPrice1(value);
                    }else{
                        return StringUtils.double2String(value,2);
                    }

                }
            });

            // 把barData设置到图表
            mChart.setData(barData);
        }
    }


    /***
     @Description:设置只有一个柱子的柱形图，按正负值区分颜色
     */
    public static void setPositiveNegativeBarChart1(final BarChart mChart, List<XValueModel> xAxisValue, List<Float> values,String showText) {

        //默认属性
        mChart.setDrawBarShadow(false); //设置为true：设置正负的时候有背景阴影  false：就没有
        // Same single-series layout as setPositiveNegativeBarChart, with bars centred in unit
        // slots from 0 to the label count. The x text is dark grey at size 13 and the legend text
        // is size 16. No x value formatter or rotation is set here, so the labels come from
        // whatever formatter the axis currently has.
        mChart.setDrawValueAboveBar(true); //设置为true：设置数据显示在柱子上面
        mChart.getDescription().setEnabled(false); //设置图表的描述
        mChart.setPinchZoom(false); //设置按比例放缩柱状图 
        mChart.setDrawGridBackground(false);
        mChart.setExtraBottomOffset(10f);
        mChart.setExtraTopOffset(30f);


        /* Marker设置 */
        MPChartMarkerView mv = new MPChartMarkerView(mChart.getContext(), R.layout.custom_marker_view);

        /**
         * X轴设置显示位置在底部
         */
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);


        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextColor(Color.DKGRAY);
        xAxis.setTextSize(13);


        xAxis.setAxisMinimum(0);
        // One x unit per label. With 5 labels the axis runs from 0 to 5, and the centred labels
        // fall at 0.5 through 4.5.
        xAxis.setAxisMaximum(xAxisValue.size());

        xAxis.setLabelCount(xAxisValue.size());
        xAxis.setCenterAxisLabels(true);
        xAxis.setGranularity(1);

        /**
         * Y轴默认显示在左边，右边不显示
         */
        YAxis axisLeft = mChart.getAxisLeft();

        axisLeft.setDrawLabels(false); // no axis labels
        axisLeft.setSpaceTop(25f); // 纵向坐标的顶部空出一段区域
        axisLeft.setSpaceBottom(25f); // 纵向坐标的底部空出一段区域
        axisLeft.setDrawAxisLine(false); // no axis line
        axisLeft.setDrawGridLines(false);// 不绘制格网线
        axisLeft.setDrawZeroLine(true); // draw a zero line
        axisLeft.setZeroLineColor(Color.DKGRAY);
        axisLeft.setZeroLineWidth(1f);


        YAxis axisRight = mChart.getAxisRight();
        axisRight.setEnabled(false);

        /***
         * 设置图例显示在：图表上方居中，水平放置
         */
        Legend legend = mChart.getLegend();
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        legend.setForm(Legend.LegendForm.SQUARE);
        legend.setFormSize(0);
        legend.setTextSize(16);
        // Moves the legend 2 dp relative to its default vertical position, as in the other
        // positive/negative chart.
        legend.setYOffset(-2f); // 图例垂直方向偏移

        setData1(mChart, xAxisValue, values,showText);
    }

    /**
     @Description: 按正负值设置柱子颜色
     */
    private static void setData1(BarChart mChart, List<XValueModel> xAxisValue, List<Float> yAxisValues,String showText) {

        // y轴的数据
        ArrayList<BarEntry> yValues = new ArrayList<>();
        // Mirrors setData: each entry goes at id plus 0.5, one sign-based color per entry is used
        // for both bar fill and value text, and a redraw is requested only when the data set is
        // first built.
        List<Integer> colors = new ArrayList<Integer>();
        int below = Color.rgb(26, 142, 217);
        int over = Color.rgb(26, 142, 217);

        for (int i = 0; i < xAxisValue.size(); i++) {
            // An id of 2 places the bar at 2.5, mid-way through the slot from 2 to 3. yAxisValues
            // must be at least as long as xAxisValue.
            BarEntry barEntry = new BarEntry(xAxisValue.get(i).getId()+0.5f, yAxisValues.get(i));
            yValues.add(barEntry);

            // Zero counts as non-negative and takes the over color.
            if (yAxisValues.get(i) >=0) {
                colors.add(over);
            } else {
                colors.add(below);
            }

        }

        BarDataSet barDataSet;
        // When data already exists, only the entries of data set 0 change, and its original
        // per-index colors stay bound to the new entries.
        if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {
            barDataSet = (BarDataSet) mChart.getData().getDataSetByIndex(0);
            barDataSet.setValues(yValues);
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            barDataSet = new BarDataSet(yValues, showText);

            // 设置柱形图颜色
            barDataSet.setColors(colors);
            barDataSet.setValueTextColors(colors); // 设置所有图标中的文字的颜色.

            // 添加柱子到dataSet
            BarData barData = new BarData(barDataSet);
            barData.setValueTextSize(13f);
            // The single data set is at index 0, so every bar's value is printed through
            // NumberUtils.formatPrice1.
            barData.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    if (dataSetIndex==0){
                        return NumberUtils.formatPrice1(value);
                    }else{
                        return StringUtils.double2String(value,2);
                    }

                }
            });
            barData.setBarWidth(.45f);
            // 把barData设置到图表
            mChart.setData(barData);
            mChart.invalidate();
        }
    }

}
