// Stand-in for the analytics library's agent: start, pause and resume calls that do nothing (analytics are not rebuilt).
package com.c.a;

import android.content.Context;

public class b {
    public static void a(Context context, c scenario) {
    }

    public static void a(Context context) {
    }

    public static void b(Context context) {
    }
}
