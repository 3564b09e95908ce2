/*
 * Base of the chained request builders. The constructor seeds params with HttpManager's common
 * params, the setters add to them, and execute turns them into an OkHttp Request through the
 * subclass's generateRequest, sends it asynchronously and posts the outcome to the main handler.
 * The callback sees onBefore, then an optional onCacheResponse, then onAfter followed by either
 * onResponse or onError. The body is converted on the OkHttp worker thread, before anything is
 * posted.
 */
package com.nortalin.miaojie.http.request;

import android.os.Handler;

import com.nortalin.miaojie.cache.CacheManager;
import com.nortalin.miaojie.cache.CacheMode;
import com.nortalin.miaojie.callback.JsonCallback;
import com.nortalin.miaojie.http.HttpManager;
import com.nortalin.miaojie.http.Md5Util;
import com.nortalin.miaojie.http.model.HttpParams;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Holds what GetRequest and PostRequest share: the url, the tag, the params (HttpManager's common
 * params first, then the request's own) and the cache mode. Every setter returns the request's
 * own type, so calls can be chained.
 */
public abstract class BaseRequest<R extends BaseRequest<R>> {
    protected String url;
    protected Object tag;
    protected CacheMode cacheMode;
    protected HttpParams params = new HttpParams();

    public BaseRequest(String url) {
        this.url = url;
        // Common params go in first, so a request param with the same key overrides them.
        params.put(HttpManager.getInstance().getParams());
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    protected abstract Request generateRequest();

    /**
     * Sends the request without blocking the caller; the callback runs on the main handler. With
     * FIRST_CACHE_THEN_REQUEST a kept body goes to onCacheResponse first, then the network answer
     * to onResponse, and that answer is kept.
     */
    public <T> void execute(final JsonCallback<T> callback) {
        final Request request = generateRequest();
        final Handler handler = HttpManager.getInstance().getMainHandler();
        // A mode set on this request wins over HttpManager's default mode.
        CacheMode mode = cacheMode != null ? cacheMode : HttpManager.getInstance().getCacheMode();
        // The key hashes the url plus the text params' toString, e.g. url + "{Money=500}". The
        // same url with other values or another order gets its own entry, and file params play no
        // part in the key.
        final String cacheKey = mode == CacheMode.FIRST_CACHE_THEN_REQUEST
                ? Md5Util.md5(url + params.urlParamsMap.toString()) : null;
        // Called directly rather than posted, so execute must run on the main thread for the
        // dialog. It is shown before the cache lookup, and only the network outcome calls onAfter,
        // so a cache hit alone does not dismiss it.
        callback.onBefore();
        if (cacheKey != null) {
            final String cache = CacheManager.get(cacheKey);
            if (cache != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // There is no response for a kept body, so null is passed; the cached body
                        // is converted on the main thread here.
                        callback.onCacheResponse(true, callback.convert(cache), request, null);
                    }
                });
            }
        }
        HttpManager.getInstance().buildClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(handler, callback, call, null, e);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                try {
                    // A non-2xx code becomes an IOException, so it takes the same onError path as
                    // a network failure.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("HTTP " + response.code());
                    }
                    String body = response.body().string();
                    // A conversion failure also ends in onError, and the body is kept in the cache
                    // only after conversion succeeded.
                    final T t = callback.convert(body);
                    if (cacheKey != null) {
                        CacheManager.put(cacheKey, body);
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // onAfter comes first, so the dialog is gone before the subclass
                            // handles the result.
                            callback.onAfter();
                            callback.onResponse(false, t, call.request(), response);
                        }
                    });
                } catch (Exception e) {
                    sendError(handler, callback, call, response, e);
                }
            }
        });
    }

    /**
     * For onFailure the response is null; for a bad HTTP code or a failed conversion, onError gets
     * the response.
     */
    private static <T> void sendError(Handler handler, final JsonCallback<T> callback, final Call call,
                                      final Response response, final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onAfter();
                callback.onError(false, call, response, e);
            }
        });
    }
}
