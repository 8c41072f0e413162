package com.fennovo.dsdx.custom.view;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 底部栏: a plain horizontal bar at the bottom of MsLActivity. Empty, it takes no height; screens
 * may add their tab views to it.
 */
public class AbBottomBar extends LinearLayout {

    public AbBottomBar(Context context) {
        super(context);
        // MsLActivity places its content above this bar by id.
        setId(generateViewId());
        setOrientation(HORIZONTAL);
    }
}
