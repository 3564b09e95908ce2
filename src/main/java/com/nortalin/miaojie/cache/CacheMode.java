/*
 * Chooses whether BaseRequest.execute first hands a kept body to onCacheResponse.
 */
package com.nortalin.miaojie.cache;

public enum CacheMode {
    /** 不使用缓存 */
    NO_CACHE,
    /** 先使用缓存,再请求网络 */
    FIRST_CACHE_THEN_REQUEST
}
