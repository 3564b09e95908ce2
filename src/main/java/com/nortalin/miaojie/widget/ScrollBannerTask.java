/*
 * A Runnable that alternates two text views of a banner. On each run it flips toggle, wraps index
 * back to 0 once it reaches the message count, and loads the next message into the view that is
 * about to slide in. It then animates both views' translationY over 300 ms and reposts
 * banner.scrollTask after 3000 ms.
 */
package com.nortalin.miaojie.widget;

import android.animation.ObjectAnimator;

class ScrollBannerTask implements Runnable { 
	
	final ScrollBanner banner;
	
	ScrollBannerTask(ScrollBanner banner) {
		this.banner = banner;
	}
	
	
	@Override
	public void run() { 
		banner.toggle = !banner.toggle;

		if (banner.index == banner.messages.size()) {
			banner.index = 0;
		} 

		if (banner.toggle) {
			banner.secondView.setText(banner.messages.get(banner.index++));
		} else {  
			banner.firstView.setText(banner.messages.get(banner.index++));
		}

		// With toggle true, firstView slides from 0 to -offset and secondView from offset to 0;
		// with toggle false, firstView comes from offset to 0 and secondView leaves from 0 to
		// -offset.
		banner.firstFrom = banner.toggle ? 0 : banner.offset;
		banner.firstTo = banner.toggle ? -banner.offset : 0;
		ObjectAnimator.ofFloat(banner.firstView, "translationY", banner.firstFrom, banner.firstTo).setDuration(300).start();			
		banner.secondFrom = banner.toggle ? banner.offset : 0;
		banner.secondTo = banner.toggle ? 0 : -banner.offset;
		ObjectAnimator.ofFloat(banner.secondView, "translationY", banner.secondFrom, banner.secondTo).setDuration(300).start();

		banner.container.postDelayed(banner.scrollTask, 3000);
	}
}
