/*
 * Holds the text view of one UserAdapter row for reuse.
 */
package com.nortalin.miaojie.adapter;

import android.widget.TextView;

class UserViewHolder {
    final UserAdapter adapter;
    TextView text;

    UserViewHolder(UserAdapter adapter){
        this.adapter=adapter;
    }
}
