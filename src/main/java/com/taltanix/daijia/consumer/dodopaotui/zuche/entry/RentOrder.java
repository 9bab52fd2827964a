package com.taltanix.daijia.consumer.dodopaotui.zuche.entry;

/**
 * 租车订单：status 0 待支付，1 已支付，2 已取消
 */
public class RentOrder {
    public long id;
    public int status;
    public double totalFee;
}
