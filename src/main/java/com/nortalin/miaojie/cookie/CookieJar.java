package com.nortalin.miaojie.cookie;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Loads and saves OkHttp cookie lists keyed by request URL.
 */
public interface CookieJar {

    List<Cookie> loadCookies(HttpUrl url);

    void saveCookies(HttpUrl url, List<Cookie> cookies);

}
