/*
 * Opens the search screen for the tapped tag, passing the whole SearchTag object as the extra
 * named tag.
 */
package com.nortalin.miaojie.adapter;

import android.content.Intent;
import android.view.View;

import com.nortalin.miaojie.activity.SearchActivity;
import com.nortalin.miaojie.bean.SearchTag;

class SearchTagClickListener implements View.OnClickListener {
    final SearchTagAdapter adapter;
    final SearchTag tag;

    SearchTagClickListener(SearchTagAdapter adapter,SearchTag tag){
        this.adapter=adapter;
        this.tag=tag;
    }

    @Override
    public void onClick(View v) {
        Intent intent=new Intent(adapter.context, SearchActivity.class);
        // This putExtra overload needs SearchTag to be Serializable or Parcelable.
        intent.putExtra("tag",tag);
        adapter.context.startActivity(intent);
    }
}
