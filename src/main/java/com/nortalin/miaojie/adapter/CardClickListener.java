/*
 * Handles taps on card rows. When GloData holds no customer it opens the login screen; otherwise
 * it opens a web view for the card at the captured position, passing its name, url, id, flag and
 * source category and tag ids.
 */
package com.nortalin.miaojie.adapter;

import android.content.Intent;
import android.view.View;

import com.nortalin.miaojie.activity.LoginActivity;
import com.nortalin.miaojie.activity.WebViewActivity;
import com.nortalin.miaojie.bean.GloData;

class CardClickListener implements View.OnClickListener {
    final CardAdapter adapter;
    final int position;

    CardClickListener(CardAdapter adapter, int position){
        this.adapter=adapter;
        this.position=position;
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
            // Appending an empty string sends flag as a String extra whatever its field type.
            intent.putExtra("flag", adapter.cards.get(position).flag + "");
            intent.putExtra("fromCategoryId", adapter.cards.get(position).currentCategoryId);
            intent.putExtra("fromTagId", adapter.cards.get(position).currentTagId);
            // A fixed label naming the source page.
            intent.putExtra("fromPageName", "信用卡");
            adapter.context.startActivity(intent);
        }
    }
}
