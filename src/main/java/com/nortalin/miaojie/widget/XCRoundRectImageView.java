/*
 * ImageView that clips its drawing to a rounded rectangle inside its padding.
 */
package com.nortalin.miaojie.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片：图片裁成圆角矩形。
 */
public class XCRoundRectImageView extends ImageView {
	// 圆角半径(dp)
	private static final int RADIUS = 8;
	/**
	 * Path and rect are reused on every draw, so onDraw allocates nothing.
	 */
	private final Path clipPath = new Path();
	private final RectF rect = new RectF();

	public XCRoundRectImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Converts dp to pixels: at density 2.0 the 8 dp radius becomes 16 px.
		float radius = RADIUS * getResources().getDisplayMetrics().density;
		rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
				getHeight() - getPaddingBottom());
		clipPath.reset();
		clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
		// Saving and restoring around super.onDraw keeps the clip from affecting anything drawn
		// after the image.
		int saveCount = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(saveCount);
	}
}
