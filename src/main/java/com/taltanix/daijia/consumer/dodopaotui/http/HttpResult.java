package com.taltanix.daijia.consumer.dodopaotui.http;

/**
 * 服务器应答 {code, message, data}，code 为 0 表示成功
 */
public class HttpResult<T> {
    public int code;
    public String message;
    public T data;
}
