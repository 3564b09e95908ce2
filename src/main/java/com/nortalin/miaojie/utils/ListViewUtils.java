/*
 * Sizes a ListView to its full content height by measuring every adapter item, so all rows are
 * laid out at once.
 */
package com.nortalin.miaojie.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewUtils {
	/**
	 * 设置ListView的高度为所有条目高度之和
	 *
	 * @param lv
	 *            ListView实例
	 */
	public static void setListViewHeight(ListView lv) {
		ListAdapter listAdapter = lv.getAdapter();
		if (listAdapter != null) {
			int l = listAdapter.getCount();
			int totalHeight = 0;
			for (int i = 0; i < l; i++) {
				// Each row is created fresh with no convert view, so the cost grows with the item
				// count.
				View listItem = listAdapter.getView(i, null, lv);
				// measure(0, 0) passes UNSPECIFIED on both axes, so each row reports its natural
				// height.
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			// For example, 3 rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px.
			ViewGroup.LayoutParams params = lv.getLayoutParams();
			// 没有条目时不计分隔线，避免高度为负
			params.height = totalHeight
					+ (lv.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
			lv.setLayoutParams(params);
		}
	}
}
