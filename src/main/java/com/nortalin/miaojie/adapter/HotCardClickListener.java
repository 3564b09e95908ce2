/*
 * Handles taps on hot rows the same way as card taps. With no customer in GloData it opens login;
 * otherwise it opens the web view with the bean's name, url, id, flag, category id and tag id.
 */
package com.nortalin.miaojie.adapter;

import android.content.Intent;
import android.view.View;

import com.nortalin.miaojie.activity.LoginActivity;
import com.nortalin.miaojie.activity.WebViewActivity;
import com.nortalin.miaojie.bean.GloData;

class HotCardClickListener implements View.OnClickListener {
    final CardAdapter adapter;
    /**
     * An index into adapter.cards taken at bind time; the bean is looked up again when the tap
     * happens.
     */
    final int position;

    HotCardClickListener(CardAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (GloData.getCustomerDTO() == null) {
            Intent intent = new Intent(adapter.context, LoginActivity.class);
            adapter.context.startActivity(intent);
        } else {
            Intent intent = new Intent(adapter.context, WebViewActivity.class);
            intent.putExtra("name", adapter.cards.get(position).name);
            intent.putExtra("url", adapter.cards.get(position).url);
            intent.putExtra("id", adapter.cards.get(position).id);
            // Sent as a String by concatenating with an empty string.
            intent.putExtra("flag", adapter.cards.get(position).flag + "");
            intent.putExtra("fromCategoryId", adapter.cards.get(position).currentCategoryId);
            intent.putExtra("fromTagId", adapter.cards.get(position).currentTagId);
            intent.putExtra("fromPageName", "信用卡");
            adapter.context.startActivity(intent);
        }
    }
}
