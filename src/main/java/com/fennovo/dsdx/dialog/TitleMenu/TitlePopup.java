/*
 * A PopupWindow subclass built from a context, adding no behaviour of its own.
 */
package com.fennovo.dsdx.dialog.TitleMenu;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * 标题栏弹出菜单 (MsLActivity.titlePopup).
 */
public class TitlePopup extends PopupWindow {

    public TitlePopup(Context context) {
        super(context);
    }
}
