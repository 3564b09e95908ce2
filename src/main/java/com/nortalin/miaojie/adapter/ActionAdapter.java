/*
 * Binds a list of Action records to rows inflated from item_msg, reusing rows through an
 * ActionHolder kept in each row's tag. Each row gets an image loaded through
 * MyApplication.imageLoader, a title, and either a creation time or a colored status plus active
 * period, depending on the mode set through setMode. The context is used both to inflate rows and
 * to read strings and colors. Status text is compared against localized resource strings to pick
 * its color, so the Action data must carry those exact strings.
 */
package com.nortalin.miaojie.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortalin.miaojie.MyApplication;
import com.nortalin.miaojie.bean.Action;
import com.nortalin.number.R;

import java.util.ArrayList;
import java.util.List;

/**
 *活动、消息列表
 */
public class ActionAdapter extends BaseAdapter {
    /**
     * Public so other code can reach the context this adapter inflates with and reads resources
     * from.
     */
    public Context context;
    /**
     * Replaced by the constructor's list, so the empty default is only seen if null is passed; the
     * list must not be null by the time getCount runs.
     */
    List<Action> items = new ArrayList<>();
    public LayoutInflater inflater;
    private int mode = 0;
    private Handler handler = new Handler();

    public ActionAdapter(Context context, List<Action> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    // Mode 0 shows the creation time; any other mode shows the status and active period
    public void setMode(int mode) {
        this.mode = mode;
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
        ActionHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the row is never attached here; ListView attaches it
            // after getView returns.
            convertView = inflater.inflate(R.layout.item_msg, null);
            // The holder caches the four child views so findViewById runs only when a row is first
            // created, not on each recycle.
            holder = new ActionHolder(this);
            holder.stateView = convertView.findViewById(R.id.tv_state);
            holder.nameView = convertView.findViewById(R.id.tv_name);
            holder.timeView = convertView.findViewById(R.id.tv_time);
            holder.imageView = convertView.findViewById(R.id.iv_img);
            convertView.setTag(holder);
        } else {
            holder = (ActionHolder) convertView.getTag();
        }
        // Uses the same position for the item as ListView asked for, so items must not change size
        // without notifyDataSetChanged.
        Action action = items.get(position);
        MyApplication.imageLoader.displayImage(action.img, holder.imageView, MyApplication.longImageOptions);
        // Both branches set visibility for every view they touch, because a recycled row may still
        // carry the other mode's visibility.
        if (mode == 0) {
            holder.stateView.setVisibility(View.GONE);
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(action.createTime);
        } else {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.stateView.setVisibility(View.VISIBLE);
            if (action.statusText != null) {
                // Matching is done by exact text against resource strings: the not-started text
                // gets the status color, the login text red, and any other non-null text grey.
                if (action.statusText.equals(context.getString(R.string.msg_not_start))) {
                    holder.stateView.setTextColor(context.getResources().getColor(R.color.status));
                } else if (action.statusText.equals(context.getString(R.string.msg_login))) {
                    holder.stateView.setTextColor(context.getResources().getColor(R.color.red));
                } else {
                    holder.stateView.setTextColor(context.getResources().getColor(R.color.grey_status));
                }
                holder.stateView.setText(action.statusText);
            }
            // Builds the period as the label resource, then start, an em-dash pair, then end; for
            // start "10:00" and end "12:00" it reads label + "10:00——12:00".
            holder.timeView.setText(context.getString(R.string.msg_active_time) + action.startTime + "——" + action.endTime);
        }
        // title must be non-null here; only the text before the first space is painted red.
        if (action.title.contains(" ")) {
            String[] name = action.title.split(" ");
            SpannableStringBuilder style = new SpannableStringBuilder(action.title);
            // For "Sale now open" the first token "Sale" gives a red span over characters 0 to 4;
            // a title starting with a space gives an empty first token and a zero-length span.
            style.setSpan(new ForegroundColorSpan(Color.RED), 0, name[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.nameView.setText(style);
        } else {
            holder.nameView.setText(action.title);
        }
        return convertView;
    }
}
