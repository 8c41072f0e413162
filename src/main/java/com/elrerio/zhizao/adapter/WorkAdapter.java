/*
 * Supplies AdapterView rows from WorkModel items, each showing a bill description, a labelled bill
 * number, a user name and a labelled fill-in date formatted as yyyy-MM-dd. getView inflates
 * item_work_list only when no recycled view is passed in, and keeps a ViewHolder in the view's tag
 * so that reused rows skip the findViewById lookups.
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
import com.elrerio.zhizao.entity.WorkModel;

import java.util.List;

public class WorkAdapter extends BaseAdapter {
    private List<WorkModel> mList;
    private Context mContext;
    private  int tagindex=1;
    public WorkAdapter(Context context, List<WorkModel> list) {
        mContext=context;
        mList=list;
    }

    @Override
    public int getCount() {
        if (mList==null) return 0;
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the ID, so an ID identifies a slot in the list rather than a
        // particular WorkModel.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated with attachToRoot false so the AdapterView itself decides when to
        // attach each row.
        if (convertView==null){
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_work_list,parent,false);
            holder=new ViewHolder();
            holder.tv_fBillDesc=(TextView)convertView.findViewById(R.id.tv_fBillDesc);
            holder.tv_fBillNo=(TextView)convertView.findViewById(R.id.tv_fBillNo);
            holder.tv_fUsrName=(TextView)convertView.findViewById(R.id.tv_fUsrName);
            holder.tv_createtime=(TextView)convertView.findViewById(R.id.tv_createtime);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }

        WorkModel item=mList.get(position);
        holder.tv_fBillDesc.setText(item.getfBillDesc());
        // The bill number is shown after a fixed label, so the label stays even when getfBillNo()
        // is null, which prints as "null".
        holder.tv_fBillNo.setText("单号："+item.getfBillNo());
        holder.tv_fUsrName.setText(item.getfUsrName());
        // Only the date part of the creation time is shown, through the same yyyy-MM-dd pattern
        // MsgDetailAdapter uses.
        holder.tv_createtime.setText("填报时间：" +CommonDateUtil.getStringByFormat1(item.getCreatetime(),"yyyy-MM-dd"));

        return convertView;
    }
    static class ViewHolder{
        TextView tv_fBillDesc;
        TextView tv_fBillNo;
        TextView tv_fUsrName;
        TextView tv_createtime;

    }

    public void setTagindex(int tagindex) {
        this.tagindex = tagindex;
    }
}
