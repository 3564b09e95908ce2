/*
 * Image view that clips its drawing to the largest circle centred in the padded content area; e.g.
 * 200x100 content gives a radius of 50.
 */
package com.nortalin.miaojie.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片：图片裁成内容区内最大的圆。
 */
public class CircleImageView extends ImageView {
	private final Path clipPath = new Path();

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// Resetting first stops circles from earlier frames piling up in the reused path.
		clipPath.reset();
		clipPath.addCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f,
				Math.min(width, height) / 2f, Path.Direction.CW);
		// Saving and restoring around super.onDraw keeps the clip on the image only, not on later
		// drawing on the same canvas.
		int saveCount = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(saveCount);
	}
}
