package com.nortalin.miaojie.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.nortalin.miaojie.http.HttpManager;

/**
 * Keeps response bodies in a SharedPreferences file, so they outlast a restart of the app.
 */
public class CacheManager {
    private static final String FILE_NAME = "http_cache";

    private static SharedPreferences getPreferences() {
        return HttpManager.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns the kept body, or null when there is none; HttpManager's cache time is -1, so bodies
     * never expire.
     */
    public static String get(String key) {
        return getPreferences().getString(key, null);
    }

    public static void put(String key, String body) {
        getPreferences().edit().putString(key, body).commit();
    }
}
