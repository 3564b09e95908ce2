/*
 * Callback contract with a single method that receives an int state.
 */
package com.nortalin.miaojie.widget;

public interface StateListener {
	void onStateChanged(int state);
}
