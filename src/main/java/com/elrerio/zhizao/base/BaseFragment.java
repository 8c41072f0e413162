package com.elrerio.zhizao.base;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 功能描述：Fragment 基类<br>
 */

public class BaseFragment extends Fragment {

    /**
     * Finds the view for the current view view element.
     *
     * @param viewId 控件ID.
     * @param view   父布局.
     * @param <T>    View.
     *
     * @return 控件.
     */
    protected <T extends View> T $(int viewId, View view) {
        // Unchecked cast; a wrong T fails with ClassCastException where the result is assigned.
        return (T) view.findViewById(viewId);
    }
}
