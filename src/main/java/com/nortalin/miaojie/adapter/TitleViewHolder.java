/*
 * Holds the name view of a CardAdapter title row.
 */
package com.nortalin.miaojie.adapter;

import android.widget.TextView;

class TitleViewHolder {
    final CardAdapter adapter;
    TextView name;

    TitleViewHolder(CardAdapter adapter){
        this.adapter=adapter;
    }
}
