package com.nortalin.miaojie.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nortalin.miaojie.http.model.HttpConverter;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Turns the body into T (a String stays the body, other classes go through Gson) and receives the
 * answer on the main thread. A non-null loadingText shows a progress dialog while the request runs.
 */
public abstract class JsonCallback<T> implements HttpConverter<T> {
    private Activity activity;
    private Class<T> clazz;
    private String loadingText;
    private ProgressDialog dialog;

    public JsonCallback(Activity activity, Class<T> clazz, String loadingText) {
        this.activity = activity;
        this.clazz = clazz;
        this.loadingText = loadingText;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T convert(String body) {
        if (clazz == String.class) {
            return (T) body;
        }
        return new Gson().fromJson(body, clazz);
    }

    /**
     * Runs on the main thread before the request is sent.
     */
    public void onBefore() {
        if (loadingText != null && activity != null && !activity.isFinishing()) {
            dialog = new ProgressDialog(activity);
            dialog.setMessage(loadingText);
            dialog.show();
        }
    }

    /**
     * Runs on the main thread when the request has ended, before onResponse or onError.
     */
    public void onAfter() {
        if (dialog != null && dialog.isShowing() && !activity.isDestroyed()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    public abstract void onResponse(boolean isFromCache, T t, Request request, Response response);

    public abstract void onCacheResponse(boolean isFromCache, T t, Request request, Response response);

    public void onError(boolean isFromCache, Call call, Response response, Exception e) {
        if (activity != null) {
            Toast.makeText(activity, "网络连接失败,请检查网络", Toast.LENGTH_SHORT).show();
        }
    }
}
