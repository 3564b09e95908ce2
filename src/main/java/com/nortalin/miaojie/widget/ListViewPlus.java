/*
 * List with pull-to-refresh and pull-to-load. onTouchEvent tracks vertical finger movement. It
 * grows the header's height when pulled down at the top, or the footer's bottom margin when pulled
 * up at the bottom. On release it either starts a refresh or a load through RefreshListener, or
 * springBack animates the header or footer back. The owner must call stopRefresh or stopLoadMore
 * when the work ends, since a running refresh or load blocks a new one.
 */
package com.nortalin.miaojie.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 下拉刷新、上拉加载的列表：第一行是HeaderView，最后一行是FooterView。
 */
public class ListViewPlus extends ListView {
	// 拉动距离与header/footer增长的比例
	private static final float OFFSET_RADIO = 1.8f;
	/**
	 * Length of each spring-back animation, in milliseconds.
	 */
	private static final int SCROLL_DURATION = 400;
	// footer拉出多少dp后松手即加载更多
	private static final int PULL_LOAD_MORE_DELTA = 50;

	private HeaderView headerView;
	private FooterView footerView;
	private RefreshListener refreshListener;
	private ValueAnimator scrollBack;

	/**
	 * -1 means no gesture is being tracked; release sets it back, and the next event's y becomes
	 * the start.
	 */
	private float lastY = -1;
	/**
	 * Stays 0 until getFullHeaderHeight first measures the header content.
	 */
	private int headerHeight;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable = true;
	private boolean pullRefreshing = false;
	private boolean pullLoading = false;

	public ListViewPlus(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerView = new HeaderView(this, context);
		footerView = new FooterView(this, context);
		// The header and footer are added as non-selectable rows, so the header is position 0 and
		// the footer is position getCount()-1, which the touch handling tests for.
		addHeaderView(headerView, null, false);
		addFooterView(footerView, null, false);
	}

	public void setRefreshListener(RefreshListener listener) {
		refreshListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		// INVISIBLE hides the header content but keeps its space, while the footer content uses
		// GONE.
		headerView.getChildAt(0).setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footerView.getChildAt(0).setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		if (pullRefreshing) {
			pullRefreshing = false;
			headerView.setHeaderState(0);
			// pullRefreshing is already false here, so resetHeaderHeight collapses the header to
			// 0.
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (pullLoading) {
			pullLoading = false;
			// No spring back is needed, since the footer margin already animated to 0 on release.
			footerView.setFooterState(0);
		}
	}

	/**
	 * header内容完整显示时的高度，第一次下拉时量出。
	 */
	private int getFullHeaderHeight() {
		if (headerHeight <= 0) {
			View content = headerView.getChildAt(0);
			// The content is measured with an exact width and an unspecified height, which gives
			// its natural height even while the header is collapsed.
			content.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			headerHeight = content.getMeasuredHeight();
		}
		return headerHeight;
	}

	private void updateHeaderHeight(float delta) {
		// delta is already divided by OFFSET_RADIO; e.g. a 90 px finger move adds 50 px of height.
		int height = (int) delta + headerView.getHeaderHeight();
		headerView.setHeaderHeight(height);
		if (!pullRefreshing) {
			// State 1 from full height upward, 0 below it; a running refresh keeps state 2.
			headerView.setHeaderState(height >= getFullHeaderHeight() ? 1 : 0);
		}
		// Keeps the list pinned to the top while the header grows.
		setSelection(0);
	}

	private void updateFooterHeight(float delta) {
		// Clamped at 0, so pushing back past the start never makes the margin negative.
		int height = Math.max(0, footerView.getBottomMargin() + (int) delta);
		if (!pullLoading) {
			footerView.setFooterState(height > getLoadMoreDelta() ? 1 : 0);
		}
		footerView.setBottomMargin(height);
	}

	private int getLoadMoreDelta() {
		// Threshold in pixels; e.g. at density 2 the footer must be pulled past 100 px.
		return (int) (PULL_LOAD_MORE_DELTA * getResources().getDisplayMetrics().density);
	}

	/**
	 * 刷新中回到完整高度，否则收起。
	 */
	private void resetHeaderHeight() {
		int height = headerView.getHeaderHeight();
		// While refreshing and at or below full height the header stays; above it, it springs back
		// to full height, and when not refreshing it springs back to 0.
		if (pullRefreshing && height <= getFullHeaderHeight()) {
			return;
		}
		springBack(true, height, pullRefreshing ? getFullHeaderHeight() : 0);
	}

	private void resetFooterHeight() {
		int bottomMargin = footerView.getBottomMargin();
		if (bottomMargin > 0) {
			springBack(false, bottomMargin, 0);
		}
	}

	private void springBack(final boolean header, int from, int to) {
		// Any running animation is cancelled first, so two animators never set the same height.
		if (scrollBack != null) {
			scrollBack.cancel();
		}
		scrollBack = ValueAnimator.ofInt(from, to).setDuration(SCROLL_DURATION);
		scrollBack.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int value = (Integer) animation.getAnimatedValue();
				if (header) {
					headerView.setHeaderHeight(value);
				} else {
					footerView.setBottomMargin(value);
				}
			}
		});
		scrollBack.start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// If the first event seen is not ACTION_DOWN, tracking starts from that event's y.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			// A new touch stops the spring back, so the finger takes over the header or footer
			// where it is.
			if (scrollBack != null) {
				scrollBack.cancel();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// The header is checked first. It follows the finger while already partly open or when
			// moving down, so pushing up shrinks an open header before the list scrolls.
			if (pullRefreshEnable && getFirstVisiblePosition() == 0
					&& (headerView.getHeaderHeight() > 0 || deltaY > 0)) {
				// 在顶部下拉：拉出header
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (pullLoadEnable && getLastVisiblePosition() == getCount() - 1
					&& (footerView.getBottomMargin() > 0 || deltaY < 0)) {
				// 在底部上拉：拉出footer
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			if (getFirstVisiblePosition() == 0 && headerView.getHeaderHeight() > 0) {
				// A refresh starts only at full height and when none is running; e.g. a full
				// height of 120 px needs about 216 px of finger travel (120 × 1.8).
				if (pullRefreshEnable && !pullRefreshing
						&& headerView.getHeaderHeight() >= getFullHeaderHeight()) {
					pullRefreshing = true;
					headerView.setHeaderState(2);
					if (refreshListener != null) {
						refreshListener.onRefresh();
					}
				}
				resetHeaderHeight();
			} else if (getLastVisiblePosition() == getCount() - 1 && footerView.getBottomMargin() > 0) {
				// The load threshold must be passed, not only reached, and no load may be running.
				if (pullLoadEnable && !pullLoading
						&& footerView.getBottomMargin() > getLoadMoreDelta()) {
					pullLoading = true;
					footerView.setFooterState(2);
					if (refreshListener != null) {
						refreshListener.onLoadMore();
					}
				}
				// The footer always springs back to 0, even while loading.
				resetFooterHeight();
			}
			break;
		}
		// Every event still reaches ListView, so the list also scrolls normally.
		return super.onTouchEvent(ev);
	}
}
