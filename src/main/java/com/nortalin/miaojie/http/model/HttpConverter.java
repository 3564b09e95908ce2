package com.nortalin.miaojie.http.model;

/**
 * Turns a response body into the type the callback wants.
 */
public interface HttpConverter<T> {

    T convert(String body);

}
