/*
 * Binds the TuiJian items of one loan group into a RecyclerView grid. The framework calls
 * onCreateViewHolder and onBindViewHolder, which forward to createHolder and bindViewHolder. Every
 * item uses the same layout, so the view type argument goes unused. Each bound item gets a click
 * listener holding the item itself.
 */
package com.nortalin.miaojie.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortalin.miaojie.MyApplication;
import com.nortalin.miaojie.bean.TuiJian;
import com.nortalin.number.R;

import java.util.ArrayList;
import java.util.List;

public class LoanItemAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * The constructor replaces this with the caller's list, which is not copied.
     */
    private List<TuiJian> items=new ArrayList<>();
    private LayoutInflater inflater;

    public LoanItemAdapter(Context context,List<TuiJian> items){
        this.context=context;
        this.items=items;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return createHolder(viewGroup,type);
    }

    /**
     * The cast holds because createHolder always returns a RecommendHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((RecommendHolder)holder,position);
    }

    public RecommendHolder createHolder(ViewGroup parent,int viewType){
        // Passing the parent with attachToRoot false gives the view correct layout params while
        // leaving the RecyclerView to attach it, as it requires.
        View view=inflater.inflate(R.layout.item_loan,parent,false);
        RecommendHolder holder=new RecommendHolder(this,view);
        holder.icon=(ImageView)view.findViewById(R.id.iv_img_left);
        holder.sketch=(TextView)view.findViewById(R.id.tv_tag_left);
        holder.name=(TextView)view.findViewById(R.id.tv_name_left);
        holder.container=(LinearLayout)view.findViewById(R.id.ll_all);
        holder.layout=(RelativeLayout)view.findViewById(R.id.ll_bg);
        return holder;
    }
    public void bindViewHolder(RecommendHolder holder,int position) {
        TuiJian tuiJian=items.get(position);
        holder.name.setText(tuiJian.Name);
        MyApplication.imageLoader.displayImage(tuiJian.Img,holder.icon);
        // The listener keeps the bean rather than a position, so a tap opens the item that was
        // shown when the row was bound.
        holder.container.setOnClickListener(new LoanItemClickListener(this,tuiJian));
    }
}
