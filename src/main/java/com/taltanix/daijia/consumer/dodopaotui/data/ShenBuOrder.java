package com.taltanix.daijia.consumer.dodopaotui.data;

/**
 * 订单详情；type 为服务类型：0 代驾，1 专车，2 货运，3 跑腿
 */
public class ShenBuOrder {

    private int type;

    public void setType(int type) {
        this.type = type;
    }
}
