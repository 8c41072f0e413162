// Stand-in for MPAndroidChart's Easing: names the easing curves of chart animations.
package com.github.mikephil.charting.animation;

/**
 * Easing curves a chart animation can be given. The stand-in charts draw at once, without
 * animation, so the curve is only named.
 */
public final class Easing {
    public enum EasingOption { EaseInOutQuad }

    private Easing() {
    }
}
