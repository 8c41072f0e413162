/*
 * A RecyclerView subclass that adds only the constructor used for XML inflation, and keeps
 * RecyclerView's own behaviour.
 */
package com.fennovo.dsdx.custom.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView used in layouts (activity_msg_detail).
 */
public class EmptyRecyclerView extends RecyclerView {

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
