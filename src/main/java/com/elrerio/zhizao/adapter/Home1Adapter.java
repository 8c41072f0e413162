/*
 * Fills a grid of menu tiles, each with an icon, a title, an amount suffixed with the 万元 unit, and
 * a secondary figure followed by its own unit text. Views are recycled through a ViewHolder stored
 * as the tile's tag. The tagindex set by setTagindex decides whether the secondary figure is shown
 * on every tile.
 */
package com.elrerio.zhizao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.bumptech.glide.Glide;
import com.elrerio.zhizao.R;
import com.elrerio.zhizao.entity.Home1MenuModel;
import com.elrerio.zhizao.utils.GlideUtil;

import java.util.List;

public class Home1Adapter extends BaseAdapter {
    private Context mContext;
    private List<Home1MenuModel> mList;
    private int mCount=0;
    /**
     * Defaults to 1, one of the values that shows the secondary figure.
     */
    private int tagindex = 1;
    public Home1Adapter(Context context, List<Home1MenuModel> list) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home1_grid, parent, false);
            holder = new ViewHolder();
            holder.typeicon = (ImageView)convertView.findViewById(R.id.img_data_menu);
            holder.tv_data_menu_title = (TextView)convertView.findViewById(R.id.tv_data_menu_title);
            holder.tv_datamg_amount = (TextView)convertView.findViewById(R.id.tv_datamg_amount);
            holder.tv_datamg_unit = (TextView)convertView.findViewById(R.id.tv_datamg_unit);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        Home1MenuModel item = mList.get(position);
        // No image load happens when the picture path is empty; a recycled tile drops its icon.
        if(!AbStrUtil.isEmpty(item.getfPicture())) {
            GlideUtil.loadImageView(mContext, item.getfPicture(), holder.typeicon);
        } else {
            Glide.clear(holder.typeicon);
        }
        holder.tv_data_menu_title.setText(item.getfMenuDesc());
        // Both the amount and the secondary figure go through NumberUtils.formatPrice1. The amount
        // gets a fixed unit, while the secondary figure takes its unit string from fShowField3.
        holder.tv_datamg_amount.setText(NumberUtils.formatPrice1(item.getfShowField())+"万元");
        holder.tv_datamg_unit.setText(NumberUtils.formatPrice1(item.getfShowField2())+item.getfShowField3());
        // Only tagindex 1 or 4 shows the secondary figure; any other value hides it with GONE so
        // it takes no space. Visibility is set in both branches because a recycled tile may carry
        // the other state.
        if(tagindex == 1 || tagindex == 4) {
            holder.tv_datamg_unit.setVisibility(View.VISIBLE);
        }else{
            holder.tv_datamg_unit.setVisibility(View.GONE);
        }

        return convertView;

    }

    static class ViewHolder {
        ImageView typeicon;
        TextView tv_datamg_line;
        TextView tv_data_menu_title;
        TextView tv_datamg_amount;
        TextView tv_datamg_unit;
    }

    /**
     * Affects only tiles bound afterwards. Tiles already on screen keep their old visibility until
     * the adapter is notified and redraws them.
     */
    public void setTagindex(int tagindex) {
        this.tagindex = tagindex;
    }
}
