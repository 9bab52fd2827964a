package com.taltanix.daijia.consumer.dodopaotui.zuche.entry;

/**
 * 违章记录
 */
public class RentRecord {
    public String date;
    public String place;
    public double fine;
}
