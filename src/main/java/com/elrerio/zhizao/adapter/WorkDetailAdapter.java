package com.elrerio.zhizao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrerio.zhizao.R;
import com.elrerio.zhizao.entity.DatailDataModel;
import com.elrerio.zhizao.entity.DetailListModel;

import java.util.List;

/**
 * ListView adapter for the bill's detail lines: one row per line, showing each of its
 * "title：value" pairs on its own text line. A null list shows no rows.
 */
public class WorkDetailAdapter extends BaseAdapter {
    private Context mContext;
    private List<DetailListModel> mList;

    public WorkDetailAdapter(Context context, List<DetailListModel> list) {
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
        TextView tv_detail;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_work_detail, parent, false);
            tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
            convertView.setTag(tv_detail);
        } else {
            tv_detail = (TextView) convertView.getTag();
        }
        StringBuilder text = new StringBuilder();
        // A line without DatailData shows as an empty row.
        List<DatailDataModel> pairs = mList.get(position).getDatailData();
        if (pairs != null) {
            for (DatailDataModel pair : pairs) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(pair.getfTitel()).append("：").append(pair.getfValue());
            }
        }
        tv_detail.setText(text);
        return convertView;
    }
}
