/*
 * Grid divider decoration: getItemOffsets reserves room for the lines and onDraw paints the
 * theme's divider drawable into that room. Both go through lineSize and isLastColumn, so the
 * reserved space and the drawn lines keep the same width.
 */
package com.nortalin.miaojie.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格分割线：每格下方一条横线，除最后一列外右侧一条竖线，用主题的listDivider。
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable mDivider;

    public DividerItemDecoration(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    /**
     * Line thickness in pixels is the drawable's intrinsic height, but at least 1; e.g. a drawable
     * with no intrinsic size reports -1, which gives 1.
     */
    private int lineSize() {
        return mDivider == null ? 1 : Math.max(1, mDivider.getIntrinsicHeight());
    }

    private boolean isLastColumn(View child, RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) child.getLayoutParams();
            // An item ends its row when span index plus span size equals the span count; e.g. with
            // 3 spans, index 2 and size 1 give 3, so it is the last column. Any other layout
            // manager counts every item as last, so only horizontal lines are drawn.
            return params.getSpanIndex() + params.getSpanSize() == ((GridLayoutManager) layoutManager).getSpanCount();
        }
        return true;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Without a drawable a 1-pixel gap is still reserved, though onDraw paints nothing into
        // it.
        outRect.set(0, 0, isLastColumn(view, parent) ? 0 : lineSize(), lineSize());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        int size = lineSize();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - params.leftMargin;
            // The horizontal line runs one line width past the right margin, covering the crossing
            // with the next column's vertical line.
            int right = child.getRight() + params.rightMargin + size;
            int top = child.getBottom() + params.bottomMargin;
            mDivider.setBounds(left, top, right, top + size);
            mDivider.draw(c);
            if (!isLastColumn(child, parent)) {
                left = child.getRight() + params.rightMargin;
                top = child.getTop() - params.topMargin;
                // The vertical line spans the child's height plus its margins and stops where the
                // horizontal line below it begins.
                mDivider.setBounds(left, top, left + size, child.getBottom() + params.bottomMargin);
                mDivider.draw(c);
            }
        }
    }
}
