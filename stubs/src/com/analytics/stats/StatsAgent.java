// Stand-in for the StatsAgent analytics agent: pause and resume calls that do nothing (analytics are not rebuilt).
package com.analytics.stats;

import android.content.Context;

public class StatsAgent {
    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }
}
