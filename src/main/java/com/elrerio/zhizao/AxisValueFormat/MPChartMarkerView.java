/*
 * A marker view for a chart. The constructor inflates the given layout into this view once and
 * caches its tv_content view. Each refreshContent call writes the entry's y value into that view
 * through NumberUtils.formatPrice1.
 */
package com.elrerio.zhizao.AxisValueFormat;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrerio.zhizao.R;
import com.fennovo.dsdx.util.NumberUtils;
import com.github.mikephil.charting.data.Entry;

/**
 * 图表标记视图：加载给定布局，在其中的 tv_content 里显示一个数据点的值（保留两位小数）。
 */
public class MPChartMarkerView extends RelativeLayout {
    private final TextView tvContent;

    public MPChartMarkerView(Context context, int layoutResource) {
        super(context);
        // Inflating with this as the root attaches the layout's views as children, so the
        // findViewById on the next line can find tv_content. The layout must contain that id as a
        // TextView, or refreshContent fails.
        LayoutInflater.from(context).inflate(layoutResource, this);
        tvContent = (TextView) findViewById(R.id.tv_content);
    }

    /**
     * 显示数据点的值
     */
    public void refreshContent(Entry entry) {
        tvContent.setText(NumberUtils.formatPrice1(entry.getY()));
    }
}
