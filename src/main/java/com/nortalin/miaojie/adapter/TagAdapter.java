/*
 * Shows Tag entries as text labels, marking each label selected when its tag's isSelect is true.
 * setTags swaps the list and redraws, and getTags hands back the same list object.
 */
package com.nortalin.miaojie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortalin.miaojie.bean.Tag;
import com.nortalin.number.R;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter extends BaseAdapter {

    public Context context;
    public LayoutInflater inflater;
    /**
     * Empty until setTags is called; a null list would make getCount throw.
     */
    List<Tag> tags=new ArrayList<>();

    public TagAdapter(Context context){
        this.context=context;
        inflater=LayoutInflater.from(context);
    }

    public List<Tag> getTags() {
        // Returns the held list, not a copy, so changes to its tags appear after
        // notifyDataSetChanged.
        return tags;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TagViewHolder holder;
        if (convertView==null){
            convertView=inflater.inflate(R.layout.item_tag,null);
            holder=new TagViewHolder(this);
            holder.label=(TextView)convertView.findViewById(R.id.tv_tag);
            convertView.setTag(holder);
        }else{
            holder=(TagViewHolder)convertView.getTag();
        }
        Tag tag=tags.get(position);
        // Set on every bind, so a recycled label never keeps the selected state of the tag it
        // showed before.
        holder.label.setSelected(tag.isSelect());
        holder.label.setText(tag.getName());
        return convertView;
    }
}
