/*
 * RecyclerView with an adjusted vertical scroll query. Only the upward case differs from the base
 * class.
 */
package com.nortalin.miaojie.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 自定义RecyclerView<br>
 * 重写canScrollVertically：第一个子项顶部超出时也视为可以向上滚动
 */
public class CustomRecyclerView extends RecyclerView {
    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        boolean result = true;
        // Directions below 1 (upward, and 0) also report true when the first attached child sits
        // partly above the top edge, for example at -20 px, even when the base class says no.
        // Downward checks are unchanged.
        if (direction < 1) {
            boolean original = super.canScrollVertically(direction);
            result = original || getChildAt(0) != null && getChildAt(0).getTop() < 0;
        } else {
            result = super.canScrollVertically(direction);
        }
        return result;
    }
}
