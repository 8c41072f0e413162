/*
 * Supplies AdapterView rows from Menu3Model items, each showing an order number with surrounding
 * whitespace trimmed and three amounts formatted by NumberUtils.formatPrice1. getView inflates
 * item_planzx_list only when no recycled view is passed in, and stores a ViewHolder as that view's
 * tag, so later calls reuse the cached TextViews instead of looking them up again.
 */
package com.elrerio.zhizao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennovo.dsdx.util.NumberUtils;
import com.elrerio.zhizao.R;
import com.elrerio.zhizao.entity.Menu3Model;

import java.util.List;

public class PlanZxAdapter extends BaseAdapter {
    private List<Menu3Model> mList;
    private Context mContext;
    private  int tagindex=1;
    public PlanZxAdapter(Context context, List<Menu3Model> list) {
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
        // The row position doubles as the ID, so IDs follow positions rather than items when the
        // list changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row is available for reuse; otherwise its tag already holds
        // the ViewHolder set on the inflate path.
        if (convertView==null){
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_planzx_list,parent,false);
            holder=new ViewHolder();
            holder.tv_fmono=(TextView)convertView.findViewById(R.id.tv_fmono);
            holder.tv_fPlanAmt=(TextView)convertView.findViewById(R.id.tv_fPlanAmt);
            holder.tv_fActAmt=(TextView)convertView.findViewById(R.id.tv_fActAmt);
            holder.tv_fDiffAmt=(TextView)convertView.findViewById(R.id.tv_fDiffAmt);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }

        Menu3Model item=mList.get(position);
        // getfMoNo() must return non-null here, since trim() is called on it directly.
        holder.tv_fmono.setText(item.getfMoNo().trim());
        holder.tv_fPlanAmt.setText(NumberUtils.formatPrice1(item.getfPlanAmt()));
        holder.tv_fActAmt.setText(NumberUtils.formatPrice1(item.getfActAmt()));
        holder.tv_fDiffAmt.setText(NumberUtils.formatPrice1(item.getfDiffAmt()));

        return convertView;
    }
    static class ViewHolder{
        TextView tv_fmono;
        TextView tv_fPlanAmt;
        TextView tv_fActAmt;
        TextView tv_fDiffAmt;

    }

    public void setTagindex(int tagindex) {
        this.tagindex = tagindex;
    }
}
