/*
 * Status bar tint: the constructor reads the platform's status_bar_height dimension and adds a
 * hidden view of that height to the top of the window's decor view. The setters then show or hide
 * that view and set its background.
 */
package com.nortalin.miaojie.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 状态栏着色：在DecorView顶部放一个状态栏高度的View，用给定的颜色资源填充。
 */
public class TintManager {
    private View mStatusBarTintView;

    public TintManager(Activity activity) {
        int height = 0;
        // The dimension is looked up by name in the android package; if it is missing, the height
        // stays 0 and the tint view takes no space.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = activity.getResources().getDimensionPixelSize(resourceId);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.TOP);
        mStatusBarTintView = new View(activity);
        // The view stays hidden until setStatusBarTintEnabled(true) is called.
        mStatusBarTintView.setVisibility(View.GONE);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(mStatusBarTintView, params);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintResource(int res) {
        mStatusBarTintView.setBackgroundResource(res);
    }
}
