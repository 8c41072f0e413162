/*
 * Binds a list of BaseMsgModel messages into RecyclerView rows, each showing an icon, the message
 * content and its date as yyyy-MM-dd. onCreateViewHolder inflates item_msg_detail and ViewHolder
 * caches its views, then onBindViewHolder fills them from the list entry at that position. The
 * icon is one of four, chosen from ytag and the message's read flag. Row taps go to the listener
 * given through setOnItemClickListener, so that listener has to be set before any row is tapped.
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

public class MsgDetailAdapter extends RecyclerView.Adapter<MsgDetailAdapter.ViewHolder>  {
    private List<BaseMsgModel> mList;
    private App application;
    private Context mContext;
    /**
     * 0 by default, which selects the yj icon pair; any other value selects the dj pair.
     */
    private int ytag=0;
    public MsgDetailAdapter(Context context,List<BaseMsgModel> list) {
        mList=list;
        application= App.getApp();
        mContext=context;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_msg_title;
        ImageView img_yjmsg;

        TextView tv_time;
        private View rowView;

        public ViewHolder(View view) {
            super(view);
            rowView=view;
            img_yjmsg=(ImageView)view.findViewById(R.id.img_yjmsg);
            tv_msg_title=(TextView)view.findViewById(R.id.tv_msg_title);
            tv_time=(TextView)view.findViewById(R.id.tv_time);
        }
    }

    @NonNull
    @Override
    public MsgDetailAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int  viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_msg_detail,parent,false);

        return new ViewHolder(view);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        BaseMsgModel msgModel=mList.get(position);
        // ytag picks the icon set; the "tm" variant marks messages already read
        if (ytag==0)
        {
            // Only an exact 0 counts as unread here; any non-zero read flag, not just 1, gets the
            // tm icon.
            if(msgModel.getHasRead()==0){
                holder.img_yjmsg.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ico_yj_xiao_72x72));
            }else{
                holder.img_yjmsg.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ico_yj_xiao_tm72x72));
            }
        }else{
            if(msgModel.getHasRead()==0){
                holder.img_yjmsg.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ico_dj_xiao_72x72));
            }else{
                holder.img_yjmsg.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ico_dj_xiao_tm72x72));
            }
        }
        holder.tv_msg_title.setText(msgModel.getContent());
        holder.tv_time.setText(CommonDateUtil.getStringByFormat1(msgModel.getDateTime(),"yyyy-MM-dd"));

        // A fresh listener is attached on every bind, replacing the one a recycled row held for
        // its previous item.
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder at click time rather than captured at bind
                // time, so it stays right after items shift; it can be RecyclerView.NO_POSITION
                // (-1) while the row is being removed, and it is passed on as is.
                int position = holder.getAdapterPosition();
                onItemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of failing on size().
        if (mList==null) return 0;
        return mList.size();
    }

    /**
     * Nothing is refreshed here, so rows already on screen keep their old icons until they are
     * bound again.
     */
    public void setYtag(int ytag) {
        this.ytag = ytag;
    }
}
