/*
 * Shows bill messages in a RecyclerView, one row per BaseMsgModel with an icon, the content text,
 * an unread marker and the date. onCreateViewHolder inflates the bill row layout, the ViewHolder
 * caches its views, and onBindViewHolder sets them from the model's read flag, content and date. A
 * tap anywhere on the row is passed to the listener given to setOnItemClickListener, along with
 * the holder's current adapter position.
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

public class MsgBillAdapter extends RecyclerView.Adapter<MsgBillAdapter.ViewHolder> {
    private App application;
    private Context mContext;
    /**
     * Kept by reference. A null list is reported as 0 items, so binding never reaches it.
     */
    private List<BaseMsgModel> mList;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public MsgBillAdapter(Context context, List<BaseMsgModel> list) {
        mList = list;
        application = App.getApp();
        mContext = context;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Root of the row, used as the click target so the whole row responds.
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
    public MsgBillAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_msg_bill,parent, false);
        return new MsgBillAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MsgBillAdapter.ViewHolder holder, int position) {
        final BaseMsgModel item = mList.get(position);
        // A flag of 0 marks an unread bill and selects the first icon with a visible marker; any
        // other value selects the alternate icon and removes the marker. Both views are set on
        // each path, since a recycled holder would otherwise show the last item's state.
        if(item.getHasRead() == 0){
            holder.img_yjmsg.setImageDrawable(ContextCompat.getDrawable(mContext,R.mipmap.ico_dj_xiao_72x72));
            holder.tv_read_state.setVisibility(View.VISIBLE);
        }else{
            holder.img_yjmsg.setImageDrawable(ContextCompat.getDrawable(mContext,R.mipmap.ico_dj_xiao_tm72x72));
            holder.tv_read_state.setVisibility(View.GONE);
        }
        holder.tv_msg_title.setText(item.getContent());

        holder.tv_time.setText(CommonDateUtil.getStringByFormat1(item.getDateTime(),"yyyy-MM-dd"));
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taken when tapped rather than at bind, so it matches the row's place after any
                // moves. The listener has to be registered beforehand because it is invoked
                // directly.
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
