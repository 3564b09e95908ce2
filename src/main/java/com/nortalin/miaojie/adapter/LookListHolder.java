/*
 * Caches the time label and nested ListView of LookListAdapter's single row.
 */
package com.nortalin.miaojie.adapter;

import android.widget.ListView;
import android.widget.TextView;

public class LookListHolder {
    TextView timeView;
    ListView listView;
    final LookListAdapter adapter;

    public LookListHolder(LookListAdapter adapter) {
        this.adapter = adapter;
    }
}
