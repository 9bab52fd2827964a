/*
 * Gson payload of the Alipay endpoint, carrying the order info string.
 */
package com.taltanix.daijia.consumer.dodopaotui.zuche.entry;

/**
 * 支付宝支付请求
 */
public class APay {
    public String orderInfo;
}
