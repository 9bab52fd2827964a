package com.taltanix.daijia.consumer.dodopaotui.zuche.entry;

/**
 * 实名认证状态：state 为 0 未提交，1 已提交
 */
public class RealNameResult {
    public int state;
    public String name;
}
