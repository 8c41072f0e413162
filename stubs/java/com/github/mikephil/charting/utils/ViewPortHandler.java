// Stand-in for MPAndroidChart's ViewPortHandler: the area of a chart view that the data is drawn in.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/**
 * The area, in view pixels, that a chart last drew its data in.
 */
public class ViewPortHandler {
    private final RectF contentRect = new RectF();

    public RectF getContentRect() { return contentRect; }
}
