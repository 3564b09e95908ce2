/*
 * Feeds a pinned-section list with three kinds of rows from one list of CardBean: section titles
 * (type 0), card rows (type 1) and hot rows (type 2). getView first inflates or recycles a row
 * layout by its type, keeping the found views in the matching holder. It then binds the bean's
 * fields and attaches a click listener that reads the bean back from this adapter's list at tap
 * time. The card list is the caller's own object and is shared with the click listeners.
 */
package com.nortalin.miaojie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortalin.miaojie.MyApplication;
import com.nortalin.miaojie.bean.CardBean;
import com.nortalin.number.R;

import java.util.ArrayList;
import java.util.List;

import de.halfbit.pinnedsection.PinnedSectionListView;

public class CardAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    /**
     * Read by the click listeners to start activities.
     */
    Context context;
    /**
     * Holds the caller's list object, not a copy, since the constructor replaces this initial
     * empty list; listeners index into it when tapped.
     */
    List<CardBean> cards =new ArrayList<>();
    private LayoutInflater inflater;

    public CardAdapter(Context context, List<CardBean> cards) {
        this.context=context;
        this.cards=cards;
        inflater=LayoutInflater.from(context);
    }

    // only the title view type is pinned
    @Override
    public boolean isItemViewTypePinned(int i) {
        // The argument is a view type from getItemViewType, not a row position.
        return i==0;
    }

    @Override
    public int getCount() {
        System.out.println("mList.size()"+ cards.size());
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Every CardBean.type must be 0, 1 or 2, because ListView requires view types below this
        // count and recycles views per type.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's own type field picks the layout, so the order of the list decides where
        // titles fall between rows.
        return cards.get(position).type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TitleViewHolder titleHolder=null;
        CardViewHolder cardHolder=null;
        HotViewHolder hotHolder = null;
        int type= getItemViewType(position);
        System.out.println("getView " + position + " " + convertView + " type = " + type);
        // ListView only hands back a convertView of the same view type, so each getTag cast below
        // matches the holder made for that type.
        switch (type){
            case 0:
                if (convertView==null){
                    convertView=inflater.inflate(R.layout.item_title,null);
                    titleHolder=new TitleViewHolder(this);
                    titleHolder.name=(TextView)convertView.findViewById(R.id.tv_name);
                    convertView.setTag(titleHolder);
                }else{
                    titleHolder=(TitleViewHolder)convertView.getTag();
                }
                break;
            case 1:
                if (convertView==null){
                    convertView=inflater.inflate(R.layout.item_card_title,null);
                    cardHolder=new CardViewHolder(this);
                    cardHolder.root=(RelativeLayout)convertView.findViewById(R.id.rl_all);
                    cardHolder.image=(ImageView)convertView.findViewById(R.id.iv_img);
                    cardHolder.name=(TextView)convertView.findViewById(R.id.tv_name);
                    cardHolder.count=(TextView)convertView.findViewById(R.id.tv_count);
                    cardHolder.tab=(TextView)convertView.findViewById(R.id.tv_tab);
                    cardHolder.balance=(TextView)convertView.findViewById(R.id.tv_yue);
                    cardHolder.line=convertView.findViewById(R.id.line);
                    cardHolder.container=(LinearLayout)convertView.findViewById(R.id.ll_all);
                    cardHolder.bottomView = convertView.findViewById(R.id.view_bottom);
                    convertView.setTag(cardHolder);
                }else{
                    cardHolder=(CardViewHolder)convertView.getTag();
                }
                break;
            case 2:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_hot, null);
                    hotHolder = new HotViewHolder(this);
                    hotHolder.image = (ImageView) convertView.findViewById(R.id.iv_img);
                    hotHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
                    hotHolder.tab = (TextView) convertView.findViewById(R.id.tv_tab);
                    hotHolder.count = (TextView) convertView.findViewById(R.id.tv_count);
                    hotHolder.root = (LinearLayout) convertView.findViewById(R.id.rl_all);
                    hotHolder.bottomView = convertView.findViewById(R.id.view_bottom);
                    convertView.setTag(hotHolder);
                } else {
                    hotHolder = (HotViewHolder) convertView.getTag();
                }
                break;
        }
        // This step runs on fresh and recycled rows alike, so each value set here replaces what a
        // recycled row showed before.
        switch (type){
            case 0:
                titleHolder.name.setText(cards.get(position).name);
                break;
            case 1:
                // The bottom view shows only when the next row is a title, closing off a section;
                // it is hidden on the last row and between rows of one section. Example: for types
                // [0,1,1,0,2], row 2 shows it because row 3 is a title, row 1 hides it, and row 4,
                // the last, hides it.
                if (position == (cards.size()-1)) {
                    cardHolder.bottomView.setVisibility(View.GONE);
                } else if (cards.get(position + 1) != null && cards.get(position + 1).type == 0) {
                    cardHolder.bottomView.setVisibility(View.VISIBLE);
                } else {
                    cardHolder.bottomView.setVisibility(View.GONE);
                }

                // Images go through the shared loader held by MyApplication.
                MyApplication.imageLoader.displayImage(cards.get(position).img,cardHolder.image);
                cardHolder.name.setText(cards.get(position).name);
                cardHolder.tab.setText(cards.get(position).tag);
                // A new listener per bind captures the current position and looks the bean up in
                // cards again when tapped.
                cardHolder.root.setOnClickListener(new CardClickListener(this,position));
                break;
            case 2:
                MyApplication.imageLoader.displayImage(cards.get(position).img, hotHolder.image);
                hotHolder.name.setText(cards.get(position).name);
                hotHolder.tab.setText(cards.get(position).tag);
                hotHolder.count.setText(cards.get(position).applyCount);
                hotHolder.root.setOnClickListener(new HotCardClickListener(this, position));
                // Same rule as card rows: visible only when a title row follows.
                if (position == (cards.size() - 1)) {
                    hotHolder.bottomView.setVisibility(View.GONE);
                } else if (cards.get(position + 1) != null && cards.get(position + 1).type == 0) {
                    hotHolder.bottomView.setVisibility(View.VISIBLE);
                } else {
                    hotHolder.bottomView.setVisibility(View.GONE);
                }
                break;
        }
        return convertView;
    }
}
