/*
 * Finds the seven views of a TuiJianAdapter row once, in the constructor, so bindHolder only fills
 * them. Whichever of the three layouts TuiJianAdapter inflates must contain the ids line, rl_all,
 * iv_img, tv_name, tv_count, tv_tab and tv_yue.
 */
package com.nortalin.miaojie.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortalin.number.R;

class TuiJianHolder extends RecyclerView.ViewHolder {
    TextView nameView;
    TextView tabView;
    TextView balanceView;
    TextView countView;
    ImageView imageView;
    View lineView;
    RelativeLayout allLayout;
    final TuiJianAdapter adapter;

    public TuiJianHolder(TuiJianAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        // A missing id leaves its field null, and bindHolder then fails when it sets that view.
        lineView = itemView.findViewById(R.id.line);
        allLayout = itemView.findViewById(R.id.rl_all);
        imageView = itemView.findViewById(R.id.iv_img);
        nameView = itemView.findViewById(R.id.tv_name);
        countView = itemView.findViewById(R.id.tv_count);
        tabView = itemView.findViewById(R.id.tv_tab);
        balanceView = itemView.findViewById(R.id.tv_yue);
    }
}
