/*
 * Callback contract with two no-argument hooks, onRefresh and onLoadMore.
 */
package com.nortalin.miaojie.widget;

public interface RefreshListener {
	void onRefresh();
	void onLoadMore();
}
