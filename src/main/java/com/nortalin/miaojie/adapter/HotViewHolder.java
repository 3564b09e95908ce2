/*
 * Caches the views of a hot row (type 2) that CardAdapter binds: image, name, tag, count, click
 * target and bottom view.
 */
package com.nortalin.miaojie.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HotViewHolder {
    final CardAdapter adapter;
    LinearLayout root;
    ImageView image;
    TextView name;
    TextView count;
    TextView tab;
    View bottomView;

    public HotViewHolder(CardAdapter adapter) {
        this.adapter = adapter;
    }
}
