/*
 * Lists LoanList groups, each row showing the group's name above a two-column grid of its TuiJian
 * items. The grid is a RecyclerView inside the row, fed by a LoanItemAdapter. This ListView
 * adapter only manages the outer rows, while LoanItemAdapter binds the inner items and handles
 * taps on them.
 */
package com.nortalin.miaojie.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortalin.miaojie.bean.LoanList;
import com.nortalin.number.R;

import java.util.ArrayList;
import java.util.List;

public class LoanAdapter extends BaseAdapter {

    public Context context;
    public LayoutInflater inflater;
    /**
     * Starts empty and is swapped whole by setLoans; a null list would make getCount throw.
     */
    private List<LoanList> loans=new ArrayList<>();

    public LoanAdapter(Context context){
        this.context=context;
        inflater= LayoutInflater.from(context);
    }

    public void setLoans(List<LoanList> loans) {
        this.loans = loans;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return loans.size();
    }

    @Override
    public Object getItem(int position) {
        return loans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LoanViewHolder holder;
        if (convertView==null){
            convertView=inflater.inflate(R.layout.item_loan_tuijian,null);
            holder=new LoanViewHolder(this);
            holder.list=(RecyclerView)convertView.findViewById(R.id.lv_data);
            holder.name=(TextView)convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        }else{
            holder=(LoanViewHolder)convertView.getTag();
        }
        LoanList loanList=loans.get(position);
        // A fresh layout manager and inner adapter are made on every bind, recycled rows included,
        // so the grid always shows this row's items rather than those of the row the view last
        // held.
        GridLayoutManager manager=new GridLayoutManager(context,2);
        holder.list.setLayoutManager(manager);
        LoanItemAdapter loanAdapters=new LoanItemAdapter(context,loanList.list);
        holder.list.setAdapter(loanAdapters);
        holder.name.setTextColor(context.getResources().getColor(R.color.select_color));
        holder.name.setText(loanList.Name);
        return convertView;
    }
}
