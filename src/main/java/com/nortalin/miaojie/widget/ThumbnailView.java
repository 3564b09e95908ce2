/*
 * An ImageView that passes every touch event to a GestureDetector, with itself as the gesture
 * listener. onDown returns true, which claims the gesture so the later events of the same touch
 * keep arriving. A single tap clears the color filter on the image, or on the background when
 * there is no image, and then fires the view's click. The other gestures do nothing.
 */
package com.nortalin.miaojie.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/** 
 * @description :主要用来在图片上方加上响应手势等遮罩层效果
 */
public class ThumbnailView extends ImageView implements GestureDetector.OnGestureListener {

	private GestureDetector gestureDetector;

	public ThumbnailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, this);
	}

	/**
	 * Falls back to the background when no image drawable is set, and does nothing if neither is
	 * present.
	 */
	public void clearImageFilter() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			drawable = getBackground();
		}
		if (drawable != null) {
			drawable.clearColorFilter();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector's result becomes this view's result, and it is true for the down event
		// because onDown returns true.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		clearImageFilter();
		// performClick invokes any OnClickListener set on this view.
		performClick();
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

}
