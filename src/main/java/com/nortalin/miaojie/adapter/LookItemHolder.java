/*
 * Caches the views of one LookItemAdapter row so they are looked up only when that row is first
 * inflated.
 */
package com.nortalin.miaojie.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortalin.miaojie.widget.XCRoundRectImageView;

public class LookItemHolder {
    XCRoundRectImageView imageView;
    TextView nameView;
    TextView tabView;
    TextView amountView;
    TextView rateView;
    LinearLayout actionLayout;
    final LookItemAdapter adapter ;

    public LookItemHolder(LookItemAdapter adapter) {
        this.adapter = adapter;
    }
}
