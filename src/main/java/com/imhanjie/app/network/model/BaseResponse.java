/*
 * Generic response envelope whose payload, of any type, sits in data.
 */
package com.imhanjie.app.network.model;

public class BaseResponse<T> {
    public T data;
}
