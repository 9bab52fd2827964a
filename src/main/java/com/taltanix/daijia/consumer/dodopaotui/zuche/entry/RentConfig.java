/*
 * Gson-mapped fee settings; a field missing from the JSON stays at 0.0.
 */
package com.taltanix.daijia.consumer.dodopaotui.zuche.entry;

/**
 * 租车设置：各项服务的收费
 */
public class RentConfig {
    public double insurance;
    public double noDeductible;
    public double driverFee;
    public double safetySeatFee;
    public double gpsFee;
}
