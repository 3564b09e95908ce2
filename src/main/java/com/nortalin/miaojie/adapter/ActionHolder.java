/*
 * Caches the four views of one message row for ActionAdapter, stored on the row through its tag.
 */
package com.nortalin.miaojie.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class ActionHolder {
    TextView stateView;
    TextView nameView;
    TextView timeView;
    ImageView imageView;
    final ActionAdapter adapter;

    public ActionHolder(ActionAdapter adapter) {
        this.adapter = adapter;
    }
}
