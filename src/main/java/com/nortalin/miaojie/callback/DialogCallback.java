package com.nortalin.miaojie.callback;

import android.app.Activity;

/**
 * A JsonCallback that always shows the progress dialog.
 */
public abstract class DialogCallback<T> extends JsonCallback<T> {

    public DialogCallback(Activity activity, Class<T> clazz, String loadingText) {
        super(activity, clazz, loadingText == null ? "加载中..." : loadingText);
    }
}
