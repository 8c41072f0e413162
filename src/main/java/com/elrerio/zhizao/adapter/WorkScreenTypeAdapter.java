package com.elrerio.zhizao.adapter;

import android.content.Context;

import com.elrerio.zhizao.R;
import com.elrerio.zhizao.entity.XValueModel;

import java.util.List;

/**
 * ListView adapter for the work type popup: one row per type, its name.
 */
public class WorkScreenTypeAdapter extends CommonAdapter<XValueModel> {

    public WorkScreenTypeAdapter(Context context, List<XValueModel> list) {
        super(context, list, R.layout.item_work_type);
    }

    @Override
    public void convert(ViewHolder helper, XValueModel item, int position) {
        helper.setText(R.id.tv_type, item.getValue());
    }
}
