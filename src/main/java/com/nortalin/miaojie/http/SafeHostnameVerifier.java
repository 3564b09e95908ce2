/*
 * Checks hostnames by passing each hostname and session to the platform default HttpsURLConnection
 * verifier and returning its answer.
 */
package com.nortalin.miaojie.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class SafeHostnameVerifier implements HostnameVerifier{
    final HttpManager httpManager;

    public SafeHostnameVerifier(HttpManager httpManager) {
        this.httpManager = httpManager;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
