/*
 * Adapts OkHttp's cookie jar interface to the app's own CookieJar store: cookies set by a response
 * go to saveCookies, and each outgoing request sends what loadCookies returns for its url.
 */
package com.nortalin.miaojie.cookie;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Hands OkHttp's cookies to the app's cookie store and back.
 */
public class CookieJarImpl implements okhttp3.CookieJar {
    final CookieJar cookieStore;

    public CookieJarImpl(CookieJar cookieStore) {
        this.cookieStore = cookieStore;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cookieStore.saveCookies(url, cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return cookieStore.loadCookies(url);
    }
}
