package com.nortalin.miaojie.http.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request and its answer under the tag. Answers to login and password reset carry the
 * token, so their bodies are not logged.
 */
public class LoggingInterceptor implements Interceptor {
    private String tag;
    private boolean isLogEnable;

    public LoggingInterceptor(String tag, boolean isLogEnable) {
        this.tag = tag;
        this.isLogEnable = isLogEnable;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (isLogEnable) {
            Log.d(tag, "--> " + request.method() + " " + request.url());
        }
        Response response = chain.proceed(request);
        if (isLogEnable) {
            String path = request.url().encodedPath();
            if (path.endsWith("User/LoginByMobile") || path.endsWith("api/customer/resetPassword")) {
                Log.d(tag, "<-- " + response.code() + " " + request.url());
            } else {
                // peekBody copies the body, so the caller can still read it
                Log.d(tag, "<-- " + response.code() + " " + request.url() + " " + response.peekBody(1024 * 1024).string());
            }
        }
        return response;
    }
}
