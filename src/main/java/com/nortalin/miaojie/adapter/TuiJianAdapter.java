/*
 * Binds TuiJian records to RecyclerView rows, choosing one of three layouts through a single
 * adapter-wide type. Holders come from createHolder and are filled by bindHolder; each row's outer
 * layout is tagged with its position and routed to this adapter's onClick, which forwards the view
 * and position to the registered OnItemClickListener. setData swaps the list and refreshes all
 * rows.
 */
package com.nortalin.miaojie.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortalin.miaojie.MyApplication;
import com.nortalin.miaojie.bean.TuiJian;
import com.nortalin.number.R;

import java.util.ArrayList;
import java.util.List;

public class TuiJianAdapter extends RecyclerView.Adapter <TuiJianHolder> implements View.OnClickListener{
    private List<TuiJian> items = new ArrayList<>();
    OnItemClickListener listener;
    public Context context ;
    /**
     * Layout choice for every row: 0 and 1 pick their own layouts, any other value picks the
     * third.
     */
    int viewType = 0;

    public TuiJianAdapter(Context context) {
        this.context = context;
    }

    /**
     * Switches on the field, not the viewType argument, so every holder gets the same layout
     * whatever getItemViewType returns.
     */
    public TuiJianHolder createHolder(ViewGroup parent, int viewType) {
        View view = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (this.viewType) {
            case 0:
                view = inflater.inflate(R.layout.loan_item_tuijian0, parent, false);
                break;
            case 1:
                view = inflater.inflate(R.layout.loan_item_tuijian1, parent, false);
                break;
            default:
                view=inflater.inflate(R.layout.loan_item_tuijian2,null);
                break;
        }
        TuiJianHolder holder = new TuiJianHolder(this, view);
        return holder;
    }

    @Override
    public void onBindViewHolder(TuiJianHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void setOnItemClickListener (OnItemClickListener listener) {
        this.listener = listener;
    }

    public void bindHolder(TuiJianHolder holder, int position) {
        // Type 0 shows the line on every row; other types hide it on the first row only, so no
        // line appears above the first item.
        if (viewType == 0) {
            holder.lineView.setVisibility(View.VISIBLE);
        }else {
            if (position == 0) {
                holder.lineView.setVisibility(View.GONE);
            }else {
                holder.lineView.setVisibility(View.VISIBLE);
            }
        }
        TuiJian bean = items.get(position);
        MyApplication.imageLoader.displayImage(bean.Img, holder.imageView);
        holder.nameView.setText(bean.Name);
        holder.tabView.setText(bean.Sketch);
        holder.countView.setText(bean.ApplicantCount);
        holder.balanceView.setText(bean.CoinQuantity);
        // The position is stored in the tag so the single shared onClick can tell which row was
        // tapped.
        holder.allLayout.setTag(position);
        holder.allLayout.setOnClickListener(this);
    }


    public void setData (List<TuiJian> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount () {
        // A null list from setData gives zero rows instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public TuiJianHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Read only when holders are created, so it should be set before rows are built; it does not
     * notify, so holders already made keep their layout.
     */
    public void setViewType (int type) {
        viewType = type;
    }

    public Object getItem (int pos){
        return items.get(pos);
    }

    @Override
    public void onClick(View v) {
        // Reads back the boxed position set in bindHolder; setOnItemClickListener must have been
        // called before any tap, since listener is used without a check.
        int position = (int) v.getTag();
        this.listener.onIntemClick(v,position);
    }
}
