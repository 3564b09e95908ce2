/*
 * Callback that TuiJianAdapter calls with the tapped view and its adapter position.
 */
package com.nortalin.miaojie.adapter;

import android.view.View;

public interface OnItemClickListener {
    void onIntemClick(View view, int pos);
}
