/*
 * Parameters for GetRequest and PostRequest; insertion order is kept, so queries and form bodies
 * list the fields in the order they were put.
 */
package com.nortalin.miaojie.http.model;

import java.io.File;
import java.util.LinkedHashMap;

/**
 * Request parameters in insertion order: text fields, and files for a multipart upload.
 */
public class HttpParams {
    public LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();
    public LinkedHashMap<String, File> fileParamsMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        // A null value is dropped rather than sent empty; putting a key again replaces its value
        // but keeps the key's first position.
        if (value != null) {
            urlParamsMap.put(key, value);
        }
    }

    public void put(String key, File file) {
        fileParamsMap.put(key, file);
    }

    public void put(HttpParams params) {
        if (params != null) {
            // Values of the merged params overwrite those with the same key.
            urlParamsMap.putAll(params.urlParamsMap);
            fileParamsMap.putAll(params.fileParamsMap);
        }
    }
}
