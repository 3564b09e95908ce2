/*
 * Shows TuiJian items as rows with an image, a name and an applicant count, plus a line whose
 * display depends on the divider mode. setItems swaps the list and redraws. setDividerMode only
 * stores the mode, which takes effect the next time rows are bound.
 */
package com.nortalin.miaojie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortalin.miaojie.MyApplication;
import com.nortalin.miaojie.bean.TuiJian;
import com.nortalin.number.R;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends BaseAdapter {

    public Context context;
    public LayoutInflater inflater;
    private List<TuiJian> items=new ArrayList<>();
    /**
     * A value of 0 shows the line on every row; any other value hides it on the first row only.
     */
    int dividerMode=0;

    public RecommendAdapter(Context context){
        this.context=context;
        inflater= LayoutInflater.from(context);
    }

    public void setDividerMode(int dividerMode) {
        // Does not call notifyDataSetChanged, so rows already on screen keep their line until they
        // are bound again.
        this.dividerMode = dividerMode;
    }

    public void setItems(List<TuiJian> items) {
        // Keeps the caller's list object, not a copy.
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecommendViewHolder holder;
        if (convertView==null){
            convertView=inflater.inflate(R.layout.loan_item_tuijian0,null);
            holder=new RecommendViewHolder(this);
            holder.line=convertView.findViewById(R.id.line);
            holder.root=(RelativeLayout)convertView.findViewById(R.id.rl_all);
            holder.image=(ImageView)convertView.findViewById(R.id.iv_img);
            holder.name=(TextView)convertView.findViewById(R.id.tv_name);
            holder.count=(TextView)convertView.findViewById(R.id.tv_count);
            holder.tab=(TextView)convertView.findViewById(R.id.tv_tab);
            holder.balance=(TextView)convertView.findViewById(R.id.tv_yue);
            convertView.setTag(holder);
        }else{
            holder=(RecommendViewHolder)convertView.getTag();
        }
        // Both branches set visibility explicitly because a recycled row keeps the visibility of
        // the row it showed before. Example: with mode 1 and three items, row 0 hides the line
        // while rows 1 and 2 show it.
        if (dividerMode==0) {
            holder.line.setVisibility(View.VISIBLE);
        }else {
            if (position==0) {
                holder.line.setVisibility(View.GONE);
            }else {
                holder.line.setVisibility(View.VISIBLE);
            }
        }
        TuiJian tuiJian=items.get(position);
        MyApplication.imageLoader.displayImage(tuiJian.Img,holder.image);
        holder.name.setText(tuiJian.Name);
        holder.count.setText(tuiJian.ApplicantCount);
        return convertView;
    }
}
