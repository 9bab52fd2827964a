package com.taltanix.daijia.consumer.dodopaotui.zuche.entry;

/**
 * 筛选属性下的一项
 */
public class RentScreen {
    public long id;
    public String name;
}
