/*
 * Builds a message strip from two TextViews stacked at the same spot in a full-size FrameLayout.
 * The strip holds the message list and the toggle, index, offset and position fields that the
 * scroll task works with. It makes that task once, in the constructor, and refreshes offset with
 * the view's height on every size change.
 */
package com.nortalin.miaojie.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 上下滚动的消息条：两个TextView轮流显示messages，由ScrollBannerTask切换。
 */
public class ScrollBanner extends LinearLayout {
	FrameLayout container;
	TextView firstView;
	TextView secondView;
	List<String> messages = new ArrayList<>();
	Runnable scrollTask;
	boolean toggle;
	int index;
	int offset;
	float firstFrom;
	float firstTo;
	float secondFrom;
	float secondTo;

	public ScrollBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		container = new FrameLayout(context);
		firstView = new TextView(context);
		secondView = new TextView(context);
		container.addView(firstView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		container.addView(secondView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		addView(container, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The task gets this view, so it can reach the package-private fields above.
		scrollTask = new ScrollBannerTask(this);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 每条消息滚动一个条的高度
		offset = h;
	}
}
