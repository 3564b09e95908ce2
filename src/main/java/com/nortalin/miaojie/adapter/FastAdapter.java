/*
 * Shows a list of FastBean entries, one image per row, loaded from the bean's Image field with the
 * shared long-image display options. The list is replaced whole through setBeans, which also tells
 * the list view to redraw.
 */
package com.nortalin.miaojie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nortalin.miaojie.MyApplication;
import com.nortalin.miaojie.bean.FastBean;
import com.nortalin.number.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 快速通道
 */
public class FastAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount is 0 until setBeans is called; a null list passed in would make
     * getCount throw.
     */
    private List<FastBean> beans = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;

    public FastAdapter(Context context){
        this.context=context;
        inflater= LayoutInflater.from(context);
    }

    public void setBeans(List<FastBean> beans) {
        // Keeps the caller's list object itself, so later edits to it show on the next
        // notifyDataSetChanged.
        this.beans = beans;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FastViewHolder holder;
        if (convertView==null){
            convertView=inflater.inflate(R.layout.item_fast_list,null);
            holder=new FastViewHolder(this);
            holder.image=(ImageView)convertView.findViewById(R.id.iv_fast);
            convertView.setTag(holder);
        }else {
            // A recycled row carries its holder in its tag.
            holder=(FastViewHolder)convertView.getTag();
        }
        FastBean bean=beans.get(position);
        MyApplication.imageLoader.displayImage(bean.Image,holder.image, MyApplication.longImageOptions);
        return convertView;
    }
}
