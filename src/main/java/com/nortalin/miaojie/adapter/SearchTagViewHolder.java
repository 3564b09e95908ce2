/*
 * Holds the thumbnail view of one SearchTagAdapter item; the adapter sets it after construction
 * and binds its image, margins and click listener.
 */
package com.nortalin.miaojie.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nortalin.miaojie.widget.ThumbnailView;

public class SearchTagViewHolder extends RecyclerView.ViewHolder {
    final SearchTagAdapter adapter;
    ThumbnailView thumbnail;

    public SearchTagViewHolder(SearchTagAdapter adapter, View view) {
        super(view);
        this.adapter=adapter;
    }
}
