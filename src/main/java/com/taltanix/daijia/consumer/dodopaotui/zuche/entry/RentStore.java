package com.taltanix.daijia.consumer.dodopaotui.zuche.entry;

/**
 * 租车门店
 */
public class RentStore {
    public long id;
    public String name;
    public String address;
    public String phone;
    public double lat;
    public double lng;
}
