/*
 * A LinearLayout that inflates a footer layout and drives it through three int states: states 0
 * and 1 show a hint text, and state 2 shows a progress view in its place. setFooterState reads the
 * stored state before it overwrites it, so a repeated state is ignored. The footer's bottom margin
 * is read and written through the inflated layout's LinearLayout.LayoutParams.
 */
package com.nortalin.miaojie.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortalin.number.R;

class FooterView extends LinearLayout {
	private View footerLayout;
	private View progressBar;
	private TextView hintView;
	// states: 0 normal, 1 ready, 2 loading
	private int state;
	private Animation rotateUp;
	private Animation rotateDown;
	private final int animDuration;
	
	final ListViewPlus owner;

	public FooterView(ListViewPlus owner, Context context) {
		super(context);
		this.owner = owner;
		animDuration = 180;
		state = 0;
		initView(context);
	}

	private void initView(Context context) {
		footerLayout = LayoutInflater.from(context).inflate(
				R.layout.listview_plus_footer, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// These params are LinearLayout.LayoutParams, which is what makes the casts in
		// getBottomMargin and setBottomMargin hold.
		footerLayout.setLayoutParams(params);
		addView(footerLayout);
		progressBar = footerLayout
				.findViewById(R.id.listview_plus_footer_progressbar);
		hintView = (TextView) footerLayout
				.findViewById(R.id.listview_plus_footer_hint_textview);

		rotateUp = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateUp.setDuration(animDuration);
		rotateUp.setFillAfter(true);
		rotateDown = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDown.setDuration(animDuration);
		rotateDown.setFillAfter(true);
	}

	public int getBottomMargin() {
		return ((LinearLayout.LayoutParams)(footerLayout.getLayoutParams())).bottomMargin;
	}

	public void setFooterState(int state) {
		// A repeated state returns early, so the views and hint text are not reset for no change.
		if (state == this.state) {
			return;
		}

		if (state == 2) {
			progressBar.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps each view's layout space while it is hidden.
			hintView.setVisibility(View.INVISIBLE);
		} else {
			hintView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}

		switch (state) {
		case 0:
			hintView
					.setText(R.string.listview_plus_footer_hint_normal);
			break;
		case 1:
			if (this.state != 1) {
				hintView
						.setText(R.string.listview_plus_footer_hint_ready);
			}
			break;
		// Loading leaves the hint text as it was; the text is only hidden.
		case 2:
			break;
		}

		this.state = state;
	}

	public void setBottomMargin(int height) {
		// A negative height is ignored and the current margin stays, whereas HeaderView clamps to
		// 0; for example, -5 changes nothing.
		if (height < 0) {
			return;
		}
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)(footerLayout.getLayoutParams());
		params.bottomMargin = height;
		footerLayout.setLayoutParams(params);
	}
}
