/*
 * Holds process-wide HTTP setup: a single instance owns an OkHttpClient.Builder and request
 * defaults. The constructor installs the hostname verifier, an in-memory cookie store wrapped in
 * CookieJarImpl, and a main-thread Handler. Setters change the builder and return this for
 * chaining, and buildClient builds from the builder's current state, so settings must be applied
 * before building. The static init stores the Application that getContext needs, and get and post
 * create request objects for a URL.
 */
package com.nortalin.miaojie.http;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nortalin.miaojie.cache.CacheMode;
import com.nortalin.miaojie.cookie.CookieJar;
import com.nortalin.miaojie.cookie.CookieJarImpl;
import com.nortalin.miaojie.cookie.MemoryCookieStore;
import com.nortalin.miaojie.http.interceptor.LoggingInterceptor;
import com.nortalin.miaojie.http.model.HttpConverter;
import com.nortalin.miaojie.http.model.HttpParams;
import com.nortalin.miaojie.http.request.GetRequest;
import com.nortalin.miaojie.http.request.PostRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpManager {
    private static Application application;
    private static HttpManager instance;
    private Handler mainHandler;
    private OkHttpClient.Builder clientBuilder;
    private CookieJar cookieStore;
    private CacheMode cacheMode;
    private long cacheTime = -1;
    private HttpParams params;
    private HttpConverter converter;
    private HttpManager(){
        clientBuilder = new OkHttpClient.Builder();
        clientBuilder.hostnameVerifier(new SafeHostnameVerifier(this));
        cookieStore = new MemoryCookieStore();
        clientBuilder.cookieJar(new CookieJarImpl(cookieStore));
        // Bound to the main looper, so anything posted to it runs on the UI thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }
    public static HttpManager getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (HttpManager.class){
                if(instance == null){
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }

    /**
     * Values are in milliseconds, so 15000 means 15 s. They affect only clients built afterwards
     * by buildClient.
     */
    public HttpManager setConnectTimeout(int timeout) {

        clientBuilder.connectTimeout(timeout, TimeUnit.MILLISECONDS);
        return this;
    }
    public  HttpManager setReadTimeout(int timeout) {
        clientBuilder.readTimeout(timeout, TimeUnit.MILLISECONDS);
        return this;
    }
    public  HttpManager setWriteTimeout(int timeout) {
        clientBuilder.writeTimeout(timeout, TimeUnit.MILLISECONDS);
        return this;
    }

    /**
     * Each call adds another LoggingInterceptor, so repeated calls stack them.
     */
    public HttpManager addInterceptor(String tag){
        clientBuilder.addInterceptor(new LoggingInterceptor(tag,true));
        return this;
    }
    public Handler getMainHandler() {
        return mainHandler;
    }
    public static void init(Application app) {
        application = app;
    }
    public static Context getContext() {
        if (application == null) {
            throw new IllegalStateException("请先在全局Application中调用 OkHttpUtils.init() 初始化！");
        }
        return application;
    }
    public static GetRequest get(String url) {
        return new GetRequest(url);
    }
    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    /**
     * Each call builds a new OkHttpClient from the builder's current settings.
     */
    public OkHttpClient buildClient() {
        return clientBuilder.build();
    }

    public CookieJar getCookieStore() {
        return cookieStore;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public HttpParams getParams() {
        return params;
    }

    /**
     * Merges the given params into a shared set created on first use. getParams returns null until
     * this has been called.
     */
    public HttpManager addParams(HttpParams httpParams){
        if(params ==null){
            params =new HttpParams();
        }
        params.put(httpParams);
        return this;
    }
    public HttpConverter getConverter() {
        return converter;
    }


}
