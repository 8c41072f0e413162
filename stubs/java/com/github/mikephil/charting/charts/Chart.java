// Stand-in for MPAndroidChart's Chart: the View that BarChart, PieChart and LineChart build on. It
// keeps the description, legend and no-data text, and lays out the legend and the data area.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the charts. Without data it writes its no-data text in the middle. With data it takes
 * the view less its padding, a 5 dp margin and the extra offsets (dp), gives the legend its rows at the top or the
 * bottom, and lets the chart draw its data in the rest. Charts draw at once; animations are not
 * played.
 */
public abstract class Chart extends View {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private String noDataText = "暂无数据";
    protected float extraLeftOffset, extraTopOffset, extraRightOffset, extraBottomOffset;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() { return description; }
    public Legend getLegend() { return legend; }
    public ViewPortHandler getViewPortHandler() { return viewPortHandler; }

    public void setNoDataText(String text) {
        noDataText = text;
        invalidate();
    }

    /** Redraws at once; the stand-in plays no animation. */
    public void animateX(int durationMillis) { invalidate(); }

    /** Redraws at once; the stand-in plays no animation. */
    public void animateX(int durationMillis, Easing.EasingOption easing) { invalidate(); }

    /** Whether there is anything to draw; otherwise the no-data text shows. */
    protected abstract boolean hasData();

    /** Adds one legend item per data set or slice: its name and its colour. */
    protected abstract void collectLegend(List<String> labels, List<Integer> colors);

    /** Draws the data into area (view pixels), which the chart may shrink for its own labels. */
    protected abstract void drawData(Canvas canvas, RectF area);

    protected float dp(float value) { return value * getResources().getDisplayMetrics().density; }

    /** A number as the charts write it without a formatter: up to two decimals. */
    protected static String format(float value) { return new DecimalFormat("0.##").format(value); }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) dp(300), widthMeasureSpec), resolveSize((int) dp(250), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        if (!hasData()) {
            paint.setColor(0xFFF7BD33);
            paint.setTextSize(dp(12));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        RectF area = new RectF(getPaddingLeft() + dp(5 + extraLeftOffset), getPaddingTop() + dp(5 + extraTopOffset),
                getWidth() - getPaddingRight() - dp(5 + extraRightOffset), getHeight() - getPaddingBottom() - dp(5 + extraBottomOffset));
        if (legend.isEnabled()) {
            drawLegend(canvas, area);
        }
        viewPortHandler.getContentRect().set(area);
        drawData(canvas, area);
    }

    /** Draws the legend rows at the top or bottom of area and takes their height off area. */
    private void drawLegend(Canvas canvas, RectF area) {
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        collectLegend(labels, colors);
        paint.setTextSize(dp(legend.getTextSize()));
        paint.setTextAlign(Paint.Align.LEFT);
        float form = dp(legend.getFormSize());
        float formGap = form > 0 ? dp(4) : 0;
        float itemGap = dp(10);
        List<List<Integer>> rows = new ArrayList<>();
        List<Float> rowWidths = new ArrayList<>();
        List<Integer> row = new ArrayList<>();
        float rowWidth = 0;
        for (int i = 0; i < labels.size(); i++) {
            float width = form + formGap + paint.measureText(labels.get(i) == null ? "" : labels.get(i));
            float next = row.isEmpty() ? width : rowWidth + itemGap + width;
            if (!row.isEmpty() && legend.isWordWrapEnabled() && next > area.width()) {
                rows.add(row);
                rowWidths.add(rowWidth);
                row = new ArrayList<>();
                next = width;
            }
            row.add(i);
            rowWidth = next;
        }
        if (!row.isEmpty()) {
            rows.add(row);
            rowWidths.add(rowWidth);
        }
        if (rows.isEmpty()) {
            return;
        }
        float lineHeight = paint.getFontSpacing();
        float block = rows.size() * lineHeight + dp(legend.getYOffset());
        boolean top = legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP;
        float y = top ? area.top + dp(legend.getYOffset()) : area.bottom - rows.size() * lineHeight - dp(legend.getYOffset());
        for (int r = 0; r < rows.size(); r++, y += lineHeight) {
            float x = area.left;
            if (legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.CENTER) {
                x = area.centerX() - rowWidths.get(r) / 2f;
            } else if (legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT) {
                x = area.right - rowWidths.get(r);
            }
            float centerY = y + lineHeight / 2f;
            for (int i : rows.get(r)) {
                paint.setColor(colors.get(i));
                if (form > 0) {
                    if (legend.getForm() == Legend.LegendForm.CIRCLE) {
                        canvas.drawCircle(x + form / 2f, centerY, form / 2f, paint);
                    } else if (legend.getForm() == Legend.LegendForm.LINE) {
                        canvas.drawRect(x, centerY - dp(1), x + form, centerY + dp(1), paint);
                    } else {
                        canvas.drawRect(x, centerY - form / 2f, x + form, centerY + form / 2f, paint);
                    }
                }
                x += form + formGap;
                String label = labels.get(i) == null ? "" : labels.get(i);
                paint.setColor(0xFF444444);
                canvas.drawText(label, x, centerY - (paint.ascent() + paint.descent()) / 2f, paint);
                x += paint.measureText(label) + itemGap;
            }
        }
        if (top) {
            area.top += block;
        } else {
            area.bottom -= block;
        }
    }
}
