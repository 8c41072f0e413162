/*
 * Lists Menu2Model rows in a ListView as a label and a percentage, reusing row views through a
 * ViewHolder kept in each view's tag. The label is fSumFieldName, with the suffix 天 added when
 * tagindex is 2. The percentage comes from the fPer fraction.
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
import com.elrerio.zhizao.entity.Menu2Model;

import java.util.List;

public class Menu2GdAdapter extends BaseAdapter {
    private Context mContext;
    private List<Menu2Model> mList;
    private int tagindex = 1;
    public Menu2GdAdapter(Context context, List<Menu2Model> list) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_menu2_list, parent, false);
            holder = new ViewHolder();
            holder.tv_ftime = (TextView)convertView.findViewById(R.id.tv_ftime);
            holder.tv_fPer = (TextView)convertView.findViewById(R.id.tv_fPer);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        Menu2Model item = mList.get(position);
        // Any tagindex other than 2, including the default 1, leaves the label without a suffix.
        String str_day = "";
        if(tagindex == 2) str_day="天";
        holder.tv_ftime.setText((item.getfSumFieldName())+str_day);
        // fPer is a fraction scaled to percent before formatting: 0.125 becomes 12.5, and then the
        // percent sign is appended.
        holder.tv_fPer.setText(NumberUtils.formatPrice1(item.getfPer()*100)+"%");

        return convertView;

    }

    static class ViewHolder {
        TextView tv_ftime;
        TextView tv_fPer;
    }

    /**
     * Takes effect on rows bound after the call; rows already shown keep their label until
     * redrawn.
     */
    public void setTagindex(int tagindex) {
        this.tagindex = tagindex;
    }
}
