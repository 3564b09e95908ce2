/*
 * Builds a GET whose query holds every text param in insertion order, appended after any query the
 * url already has; file params are ignored.
 */
package com.nortalin.miaojie.http.request;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Sends its params as the query.
 */
public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request generateRequest() {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : params.urlParamsMap.entrySet()) {
            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return new Request.Builder().url(urlBuilder.build()).tag(tag).get().build();
    }
}
