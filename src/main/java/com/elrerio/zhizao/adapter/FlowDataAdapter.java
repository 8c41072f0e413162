/*
 * Feeds a ListView with flow records, each row showing a user name, a yes/no result, a remark and
 * the creation date. getView inflates the row layout only when no recycled view is offered and
 * stores a ViewHolder of its four text views as the view's tag. Later calls reuse that tag instead
 * of looking the views up again.
 */
package com.elrerio.zhizao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennovo.dsdx.util.CommonDateUtil;
import com.elrerio.zhizao.R;
import com.elrerio.zhizao.entity.FlowDatasModel;

import java.util.List;

public class FlowDataAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * May be null, in which case getCount reports 0 rows.
     */
    private List<FlowDatasModel> mList;

    public FlowDataAdapter(Context context, List<FlowDatasModel> list) {
        mContext = context;
        mList = list;
    }
    @Override
    public int getCount() {
        if (mList == null) {
            return 0;
        }
        return this.mList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_flowdata_list, parent, false);
            holder = new ViewHolder();

            holder.tv_fUsrName = (TextView)convertView.findViewById(R.id.tv_fUsrName);
            holder.tv_fYesNo = (TextView)convertView.findViewById(R.id.tv_fYesNo);
            holder.tv_remark = (TextView)convertView.findViewById(R.id.tv_remark);
            holder.tv_createtime = (TextView)convertView.findViewById(R.id.tv_createtime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        FlowDatasModel item = mList.get(position);
        // The user name and result are trimmed and so must not be null; the remark is shown as is.
        holder.tv_fUsrName.setText(item.getfUsrName().trim());
        holder.tv_fYesNo.setText(item.getfYesNo().trim());
        holder.tv_remark.setText(item.getRemark());
        // Dates here use dots between year, month and day, unlike the dashed format in the message
        // lists.
        holder.tv_createtime.setText(CommonDateUtil.getStringByFormat1(item.getCreatetime(),"yyyy.MM.dd"));
        return convertView;

    }

    static class ViewHolder {
        TextView tv_fUsrName;
        TextView tv_fYesNo;
        TextView tv_remark;
        TextView tv_createtime;
    }
}
