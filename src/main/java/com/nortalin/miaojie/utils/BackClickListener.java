/*
 * Click handler for TitleBar's back icon. It first hides the soft keyboard for the clicked view's
 * window, then finishes the title bar's activity.
 */
package com.nortalin.miaojie.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class BackClickListener implements View.OnClickListener {
	final TitleBar owner;

	BackClickListener(TitleBar owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager) owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		owner.activity.finish();
	}
}
