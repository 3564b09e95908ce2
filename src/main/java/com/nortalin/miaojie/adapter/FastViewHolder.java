/*
 * Holds the image view of one FastAdapter row for reuse.
 */
package com.nortalin.miaojie.adapter;

import android.widget.ImageView;

public class FastViewHolder {

    final FastAdapter adapter;
    ImageView image;

    public FastViewHolder(FastAdapter adapter){
        this.adapter=adapter;
    }
}
