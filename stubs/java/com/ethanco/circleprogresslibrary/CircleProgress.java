// Stand-in for circleprogresslibrary's CircleProgress: a View drawing two concentric progress rings.
package com.ethanco.circleprogresslibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Two concentric rings: the outer one filled clockwise from twelve o'clock to the main progress,
 * the inner one to the sub progress, both 0..100. Subclasses add lines of text: centre lines inside
 * the rings (the first in the main colour, the second in the sub colour) and footer lines under them.
 */
public class CircleProgress extends View {
    protected static final int MAIN_COLOR = 0xFF27A1E6;
    protected static final int SUB_COLOR = 0xFFFF9800;
    private static final int TRACK_COLOR = 0xFFE6E6E6;
    private static final int TEXT_COLOR = 0xFF333333;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mainProgress;
    private int subProgress;
    /** The texts both ring widgets take; each subclass places them. */
    protected String head, subHead, ordAmt, outAmt;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMainProgress(int progress) {
        mainProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getMainProgress() { return mainProgress; }

    public void setSubProgress(int progress) {
        subProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getSubProgress() { return subProgress; }

    /** Total that the main amount is measured against. */
    public void setHead(String head) {
        this.head = head;
        invalidate();
    }

    /** Total that the sub amount is measured against. */
    public void setSubHead(String subHead) {
        this.subHead = subHead;
        invalidate();
    }

    public void setOrdAmt(String ordAmt) {
        this.ordAmt = ordAmt;
        invalidate();
    }

    public void setOutAmt(String outAmt) {
        this.outAmt = outAmt;
        invalidate();
    }

    /** Lines written inside the rings, top to bottom; null lines are left out. */
    protected String[] getCenterLines() { return new String[0]; }

    /** Lines written under the rings, top to bottom; null lines are left out. */
    protected String[] getFooterLines() { return new String[0]; }

    /** "a / b", or whichever of the two is set. */
    protected static String join(String a, String b) {
        return a == null ? b : b == null ? a : a + " / " + b;
    }

    private float dp(float value) { return value * getResources().getDisplayMetrics().density; }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) dp(240), widthMeasureSpec);
        paint.setTextSize(dp(13));
        int wanted = (int) (Math.min(width, dp(200)) + getFooterLines().length * paint.getFontSpacing() + dp(8));
        setMeasuredDimension(width, resolveSize(wanted + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(dp(13));
        float footerLine = paint.getFontSpacing();
        int footerCount = 0;
        for (String line : getFooterLines()) {
            footerCount += line == null ? 0 : 1;
        }
        float left = getPaddingLeft(), top = getPaddingTop();
        float width = getWidth() - left - getPaddingRight();
        float height = getHeight() - top - getPaddingBottom() - footerCount * footerLine - (footerCount > 0 ? dp(8) : 0);
        float stroke = dp(12);
        float outer = Math.min(width, height) / 2f - stroke / 2f;
        float cx = left + width / 2f, cy = top + height / 2f;
        if (outer > 0) {
            drawRing(canvas, cx, cy, outer, stroke, mainProgress, MAIN_COLOR);
            float inner = outer - stroke * 1.6f;
            if (inner > 0) {
                drawRing(canvas, cx, cy, inner, stroke, subProgress, SUB_COLOR);
            }
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(dp(15));
        String[] center = getCenterLines();
        int centerCount = 0;
        for (String line : center) {
            centerCount += line == null ? 0 : 1;
        }
        float y = cy - centerCount * paint.getFontSpacing() / 2f - paint.ascent();
        for (int i = 0; i < center.length; i++) {
            if (center[i] != null) {
                paint.setColor(i == 0 ? MAIN_COLOR : i == 1 ? SUB_COLOR : TEXT_COLOR);
                canvas.drawText(center[i], cx, y, paint);
                y += paint.getFontSpacing();
            }
        }
        paint.setTextSize(dp(13));
        paint.setColor(TEXT_COLOR);
        y = top + height + dp(8) - paint.ascent();
        for (String line : getFooterLines()) {
            if (line != null) {
                canvas.drawText(line, cx, y, paint);
                y += footerLine;
            }
        }
    }

    private void drawRing(Canvas canvas, float cx, float cy, float radius, float stroke, int progress, int color) {
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setColor(TRACK_COLOR);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(color);
        canvas.drawArc(oval, -90f, progress * 3.6f, false, paint);
    }
}
