package com.taltanix.daijia.consumer.dodopaotui.zuche.entry;

/**
 * 租车规则
 */
public class Rule {
    public String title;
    public String content;
}
