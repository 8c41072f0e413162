package com.elrerio.zhizao.adapter;

import android.content.Context;

import com.elrerio.zhizao.R;
import com.elrerio.zhizao.entity.BillDatasModel;

import java.util.List;

/**
 * ListView adapter for the bill's fields: one row per field, its title and its value. The list is
 * kept by reference.
 */
public class BillDataAdapter extends CommonAdapter<BillDatasModel> {

    public BillDataAdapter(Context context, List<BillDatasModel> list) {
        super(context, list, R.layout.item_bill_data);
    }

    @Override
    public void convert(ViewHolder helper, BillDatasModel item, int position) {
        helper.setText(R.id.tv_bill_title, item.getfTitle());
        helper.setText(R.id.tv_bill_value, item.getfFieldValue());
    }
}
