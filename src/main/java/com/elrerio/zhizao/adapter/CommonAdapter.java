/*
 * Generic base for ListView-style adapters. Subclasses supply only convert, which fills one row.
 * This class serves the count, items and ids from mDatas, and asks ViewHolder.get for the row
 * holder using the layout id given at construction.
 */
package com.elrerio.zhizao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter
{
    protected LayoutInflater mInflater;
    protected Context mContext;
    protected List<T> mDatas;
    private int layoutId;

    public CommonAdapter(Context context, List<T> mDatas,int layoutId)
    {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
        this.layoutId = layoutId;
    }

    public CommonAdapter(Context context,T[] ts,int layoutId)
    {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // The array is copied into a new list, so later writes to the array are not seen here. A
        // null array fails in the loop.
        this.mDatas= new ArrayList<>();
        for (T t : ts ) {
            mDatas.add(t);
        }
        this.layoutId = layoutId;
    }

    @Override
    public int getCount()
    {
        return mDatas.size();
    }

    @Override
    public T getItem(int position)
    {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids equal positions, so an item's id changes when items before it are inserted or
        // removed.
        return position;
    }

    public abstract void convert(ViewHolder helper, T item,int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder=ViewHolder.get(mContext,convertView,parent,layoutId,position);
        convert(holder, getItem(position),position);
        return holder.getConvertView();

    }
}
