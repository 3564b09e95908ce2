/*
 * Static helpers over private SharedPreferences files: string values take the file name on each
 * call, while getInt always reads the fixed file "miaojie".
 */
package com.nortalin.miaojie.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in SharedPreferences, by file name and key.
 */
public class CacheUtils {

    private static final String FILE_NAME = "miaojie";

    public static String getString(Context context, String file, String key, String defValue) {
        SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }

    public static void putString(Context context, String file, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        // apply writes to disk in the background, so putString returns before the value is stored
        // there, though a following getString already sees it.
        sp.edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getInt(key, defValue);
    }
}
