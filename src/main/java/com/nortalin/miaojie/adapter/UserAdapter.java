/*
 * Lists UserData entries as single text rows showing each user's name, using the popup window item
 * layout. setUsers swaps the list and redraws. Rows are recycled through a UserViewHolder stored
 * in each view's tag.
 */
package com.nortalin.miaojie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortalin.miaojie.bean.UserData;
import com.nortalin.number.R;

import java.util.ArrayList;
import java.util.List;

public class UserAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Starts empty, so getCount is 0 until setUsers is called; a null list would make getCount
     * throw.
     */
    List<UserData> users=new ArrayList<>();

    public UserAdapter(Context context){
        this.context=context;
        inflater= LayoutInflater.from(this.context);
    }

    public void setUsers(List<UserData> users) {
        // Keeps the caller's list object, not a copy.
        this.users = users;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserViewHolder holder;
        if (convertView==null){
            holder=new UserViewHolder(this);
            convertView=inflater.inflate(R.layout.layout_popupwindow_item,null);
            holder.text=(TextView)convertView.findViewById(R.id.tv_text);
            convertView.setTag(holder);
        }else{
            holder=(UserViewHolder)convertView.getTag();
        }
        UserData data=users.get(position);
        // The name is set on every bind, replacing the text of a recycled row.
        holder.text.setText(data.getName());
        return convertView;
    }
}
