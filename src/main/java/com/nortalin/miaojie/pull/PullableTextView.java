/*
 * A TextView that always reports it can be pulled in both directions, because it has no scroll
 * position to check. The three constructors pass straight through to TextView.
 */
package com.nortalin.miaojie.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class PullableTextView extends TextView implements Pullable {
	public PullableTextView(Context context) {
		super(context);
	}

	public PullableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableTextView(Context context, AttributeSet attrs,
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
