// Stand-in for MPAndroidChart's PieChart: a View that draws the slices of its PieData with their
// labels, values, centre text and a legend.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.List;

/**
 * A pie chart. Slices run clockwise from the rotation angle (degrees, 0 at three o'clock), each
 * taking its share of the total. The hole radius is a percentage of the pie radius. With percent
 * values on, the value formatter gets each slice's share in percent instead of its value. Entry
 * labels and values are written inside the slices, or values outside on a line when the data set
 * says OUTSIDE_SLICE. The stand-in neither rotates on touch nor selects slices.
 */
public class PieChart extends Chart {
    private PieData data;
    private boolean usePercentValues;
    private boolean drawCenterText = true;
    private boolean drawHole = true;
    private boolean drawEntryLabels = true;
    private boolean rotationEnabled = true;
    private CharSequence centerText = "";
    private float centerTextSize = 12f;
    private float rotationAngle = 270f;
    private float holeRadius = 50f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() { return data; }

    /** Clears the selected slices; the stand-in selects none, so it only redraws. */
    public void highlightValues(Object[] highlights) { invalidate(); }

    public void setUsePercentValues(boolean enabled) { usePercentValues = enabled; }
    public void setDrawCenterText(boolean enabled) { drawCenterText = enabled; }
    public void setCenterText(CharSequence text) { centerText = text; }
    public CharSequence getCenterText() { return centerText; }

    /** Centre text size in dp. */
    public void setCenterTextSize(float size) { centerTextSize = size; }
    public void setDrawHoleEnabled(boolean enabled) { drawHole = enabled; }
    public void setHoleRadius(float percent) { holeRadius = percent; }
    public void setDrawEntryLabels(boolean enabled) { drawEntryLabels = enabled; }
    public void setRotationAngle(float angle) { rotationAngle = angle; }

    /** Turning the pie by touch; the stand-in has no gestures, so this is only kept. */
    public void setRotationEnabled(boolean enabled) { rotationEnabled = enabled; }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraLeftOffset = left;
        extraTopOffset = top;
        extraRightOffset = right;
        extraBottomOffset = bottom;
    }

    @Override
    protected boolean hasData() { return data != null && data.getDataSet().getEntryCount() > 0; }

    @Override
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        PieDataSet set = data.getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) {
            labels.add(set.getEntryForIndex(i).getLabel());
            colors.add(set.getColor(i));
        }
    }

    @Override
    protected void drawData(Canvas canvas, RectF area) {
        PieDataSet set = data.getDataSet();
        float total = data.getYValueSum();
        IValueFormatter formatter = data.getValueFormatter();
        int count = set.getEntryCount();
        String[] values = new String[count];
        float valueWidth = 0;
        paint.setTextSize(dp(data.getValueTextSize()));
        for (int i = 0; i < count && set.isDrawValuesEnabled(); i++) {
            PieEntry entry = set.getEntryForIndex(i);
            float shown = usePercentValues && total != 0 ? entry.getValue() / total * 100f : entry.getValue();
            values[i] = formatter != null ? formatter.getFormattedValue(shown, entry, 0, getViewPortHandler()) : format(shown);
            valueWidth = Math.max(valueWidth, paint.measureText(values[i]) + dp(2));
        }
        boolean outside = set.isDrawValuesEnabled() && set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        float radius = Math.min(area.width(), area.height()) / 2f;
        if (outside) {
            // leave room for the value lines and the values beside them
            float part1 = 1f + set.getValueLinePart1Length();
            radius = Math.min((area.width() / 2f - valueWidth) / (part1 + set.getValueLinePart2Length()),
                    (area.height() / 2f - paint.getFontSpacing() / 2f) / part1);
        }
        if (radius <= 0) {
            return;
        }
        float cx = area.centerX(), cy = area.centerY();
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float[] starts = new float[count], sweeps = new float[count];
        float angle = rotationAngle;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < count; i++) {
            starts[i] = angle;
            sweeps[i] = total != 0 ? set.getEntryForIndex(i).getValue() / total * 360f : 0f;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweeps[i], true, paint);
            angle += sweeps[i];
        }
        // Slice space is shown as white lines along each slice's starting edge; MPAndroidChart
        // instead cuts the gaps out of the slices themselves.
        if (set.getSliceSpace() > 0 && count > 1) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(set.getSliceSpace()));
            paint.setColor(0xFFFFFFFF);
            for (float start : starts) {
                double a = Math.toRadians(start);
                canvas.drawLine(cx, cy, cx + (float) Math.cos(a) * radius, cy + (float) Math.sin(a) * radius, paint);
            }
            paint.setStyle(Paint.Style.FILL);
        }
        // Only the white hole is drawn here. MPAndroidChart also draws a half-transparent circle
        // around the hole by default, which this stub leaves out.
        if (drawHole) {
            paint.setColor(0xFFFFFFFF);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
        }
        paint.setTextAlign(Paint.Align.CENTER);
        // The centre text is written as one line with drawText, whereas MPAndroidChart lays it out
        // over several lines inside the hole.
        if (drawCenterText && centerText != null && centerText.length() > 0) {
            paint.setTextSize(dp(centerTextSize));
            paint.setColor(0xFF333333);
            canvas.drawText(centerText.toString(), cx, cy - (paint.ascent() + paint.descent()) / 2f, paint);
        }

        float inner = drawHole ? radius * (1f + holeRadius / 100f) / 2f : radius * 0.65f;
        paint.setTextSize(dp(data.getValueTextSize()));
        for (int i = 0; i < count; i++) {
            String value = values[i];
            String label = drawEntryLabels ? set.getEntryForIndex(i).getLabel() : null;
            double a = Math.toRadians(starts[i] + sweeps[i] / 2f);
            float cos = (float) Math.cos(a), sin = (float) Math.sin(a);
            paint.setColor(set.getValueTextColor(i));
            if (outside) {
                float from = radius * set.getValueLinePart1OffsetPercentage() / 100f;
                float bend = radius * (1f + set.getValueLinePart1Length());
                float endX = cx + cos * bend + (cos >= 0 ? 1 : -1) * radius * set.getValueLinePart2Length();
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(dp(1));
                paint.setColor(set.getValueLineColor());
                canvas.drawLine(cx + cos * from, cy + sin * from, cx + cos * bend, cy + sin * bend, paint);
                canvas.drawLine(cx + cos * bend, cy + sin * bend, endX, cy + sin * bend, paint);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getValueTextColor(i));
                paint.setTextAlign(cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
                canvas.drawText(value, endX + (cos >= 0 ? dp(2) : -dp(2)), cy + sin * bend - (paint.ascent() + paint.descent()) / 2f, paint);
                paint.setTextAlign(Paint.Align.CENTER);
                value = null;
            }
            // Label and value share one line, joined by a space, where MPAndroidChart writes them
            // on two lines.
            String text = label == null ? value : value == null ? label : label + " " + value;
            if (text != null) {
                canvas.drawText(text, cx + cos * inner, cy + sin * inner - (paint.ascent() + paint.descent()) / 2f, paint);
            }
        }
    }
}
