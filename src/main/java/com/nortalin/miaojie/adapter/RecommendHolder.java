/*
 * Holds five view references for a recycler row along with the LoanItemAdapter passed in; its
 * constructor looks none of them up, so each stays null until assigned.
 */
package com.nortalin.miaojie.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class RecommendHolder extends RecyclerView.ViewHolder {
    TextView name;
    TextView sketch;
    ImageView icon;
    RelativeLayout layout;
    LinearLayout container;
    final LoanItemAdapter adapter;

    public RecommendHolder(LoanItemAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
