// Stand-in for the banner library's click listener: told the 1-based position of the image clicked.
package com.youth.banner.listener;

public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
