/*
 * Binds a list of work messages to a RecyclerView, one row per WorkMsgModel showing its bill
 * description, user name and creation date. onCreateViewHolder inflates the row layout, the
 * ViewHolder caches its four text views, and onBindViewHolder fills them for a position. Only the
 * tv_bl view in each row is clickable. A tap on it is forwarded to the listener registered through
 * setOnItemClickListener, together with the row's current adapter position.
 */
package com.elrerio.zhizao.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovo.dsdx.util.CommonDateUtil;
import com.elrerio.zhizao.R;
import com.elrerio.zhizao.application.App;
import com.elrerio.zhizao.entity.WorkMsgModel;

import java.util.List;

public class AgencyWorkAdapter extends RecyclerView.Adapter<AgencyWorkAdapter.ViewHolder> {
    private App application;
    private Context mContext;
    /**
     * Held by reference, not copied, so changes the caller makes to this list appear once the
     * adapter is notified. It may be null, which getItemCount reports as an empty list.
     */
    private List<WorkMsgModel> mList;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public AgencyWorkAdapter(Context context, List<WorkMsgModel> list) {
        mList = list;
        application = App.getApp();
        mContext = context;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private View rowView;
        TextView tv_msg_type;
        TextView tv_name;
        TextView tv_time;
        TextView tv_bl;

        public ViewHolder(View view) {
            super(view);
            rowView = view;
            tv_msg_type = (TextView) view.findViewById(R.id.tv_msg_type);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_bl = (TextView) view.findViewById(R.id.tv_bl);
        }
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_msg_agencywork,parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final WorkMsgModel item = mList.get(position);
        holder.tv_msg_type.setText(item.getBillDesc());
        holder.tv_name.setText(item.getUsrName());
        holder.tv_time.setText(CommonDateUtil.getStringByFormat1(item.getCreatetime(),"yyyy-MM-dd"));
        // A new click listener replaces the old one on every bind, so a recycled row never reports
        // for its previous item.
        holder.tv_bl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when tapped rather than captured at bind time, so it stays
                // correct after items move. The listener must already be set, as it is called
                // without a check.
                int position = holder.getAdapterPosition();
                onItemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }
    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }
}
