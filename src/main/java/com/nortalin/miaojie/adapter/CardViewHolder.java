/*
 * Caches the views of a card row (type 1), so CardAdapter.getView looks them up once per inflated
 * row and reuses them when the row is recycled.
 */
package com.nortalin.miaojie.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class CardViewHolder {
    final CardAdapter adapter;
    RelativeLayout root;
    ImageView image;
    TextView name;
    TextView count;
    TextView tab;
    TextView balance;
    View line;
    View bottomView;
    LinearLayout container;

    CardViewHolder(CardAdapter adapter) {
        this.adapter = adapter;
    }
}
