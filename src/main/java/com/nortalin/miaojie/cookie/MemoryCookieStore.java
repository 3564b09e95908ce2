/*
 * Both methods synchronize on the store, so OkHttp worker threads can save and load at the same
 * time. Cookies are matched by host only, so domain, path and secure attributes are not checked
 * here, and nothing is written to disk, so all cookies are lost when the process ends.
 */
package com.nortalin.miaojie.cookie;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Keeps cookies in memory per host. A new cookie replaces the one of the same name; expired ones
 * are dropped when they are loaded.
 */
public class MemoryCookieStore implements CookieJar {
    /**
     * Host name to its cookie list; a host's list is created on its first save and is never
     * removed, even after every cookie in it has expired.
     */
    private final Map<String, List<Cookie>> allCookies = new HashMap<>();

    @Override
    public synchronized List<Cookie> loadCookies(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        List<Cookie> cookies = allCookies.get(url.host());
        if (cookies != null) {
            Iterator<Cookie> it = cookies.iterator();
            while (it.hasNext()) {
                Cookie cookie = it.next();
                // An expired cookie is removed from the stored list, not only left out of the
                // result, so the list shrinks each time the host is loaded.
                if (cookie.expiresAt() < System.currentTimeMillis()) {
                    it.remove();
                } else {
                    result.add(cookie);
                }
            }
        }
        return result;
    }

    @Override
    public synchronized void saveCookies(HttpUrl url, List<Cookie> cookies) {
        List<Cookie> oldCookies = allCookies.get(url.host());
        if (oldCookies == null) {
            oldCookies = new ArrayList<>();
            allCookies.put(url.host(), oldCookies);
        }
        for (Cookie cookie : cookies) {
            Iterator<Cookie> it = oldCookies.iterator();
            while (it.hasNext()) {
                // Matching is by name only: saving a cookie named "sid" drops every older "sid" of
                // the host, whatever its path, before the new one is appended.
                if (it.next().name().equals(cookie.name())) {
                    it.remove();
                }
            }
            oldCookies.add(cookie);
        }
    }
}
