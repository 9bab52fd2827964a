package com.taltanix.daijia.consumer.dodopaotui.zuche.entry;

/**
 * 筛选属性（类型、品牌、排量等）
 */
public class RentProperty {
    public long id;
    public String name;
}
