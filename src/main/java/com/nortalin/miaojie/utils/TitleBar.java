/*
 * Wraps a screen's shared title bar. The constructor looks up the left icon, title and right text
 * by fixed ids in the given activity, then wires the left icon to close that activity through
 * BackClickListener. The activity must already have its content view set, because findViews runs
 * inside the constructor. Callers then set the texts and the left icon's visibility.
 */
package com.nortalin.miaojie.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortalin.number.R;

public class TitleBar {

    public TextView titleView;
    public ImageView leftIcon;
    public TextView rightView;
    /**
     * Package-private so that BackClickListener can reach the activity to hide the keyboard and
     * finish it.
     */
    Activity activity;

    public TitleBar(Activity activity) {
        this.activity = activity;
        findViews(activity);
        bindListeners();
    }

    private void bindListeners() {
        leftIcon.setOnClickListener(new BackClickListener(this));
    }

    private void findViews(Activity activity) {
        leftIcon = (ImageView) activity.findViewById(R.id.iv_left);
        titleView = (TextView) activity.findViewById(R.id.tv_title);
        rightView = (TextView) activity.findViewById(R.id.tv_right);
    }

    /**
     * A null title keeps the current text. A null right label hides the right view. A non-null
     * label only sets the text; it does not make a hidden view visible again.
     */
    public void setTitle(String title, String right) {
        if (title != null) {
            titleView.setText(title);
        }
        if (right != null) {
            rightView.setText(right);
        } else {
            rightView.setVisibility(View.GONE);
        }
    }

    /**
     * Hiding uses INVISIBLE, so the icon keeps its space in the layout. Clicks are turned off
     * along with it.
     */
    public void setLeftVisible(boolean visible) {
        if (leftIcon != null) {
            if (visible) {
                leftIcon.setVisibility(View.VISIBLE);
                leftIcon.setClickable(true);
            } else {
                leftIcon.setVisibility(View.INVISIBLE);
                leftIcon.setClickable(false);
            }
        }
    }

}
