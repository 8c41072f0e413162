package com.elrerio.zhizao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrerio.zhizao.R;
import com.elrerio.zhizao.entity.XValueModel;

import java.util.List;

/**
 * ListView adapter for the form-type filter rows; each row shows the type's name.
 */
public class WorkScreenTypeAdapter extends BaseAdapter {
    private Context mContext;
    private List<XValueModel> mList;

    public WorkScreenTypeAdapter(Context context, List<XValueModel> list) {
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
        TextView tv_type;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_work_type, parent, false);
            tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            convertView.setTag(tv_type);
        } else {
            tv_type = (TextView) convertView.getTag();
        }
        tv_type.setText(mList.get(position).getValue());
        return convertView;
    }
}
