// Stand-in for circleprogresslibrary's TextCircleProgress1: two progress rings with "amount /
// total" and a rate inside and two amount lines under them.
package com.ethanco.circleprogresslibrary;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Rings for two ratios (main, sub) with their texts: inside, "subHead / head" (the amount reached
 * against its total, the main ring's ratio) over the rate dclPer (the sub ring's ratio), each in its
 * ring's colour; under the rings the two further amounts ordAmt and outAmt.
 */
public class TextCircleProgress1 extends CircleProgress {
    private String dclPer;

    public TextCircleProgress1(Context context) {
        super(context);
    }

    public TextCircleProgress1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDclPer(String dclPer) {
        this.dclPer = dclPer;
        invalidate();
    }

    @Override
    protected String[] getCenterLines() { return new String[]{join(subHead, head), dclPer}; }

    @Override
    protected String[] getFooterLines() { return new String[]{ordAmt, outAmt}; }
}
