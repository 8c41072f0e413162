package com.elrerio.zhizao.adapter;

import android.content.Context;

import com.elrerio.zhizao.R;
import com.elrerio.zhizao.entity.DatailDataModel;
import com.elrerio.zhizao.entity.DetailListModel;

import java.util.List;

/**
 * ListView adapter for the bill's detail lines: one row per line, showing each of its
 * "title：value" pairs on its own text line.
 */
public class WorkDetailAdapter extends CommonAdapter<DetailListModel> {

    public WorkDetailAdapter(Context context, List<DetailListModel> list) {
        super(context, list, R.layout.item_work_detail);
    }

    @Override
    public void convert(ViewHolder helper, DetailListModel item, int position) {
        StringBuilder text = new StringBuilder();
        // A line without DatailData shows as an empty row.
        if (item.getDatailData() != null) {
            for (DatailDataModel pair : item.getDatailData()) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(pair.getfTitel()).append("：").append(pair.getfValue());
            }
        }
        helper.setText(R.id.tv_detail, text.toString());
    }
}
