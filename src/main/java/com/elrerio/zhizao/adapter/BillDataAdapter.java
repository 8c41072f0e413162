package com.elrerio.zhizao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrerio.zhizao.R;
import com.elrerio.zhizao.entity.BillDatasModel;

import java.util.List;

/**
 * ListView adapter for the bill's fields: one row per field, its title and its value. The list is
 * kept by reference, and a null list shows no rows.
 */
public class BillDataAdapter extends BaseAdapter {
    private Context mContext;
    private List<BillDatasModel> mList;

    public BillDataAdapter(Context context, List<BillDatasModel> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bill_data, parent, false);
            holder = new ViewHolder();
            holder.tv_bill_title = (TextView) convertView.findViewById(R.id.tv_bill_title);
            holder.tv_bill_value = (TextView) convertView.findViewById(R.id.tv_bill_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BillDatasModel model = mList.get(position);
        holder.tv_bill_title.setText(model.getfTitle());
        holder.tv_bill_value.setText(model.getfFieldValue());
        return convertView;
    }

    static class ViewHolder {
        TextView tv_bill_title;
        TextView tv_bill_value;
    }
}
