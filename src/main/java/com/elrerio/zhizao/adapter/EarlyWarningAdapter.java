/*
 * Shows warning messages in a RecyclerView, one row per BaseMsgModel with an icon, the message
 * content, an unread marker and the date. onCreateViewHolder inflates the warning row layout and
 * the ViewHolder caches its views. onBindViewHolder picks the icon and marker from the read flag.
 * Tapping anywhere on a row calls the listener set through setOnItemClickListener with the row's
 * current adapter position.
 */
package com.elrerio.zhizao.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovo.dsdx.util.CommonDateUtil;
import com.elrerio.zhizao.R;
import com.elrerio.zhizao.application.App;
import com.elrerio.zhizao.entity.BaseMsgModel;

import java.util.List;

public class EarlyWarningAdapter extends RecyclerView.Adapter<EarlyWarningAdapter.ViewHolder> {
    private App application;
    private Context mContext;
    /**
     * May be null. getItemCount then returns 0, so onBindViewHolder never indexes it.
     */
    private List<BaseMsgModel> mList;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public EarlyWarningAdapter(Context context, List<BaseMsgModel> list) {
        mList = list;
        application = App.getApp();
        mContext = context;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * The whole row view, kept so the click listener can be attached to the entire row.
         */
        private View rowView;
        ImageView img_yjmsg;
        TextView tv_msg_title;
        TextView tv_read_state;
        TextView tv_time;

        public ViewHolder(View view) {
            super(view);
            rowView = view;
            img_yjmsg = (ImageView) view.findViewById(R.id.img_yjmsg);
            tv_msg_title = (TextView) view.findViewById(R.id.tv_msg_title);
            tv_read_state = (TextView) view.findViewById(R.id.tv_read_state);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
        }
    }
    @NonNull
    @Override
    public EarlyWarningAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_msg_earlywarning,parent, false);
        return new EarlyWarningAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final EarlyWarningAdapter.ViewHolder holder, int position) {
        final BaseMsgModel item = mList.get(position);
        // A read flag of 0 means unread, which shows the first icon and a visible marker; any
        // other value counts as read. Both branches set the icon and the marker because holders
        // are recycled, and skipping either would leave the previous item's state on screen.
        if(item.getHasRead() == 0){
            holder.img_yjmsg.setImageDrawable(ContextCompat.getDrawable(mContext,R.mipmap.ico_yj_xiao_72x72));
            holder.tv_read_state.setVisibility(View.VISIBLE);
        }else{
            holder.img_yjmsg.setImageDrawable(ContextCompat.getDrawable(mContext,R.mipmap.ico_yj_xiao_tm72x72));
            holder.tv_read_state.setVisibility(View.GONE);
        }

        holder.tv_msg_title.setText(item.getContent());

        holder.tv_time.setText(CommonDateUtil.getStringByFormat1(item.getDateTime(),"yyyy-MM-dd"));
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, so it reflects moves since binding. setOnItemClickListener
                // must have been called first, because the listener is used without a null check.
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
