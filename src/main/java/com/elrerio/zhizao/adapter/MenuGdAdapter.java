/*
 * Shows Menu2Model rows in a ListView with a name, an amount, and a third column that is either a
 * percentage or a quantity. Row views are recycled through a ViewHolder in each view's tag. Two
 * settings change every row: setTagindex picks what the third column shows, and setRemark supplies
 * text appended to every name.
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

public class MenuGdAdapter extends BaseAdapter {
    private Context mContext;
    private List<Menu2Model> mList;
    private int tagindex = 1;
    /**
     * Starts empty, so names show unchanged until setRemark is called.
     */
    private String mremark = "";
    public MenuGdAdapter(Context context, List<Menu2Model> list) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gd_list, parent, false);
            holder = new ViewHolder();
            holder.tv_Cn_name = (TextView)convertView.findViewById(R.id.tv_Cn_name);
            holder.tv_fAmt = (TextView)convertView.findViewById(R.id.tv_fAmt);
            holder.tv_fPer = (TextView)convertView.findViewById(R.id.tv_fPer);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        Menu2Model item = mList.get(position);
        // A null name clears the text rather than leaving a recycled row's old name. Otherwise the
        // name is trimmed and the remark is appended.
        if(item.getfSumFieldName() != null) {
            holder.tv_Cn_name.setText(item.getfSumFieldName().trim() + mremark);
        }else{
            holder.tv_Cn_name.setText("");
        }
        holder.tv_fAmt.setText(NumberUtils.formatPrice1(item.getfAmt()));
        // tagindex 1, the default, shows fPer as a percent; for example, 0.4 is scaled to 40
        // before formatting. Any other value shows fQty instead.
        if(tagindex == 1) {
            holder.tv_fPer.setText(NumberUtils.formatPrice1(item.getfPer() * 100) + "%");
        }else{
            holder.tv_fPer.setText(NumberUtils.formatPrice1(item.getfQty()));
        }

        return convertView;

    }

    static class ViewHolder {
        TextView tv_Cn_name;
        TextView tv_fAmt;
        TextView tv_fPer;
    }
    public void setTagindex(int tagindex) {
        this.tagindex = tagindex;
    }
    public void setRemark(String remark) {
        this.mremark = remark;
    }
}
