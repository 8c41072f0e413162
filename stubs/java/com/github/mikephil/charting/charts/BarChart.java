// Stand-in for MPAndroidChart's BarChart: a View that draws the bars of its BarData with value
// labels, x-axis labels and a legend.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * A bar chart. Each entry is a bar centred on its x, one bar width wide, from 0 to its value,
 * written above it (below for negative values) through the data's value formatter. The x range is
 * the x axis minimum and maximum, or else the entries' range plus half a bar (fit bars) or half a
 * unit. The y range is the left axis minimum and maximum, or else 0 and the values plus the axis'
 * space top and bottom. x labels come from the x axis formatter, at steps of at least the
 * granularity, about label count of them.
 */
public class BarChart extends AxisChart {
    private BarData data;
    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;
    private boolean fitBars;
    private RectF area;
    private float minX, maxX, minY, maxY;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() { return data; }
    public BarData getBarData() { return data; }

    /** Redraws after the data changed (call the data's notifyDataChanged() first). */
    public void notifyDataSetChanged() { invalidate(); }

    /** Places the bars of all sets side by side in groups; see BarData.groupBars. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        data.groupBars(fromX, groupSpace, barSpace);
        invalidate();
    }

    /** Whether a grey column is drawn behind each bar over the whole height. */
    public void setDrawBarShadow(boolean enabled) { drawBarShadow = enabled; }

    /** Whether value labels sit outside the bars (true) or just inside their ends. */
    public void setDrawValueAboveBar(boolean enabled) { drawValueAboveBar = enabled; }

    /** Whether the x range, when not set on the axis, ends half a bar beside the outer bars. */
    public void setFitBars(boolean enabled) { fitBars = enabled; }
    public void setExtraTopOffset(float offset) { extraTopOffset = offset; }
    public void setExtraBottomOffset(float offset) { extraBottomOffset = offset; }

    @Override
    protected boolean hasData() { return data != null && data.getEntryCount() > 0; }

    @Override
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        for (int s = 0; s < data.getDataSetCount(); s++) {
            labels.add(data.getDataSetByIndex(s).getLabel());
            colors.add(data.getDataSetByIndex(s).getColor(0));
        }
    }

    @Override
    protected void drawData(Canvas canvas, RectF area) {
        this.area = area;
        XAxis xAxis = getXAxis();
        YAxis yAxis = getAxisLeft();
        float pad = fitBars ? data.getBarWidth() / 2f : 0.5f;
        minX = orElse(xAxis.getAxisMinimum(), data.getXMin() - pad);
        maxX = orElse(xAxis.getAxisMaximum(), data.getXMax() + pad);
        float low = Math.min(0f, data.getYMin());
        float high = Math.max(0f, data.getYMax());
        float range = high > low ? high - low : 1f;
        minY = orElse(yAxis.getAxisMinimum(), low < 0 ? low - range * yAxis.getSpaceBottom() / 100f : low);
        maxY = orElse(yAxis.getAxisMaximum(), high + range * yAxis.getSpaceTop() / 100f);

        // x labels: their height is taken off the bottom of the area
        List<Float> positions = labelPositions(xAxis);
        List<String> labels = new ArrayList<>();
        paint.setTextSize(dp(xAxis.getTextSize()));
        float textHeight = paint.descent() - paint.ascent();
        double angle = Math.toRadians(xAxis.getLabelRotationAngle());
        float labelBlock = 0;
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            for (float position : positions) {
                String label = xAxis.getValueFormatter() != null ? xAxis.getValueFormatter().getFormattedValue(position, xAxis) : format(position);
                labels.add(label == null ? "" : label);
                float width = paint.measureText(labels.get(labels.size() - 1));
                labelBlock = Math.max(labelBlock, (float) (Math.abs(width * Math.sin(angle)) + Math.abs(textHeight * Math.cos(angle))));
            }
            area.bottom -= labelBlock + dp(4);
        }

        canvas.save();
        canvas.clipRect(area);
        paint.setStyle(Paint.Style.FILL);
        if (isDrawGridBackgroundEnabled()) {
            paint.setColor(0xFFF0F0F0);
            canvas.drawRect(area, paint);
        }
        float half = data.getBarWidth() / 2f;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            IBarDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry entry = set.getEntryForIndex(i);
                if (drawBarShadow) {
                    paint.setColor(0x22000000);
                    canvas.drawRect(x(entry.getX() - half), area.top, x(entry.getX() + half), area.bottom, paint);
                }
                paint.setColor(set.getColor(i));
                canvas.drawRect(x(entry.getX() - half), y(Math.max(entry.getY(), 0f)), x(entry.getX() + half), y(Math.min(entry.getY(), 0f)), paint);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            paint.setColor(xAxis.getGridColor());
            paint.setStrokeWidth(dp(1));
            for (float position : positions) {
                canvas.drawLine(x(position), area.top, x(position), area.bottom, paint);
            }
        }
        if (yAxis.isDrawZeroLineEnabled() && minY <= 0 && maxY >= 0) {
            paint.setColor(yAxis.getZeroLineColor());
            paint.setStrokeWidth(dp(yAxis.getZeroLineWidth()));
            canvas.drawLine(area.left, y(0), area.right, y(0), paint);
        }
        canvas.restore();
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            paint.setColor(0xFF888888);
            paint.setStrokeWidth(dp(1));
            canvas.drawLine(area.left, area.bottom, area.right, area.bottom, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        drawValues(canvas);

        // x labels under the area, rotated anticlockwise about their end
        paint.setTextSize(dp(xAxis.getTextSize()));
        paint.setColor(xAxis.getTextColor());
        for (int i = 0; i < labels.size(); i++) {
            float labelX = x(positions.get(i));
            float top = area.bottom + dp(4);
            if (angle == 0) {
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(labels.get(i), labelX, top - paint.ascent(), paint);
            } else {
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.save();
                canvas.translate(labelX, top);
                canvas.rotate(-xAxis.getLabelRotationAngle());
                canvas.drawText(labels.get(i), 0, -(paint.ascent() + paint.descent()) / 2f, paint);
                canvas.restore();
            }
        }
    }

    /** Writes each bar's value at its end, outside or inside the bar. */
    private void drawValues(Canvas canvas) {
        IValueFormatter formatter = data.getValueFormatter();
        paint.setTextSize(dp(data.getValueTextSize()));
        paint.setTextAlign(Paint.Align.CENTER);
        for (int s = 0; s < data.getDataSetCount(); s++) {
            IBarDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry entry = set.getEntryForIndex(i);
                if (entry.getX() < minX || entry.getX() > maxX) {
                    continue;
                }
                String text = formatter != null ? formatter.getFormattedValue(entry.getY(), entry, s, getViewPortHandler()) : format(entry.getY());
                float end = Math.max(area.top, Math.min(area.bottom, y(entry.getY())));
                boolean above = (entry.getY() >= 0) == drawValueAboveBar;
                paint.setColor(set.getValueTextColor(i));
                canvas.drawText(text, x(entry.getX()), above ? end - dp(3) - paint.descent() : end + dp(3) - paint.ascent(), paint);
            }
        }
    }

    /** x-axis label positions between minX and maxX. */
    private List<Float> labelPositions(XAxis axis) {
        List<Float> positions = new ArrayList<>();
        float range = maxX - minX;
        if (!(range > 0)) {
            return positions;
        }
        float step = range / Math.max(1, axis.getLabelCount());
        if (axis.getGranularity() > 0) {
            step = (float) Math.ceil(step / axis.getGranularity()) * axis.getGranularity();
        }
        float first = axis.isCenterAxisLabelsEnabled()
                ? (float) Math.floor(minX / step) * step + step / 2f : (float) Math.ceil(minX / step) * step;
        for (int k = 0; k <= 1000; k++) {
            float position = first + k * step;
            if (position > maxX + step / 1000f) {
                break;
            }
            if (position >= minX - step / 1000f) {
                positions.add(position);
            }
        }
        return positions;
    }

    private float x(float value) { return area.left + (value - minX) / (maxX - minX) * area.width(); }
    private float y(float value) { return area.bottom - (value - minY) / (maxY - minY) * area.height(); }
    private static float orElse(float set, float computed) { return Float.isNaN(set) ? computed : set; }
}
