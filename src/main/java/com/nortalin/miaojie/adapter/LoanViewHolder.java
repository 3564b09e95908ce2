/*
 * Caches the nested grid and title view of one LoanAdapter row.
 */
package com.nortalin.miaojie.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

public class LoanViewHolder {
    final LoanAdapter adapter;
    RecyclerView list;
    TextView name;

    public LoanViewHolder(LoanAdapter adapter) {
        this.adapter = adapter;
    }
}
