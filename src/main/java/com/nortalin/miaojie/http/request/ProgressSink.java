/*
 * Wraps an upload sink to count the bytes written for an UploadRequestBody. It reports progress
 * and speed to that body's listener when at least 200 ms have passed since the last report, or
 * when the written count reaches the total.
 */
package com.nortalin.miaojie.http.request;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

public final  class ProgressSink extends ForwardingSink {
    private long bytesWritten = 0;
    private long totalBytes = 0;
    private long lastTime = System.currentTimeMillis();
    private long lastBytesWritten;
    final UploadRequestBody requestBody;

    public ProgressSink(UploadRequestBody requestBody,Sink delegate) {
        super(delegate);
        this.requestBody = requestBody;
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        super.write(source, byteCount);
        // The total is read on the first write and read again on each later write while it is not
        // positive.
        if (totalBytes <= 0) totalBytes = requestBody.contentLength();
        bytesWritten += byteCount;
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastTime >= 200 || bytesWritten == totalBytes) {//每200毫秒刷新一次数据
            // Milliseconds, a gap of 0 raised to 1. For example, 40000 bytes in 200 ms reports
            // 200000 bytes/s.
            long diffTime = currentTime - lastTime;
            if (diffTime == 0) diffTime += 1;
            long diffBytes = bytesWritten - lastBytesWritten;
            long networkSpeed = diffBytes * 1000 / diffTime;
            if (requestBody.listener != null) {
                requestBody.listener.onProgress(bytesWritten, totalBytes, networkSpeed);
            }
            // Resets the baseline after each report, so the next speed covers only bytes written
            // since then.
            lastTime = System.currentTimeMillis();
            lastBytesWritten = bytesWritten;
        }
    }

}
