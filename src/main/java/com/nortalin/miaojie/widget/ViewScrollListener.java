/*
 * An AbsListView.OnScrollListener with one extra hook that receives a child View.
 */
package com.nortalin.miaojie.widget;

import android.view.View;
import android.widget.AbsListView;

public interface ViewScrollListener extends AbsListView.OnScrollListener {
	void onViewAttached(View child); 
}
