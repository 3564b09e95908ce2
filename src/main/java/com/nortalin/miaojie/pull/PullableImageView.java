/*
 * An ImageView that always reports it can be pulled in both directions, because it has no scroll
 * position to check. The three constructors pass straight through to ImageView.
 */
package com.nortalin.miaojie.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PullableImageView extends ImageView implements Pullable {
	public PullableImageView(Context context) {
		super(context);
	}

	public PullableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableImageView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean canPullDown() {
		return true;
	}

	@Override
	public boolean canPullUp() {
		return true;
	}

}
