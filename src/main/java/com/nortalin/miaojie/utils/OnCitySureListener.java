/*
 * Callback that receives the confirmed choice: [0] is the province and [1] the city, names with
 * their matching values.
 */
package com.nortalin.miaojie.utils;

/**
 * 确定回调接口
 */
public interface OnCitySureListener {
    void sure(String[] names, String[] values);
}
