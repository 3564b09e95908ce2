/*
 * Caches the views of one RecommendAdapter row so recycled rows skip the lookups; the adapter
 * binds the line, image, name and count.
 */
package com.nortalin.miaojie.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class RecommendViewHolder {
    final RecommendAdapter adapter;
    View line;
    RelativeLayout root;
    ImageView image;
    TextView name;
    TextView count;
    TextView tab;
    TextView balance;

    public RecommendViewHolder(RecommendAdapter adapter){
        this.adapter=adapter;
    }
}
