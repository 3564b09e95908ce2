package com.nortalin.miaojie.http.request;

/**
 * Receives upload progress; progress and total are byte counts.
 */
public interface ProgressListener {
    /**
     * @param networkSpeed 当前网速 单位 : 字节/秒
     */
    void onProgress(long progress, long total, long networkSpeed);
}
