/*
 * A ScrollView that allows a pull down only when scrolled to its very top, and a pull up only when
 * scrolled to its bottom. The bottom is computed from the scroll offset and the height of its
 * first child.
 */
package com.nortalin.miaojie.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PullableScrollView extends ScrollView implements Pullable {

    public PullableScrollView(Context context) {
        super(context);
    }

    public PullableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableScrollView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canPullDown() {
        if (getScrollY() == 0)
            // 滑到顶部了
            return true;
        else
            return false;
    }

    @Override
    public boolean canPullUp() {
        // The bottom is reached when scrollY covers the child height minus this view's height. For
        // example, a 1500 px child in a 600 px view is at its bottom from scrollY 900. Content
        // shorter than the view gives a negative bound, so pull up is then always allowed.
        if (getScrollY() >= (getChildAt(0).getHeight() - getMeasuredHeight()))
            // 滑到底部了
            return true;
        else
            return false;
    }

}
