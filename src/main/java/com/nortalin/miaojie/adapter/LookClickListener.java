/*
 * Handles a tap on a LookItemAdapter row: without a logged-in customer it opens LoginActivity,
 * otherwise it opens WebViewActivity for the row's bean, starting either through the adapter's
 * context.
 */
package com.nortalin.miaojie.adapter;

import android.content.Intent;
import android.view.View;

import com.nortalin.miaojie.activity.LoginActivity;
import com.nortalin.miaojie.activity.WebViewActivity;
import com.nortalin.miaojie.bean.GloData;
import com.nortalin.miaojie.bean.LookBean;

class LookClickListener implements View.OnClickListener {
    final LookBean bean;
    final LookItemAdapter adapter;

    LookClickListener(LookItemAdapter adapter, LookBean bean) {
        this.bean = bean;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // A null customer from GloData is taken as not logged in.
        if (GloData.getCustomerDTO() == null) {
            Intent intent = new Intent(adapter.context, LoginActivity.class);
            adapter.context.startActivity(intent);
        } else {
            Intent intent = new Intent(adapter.context, WebViewActivity.class);
            // The web screen receives three extras from the bean: name, url and the bean's UserID
            // under the key proid.
            intent.putExtra("name", bean.Name);
            intent.putExtra("url", bean.URL);
            intent.putExtra("proid", bean.UserID);
            adapter.context.startActivity(intent);
        }
    }
}
