/*
 * Holds the label view of one TagAdapter row for reuse.
 */
package com.nortalin.miaojie.adapter;

import android.widget.TextView;

public class TagViewHolder {

    final TagAdapter adapter;
    TextView label;

    public TagViewHolder(TagAdapter adapter){
        this.adapter=adapter;
    }
}
