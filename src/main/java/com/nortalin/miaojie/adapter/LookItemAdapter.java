/*
 * Binds LookBean records to rows inflated from item_look_list, reusing rows through a
 * LookItemHolder stored in each row's tag. Each bind loads the image through
 * MyApplication.imageLoader, sets the name, and attaches a fresh LookClickListener to the row's
 * action area. LookListAdapter builds one of these for the nested list in its single row, passing
 * its own context and list.
 */
package com.nortalin.miaojie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortalin.miaojie.MyApplication;
import com.nortalin.miaojie.bean.LookBean;
import com.nortalin.miaojie.widget.XCRoundRectImageView;
import com.nortalin.number.R;

import java.util.ArrayList;
import java.util.List;

public class LookItemAdapter extends BaseAdapter {

    private List<LookBean> items = new ArrayList<>();
    private LayoutInflater inflater;
 /**
  * Package-private so LookClickListener can start activities from it.
  */
 Context context;

    public LookItemAdapter(Context context, List<LookBean> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows instead of failing, so ListView never calls getView or
        // getItem on it.
        return items == null ? 0 : items.size();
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
        LookItemHolder holder;
        if (convertView == null) {
            // The holder is created only for a new row; a recycled row brings its holder back
            // through getTag.
            holder = new LookItemHolder(this);
            convertView = inflater.inflate(R.layout.item_look_list, null);
            holder.imageView = convertView.findViewById(R.id.iv_img);
            holder.nameView = convertView.findViewById(R.id.tv_name);
            holder.tabView = convertView.findViewById(R.id.tv_tab);
            holder.amountView = convertView.findViewById(R.id.tv_amount);
            holder.rateView = convertView.findViewById(R.id.tv_monthRate);
            holder.actionLayout = convertView.findViewById(R.id.ll_action);
            convertView.setTag(holder);
        } else {
            holder = (LookItemHolder) convertView.getTag();
        }
        LookBean bean = items.get(position);
        // The image is loaded without display options, unlike ActionAdapter which passes its own.
        MyApplication.imageLoader.displayImage(bean.Img, holder.imageView);
        holder.nameView.setText(bean.Name);
        // A new listener is attached on every bind, so a recycled row always opens the bean now
        // shown rather than the one it held before.
        holder.actionLayout.setOnClickListener(new LookClickListener(this, bean));
        return convertView;
    }
}
