/*
 * Wraps a whole LookBean list into one row of an outer list, rendered from item_look with a nested
 * ListView. Each bind builds a new LookItemAdapter over the same list, sets it on the nested
 * ListView, then calls ListViewUtils.setListViewHeight on that list. setItems swaps the list and
 * tells the outer list to rebind, which in turn rebuilds the nested adapter.
 */
package com.nortalin.miaojie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nortalin.miaojie.bean.LookBean;
import com.nortalin.miaojie.utils.ListViewUtils;
import com.nortalin.number.R;

import java.util.ArrayList;
import java.util.List;

public class LookListAdapter extends BaseAdapter {

    private List<LookBean> items = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;

    public LookListAdapter(Context context, List<LookBean> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Passing null makes getCount return 0, so the outer list shows nothing.
     */
    public void setItems(List<LookBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    // A single row whose nested list shows all items
    @Override
    public int getCount() {
        return items == null ? 0 : 1;
    }

    @Override
    public Object getItem(int position) {
        // With a single row, position is 0 and this returns the first bean, not the whole list.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LookListHolder holder;
        if (convertView == null) {
            holder = new LookListHolder(this);
            convertView = inflater.inflate(R.layout.item_look, null);
            holder.timeView = convertView.findViewById(R.id.tv_time);
            holder.listView = convertView.findViewById(R.id.lv_data);
            convertView.setTag(holder);
        } else {
            holder = (LookListHolder) convertView.getTag();
        }
        // The nested adapter is rebuilt on each bind, so it always reads the current items even
        // after setItems.
        LookItemAdapter adapter = new LookItemAdapter(context, items);
        holder.listView.setAdapter(adapter);
        // Runs after setAdapter, so the helper works on the rows of the adapter just set.
        ListViewUtils.setListViewHeight(holder.listView);
        return convertView;
    }
}
