/*
 * Shows SearchTag images as thumbnails in a RecyclerView, with one layout for every item. Binding
 * sets each thumbnail's margins by position, loads its image and attaches a listener that opens
 * search for that tag. setTags swaps the list and redraws.
 */
package com.nortalin.miaojie.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nortalin.miaojie.MyApplication;
import com.nortalin.miaojie.bean.SearchTag;
import com.nortalin.miaojie.widget.ThumbnailView;
import com.nortalin.number.R;

import java.util.ArrayList;
import java.util.List;

public class SearchTagAdapter extends RecyclerView.Adapter {

    Context context;
    private LayoutInflater inflater;
    /**
     * Empty until setTags is called; a null list would make getItemCount throw.
     */
    private List<SearchTag> tags=new ArrayList<>();

    public SearchTagAdapter(Context context){
        this.context=context;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    /**
     * The cast holds because createHolder always builds a SearchTagViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((SearchTagViewHolder)holder,position);
    }

    public SearchTagViewHolder createHolder(ViewGroup parent,int viewType){
        View view=inflater.inflate(R.layout.item_recycler,parent,false);
        SearchTagViewHolder holder=new SearchTagViewHolder(this,view);
        holder.thumbnail=(ThumbnailView)view.findViewById(R.id.rl_bg);
        return holder;
    }
    public void bindViewHolder(SearchTagViewHolder holder,int position){
        // The cast needs the thumbnail's parent in the item layout to be a LinearLayout; otherwise
        // it throws ClassCastException.
        LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)holder.thumbnail.getLayoutParams();
        // Only the first item gets a 50-pixel left margin, and every item keeps a 16-pixel right
        // gap. The else branch resets the margin because a holder first bound at position 0 may be
        // reused for a later position.
        if (position==0){
            params.setMargins(50,0,16,0);
        }else {
            params.setMargins(0,0,16,0);
        }
        holder.thumbnail.setLayoutParams(params);
        SearchTag tag=tags.get(position);
        MyApplication.imageLoader.displayImage(tag.Image,holder.thumbnail);
        holder.thumbnail.setOnClickListener(new SearchTagClickListener(this,tag));
    }

    public void setTags(List<SearchTag> tags) {
        this.tags = tags;
        this.notifyDataSetChanged();
    }
}
