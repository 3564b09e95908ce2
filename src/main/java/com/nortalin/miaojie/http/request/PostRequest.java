/*
 * Builds a POST body from the params. With no file it is a url-encoded form. Otherwise it is a
 * multipart/form-data body with the text parts first and the file parts after, wrapped in
 * UploadRequestBody. params(key, file) is the only setter that adds a file.
 */
package com.nortalin.miaojie.http.request;

import java.io.File;
import java.net.URLConnection;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Sends its params as form fields, or as multipart/form-data once a file is among them.
 */
public class PostRequest extends BaseRequest<PostRequest> {

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest params(String key, File file) {
        params.put(key, file);
        return this;
    }

    @Override
    protected Request generateRequest() {
        RequestBody body;
        // A single file switches the whole request to multipart.
        if (params.fileParamsMap.isEmpty()) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.urlParamsMap.entrySet()) {
                formBuilder.add(entry.getKey(), entry.getValue());
            }
            body = formBuilder.build();
        } else {
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : params.urlParamsMap.entrySet()) {
                multipartBuilder.addFormDataPart(entry.getKey(), entry.getValue());
            }
            for (Map.Entry<String, File> entry : params.fileParamsMap.entrySet()) {
                File file = entry.getValue();
                // The type is guessed from the file name's extension, e.g. "a.png" gives
                // image/png; an unknown extension falls back to application/octet-stream.
                String type = URLConnection.guessContentTypeFromName(file.getName());
                multipartBuilder.addFormDataPart(entry.getKey(), file.getName(),
                        RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), file));
            }
            // Only multipart bodies are wrapped, so only file uploads pass their bytes through
            // ProgressSink.
            body = new UploadRequestBody(multipartBuilder.build());
        }
        return new Request.Builder().url(url).tag(tag).post(body).build();
    }
}
