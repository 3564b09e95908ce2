/*
 * A LinearLayout holding an inflated header whose height starts at 0, so the header stays
 * collapsed until setHeaderHeight grows it. Three int states drive the header. States 0 and 1 show
 * an arrow with a hint, and state 1 flips the arrow with a rotation; state 2 swaps the arrow for a
 * progress bar and a loading hint. setHeaderState picks its animations from the previous state, so
 * the stored state is written only at the end.
 */
package com.nortalin.miaojie.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nortalin.number.R;

class HeaderView extends LinearLayout {
	private LinearLayout headerLayout;
	private ImageView arrowView;
	private TextView hintView;
	private ProgressBar progressBar;
	// states: 0 normal, 1 ready, 2 loading
	private int state = 0;
	private Animation rotateUp;
	private Animation rotateDown;
	private final int animDuration;
	
	final ListViewPlus owner;

	public HeaderView(ListViewPlus owner, Context context) {
		super(context);
		this.owner = owner;
		animDuration = 180;
		initView(context);
	}

	private void initView(Context context) {
		// A height of 0 makes the header start fully collapsed.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		headerLayout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.listview_plus_header, null);
		addView(headerLayout, params);
		
		// Bottom gravity aligns the header's children to the bottom edge of this container.
		setGravity(Gravity.BOTTOM);

		// findViewById on this view can find these ids only because addView has already attached
		// the inflated tree.
		arrowView = (ImageView) findViewById(R.id.listview_plus_header_arrow);
		hintView = (TextView) findViewById(R.id.listview_plus_header_hint_textview);
		progressBar = (ProgressBar) findViewById(R.id.listview_plus_header_progressbar);

		rotateUp = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateUp.setDuration(animDuration);
		// fillAfter keeps the arrow at -180 degrees after the animation ends, until rotateDown or
		// clearAnimation undoes it.
		rotateUp.setFillAfter(true);
		rotateDown = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDown.setDuration(animDuration);
		rotateDown.setFillAfter(true);
	}

	public int getHeaderHeight() {
		return headerLayout.getLayoutParams().height;
	}

	public void setHeaderState(int state) {
		if (state == this.state) {
			return;
		}

		if (state == 2) {
			// Clearing the animation drops any kept rotation, so the arrow is upright when it is
			// shown again.
			arrowView.clearAnimation();
			arrowView.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			arrowView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}

		switch (state) {
		case 0:
			// Going from ready (1) to normal rotates the arrow back from -180 to 0; coming from
			// loading (2), the arrow just has its animation cleared.
			if (this.state == 1) {
				arrowView.startAnimation(rotateDown);
			}
			if (this.state == 2) {
				arrowView.clearAnimation();
			}
			hintView.setText(R.string.listview_plus_header_hint_normal);
			break;
		case 1:
			if (this.state != 1) {
				// Any running or kept rotation is cleared first, so rotateUp always runs its full
				// 0 to -180 sweep.
				arrowView.clearAnimation();
				arrowView.startAnimation(rotateUp);
				hintView.setText(R.string.listview_plus_header_hint_ready);
			}
			break;
		case 2:
			hintView.setText(R.string.listview_plus_header_hint_loading);
			break;
		}

		this.state = state;
	}

	public void setHeaderHeight(int height) {
		// Negative heights clamp to 0, so for example -20 leaves the header fully collapsed.
		if (height < 0) {
			height = 0;
		}
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)(headerLayout.getLayoutParams());
		params.height = height;
		headerLayout.setLayoutParams(params);
	}
}
