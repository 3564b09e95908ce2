// Stand-in for the X5 web engine's start (c(Context)); the renderer is not rebuilt, WebViewActivity uses android.webkit.WebView.
package com.tencent.smtt.sdk;

import android.content.Context;

public class e {
    public static void c(Context context) {
    }
}
