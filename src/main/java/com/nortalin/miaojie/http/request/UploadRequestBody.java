/*
 * Decorates a request body. The type and length come from the wrapped body, while writeTo sends
 * its bytes through a ProgressSink that is given this body, and so the public listener, along with
 * the real sink.
 */
package com.nortalin.miaojie.http.request;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;

/**
 * Wraps an upload body so that its bytes pass through a ProgressSink on their way out.
 */
public class UploadRequestBody extends RequestBody {
    final RequestBody delegate;
    public ProgressListener listener;

    public UploadRequestBody(RequestBody delegate) {
        this.delegate = delegate;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        BufferedSink bufferedSink = Okio.buffer(new ProgressSink(this, sink));
        delegate.writeTo(bufferedSink);
        // The flush pushes out what the Okio buffer still holds; without it the end of the body
        // could stay buffered and never reach the network sink.
        bufferedSink.flush();
    }
}
