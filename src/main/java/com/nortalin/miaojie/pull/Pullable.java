/*
 * Lets a caller ask whether the content may be pulled down (at its top) or pulled up (at its
 * bottom).
 */
package com.nortalin.miaojie.pull;

public interface Pullable {
	boolean canPullDown();

	boolean canPullUp();
}
