/*
 * Handles taps on a recommended loan item. With no customer in GloData it opens login; otherwise
 * it opens the web view with the item's name, URL and ID.
 */
package com.nortalin.miaojie.adapter;

import android.content.Intent;
import android.view.View;

import com.nortalin.miaojie.activity.LoginActivity;
import com.nortalin.miaojie.activity.WebViewActivity;
import com.nortalin.miaojie.bean.GloData;
import com.nortalin.miaojie.bean.TuiJian;

class LoanItemClickListener implements View.OnClickListener {
    final LoanItemAdapter adapter;
    /**
     * The bound item itself, so a tap stays tied to it even if the list changes later.
     */
    final TuiJian item;

    LoanItemClickListener(LoanItemAdapter adapter,TuiJian item){
        this.adapter=adapter;
        this.item=item;
    }

    @Override
    public void onClick(View v) {
        if (GloData.getCustomerDTO()==null){
            Intent intent=new Intent(adapter.context, LoginActivity.class);
            adapter.context.startActivity(intent);
        }else{
            Intent intent=new Intent(adapter.context, WebViewActivity.class);
            intent.putExtra("name",item.Name);
            intent.putExtra("url",item.URL);
            intent.putExtra("id",item.ID);
            // A fixed label for the source page.
            intent.putExtra("fromPageName", "贷款推荐");
            adapter.context.startActivity(intent);
        }
    }
}
