// Stand-in for circleprogresslibrary's TextCircleProgress: two progress rings with two
// percentages inside and two "amount / total" lines under them.
package com.ethanco.circleprogresslibrary;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Rings for two ratios (main, sub) with their texts: inside, the main percentage (ordAmtPer) over
 * the sub percentage (outAmtPer), each in its ring's colour; under the rings "ordAmt / head" and
 * "outAmt / subHead", the amounts reached against their totals.
 */
public class TextCircleProgress extends CircleProgress {
    private String ordAmtPer, outAmtPer;

    public TextCircleProgress(Context context) {
        super(context);
    }

    public TextCircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOrdAmtPer(String ordAmtPer) {
        this.ordAmtPer = ordAmtPer;
        invalidate();
    }

    public void setOutAmtPer(String outAmtPer) {
        this.outAmtPer = outAmtPer;
        invalidate();
    }

    @Override
    protected String[] getCenterLines() { return new String[]{ordAmtPer, outAmtPer}; }

    @Override
    protected String[] getFooterLines() { return new String[]{join(ordAmt, head), join(outAmt, subHead)}; }
}
