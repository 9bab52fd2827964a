/*
 * Gson-mapped car entry inside a paged search result.
 */
package com.taltanix.daijia.consumer.dodopaotui.zuche.entry;

/**
 * 租车车辆
 */
public class RentCar {
    public long id;
    public String name;
    public double price;
}
