package com.taltanix.daijia.consumer.dodopaotui.params;

/**
 * 服务器对 bindDevice 的应答，code 为 0 表示成功
 */
public class ApiResult {
    public int code;
}
