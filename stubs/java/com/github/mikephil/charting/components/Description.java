// Stand-in for MPAndroidChart's Description: whether a chart shows its description.
package com.github.mikephil.charting.components;

/**
 * A chart's description. It holds no text in this stand-in, so there is nothing to draw; only the
 * switch is kept.
 */
public class Description {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public boolean isEnabled() { return enabled; }
}
