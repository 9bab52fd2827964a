/*
 * Holds every createRentOrder form field in the same order, as public boxed fields. A caller can
 * fill in only the fields that apply and leave the rest null, which keeps them out of the request.
 * Nothing here checks that the fields are consistent with each other.
 */
package com.taltanix.daijia.consumer.dodopaotui.zuche.entry;

/**
 * 下租车订单的参数。为 null 的项不随请求发送。
 */
public class RentParameter {
    /**
     * The Integer fields, such as takeCarWay, backCarWay and payType, are codes passed to the
     * server as they are.
     */
    public Integer takeCarWay;
    public Integer backCarWay;
    public Integer rentTime;
    public Long shopId;
    public String shopName;
    public Long category;
    public Long bookTime;
    public Long passengerId;
    public String passengerName;
    public String passengerPhone;
    public String passengerPhoneUse;
    public Long companyId;
    public String companyName;
    public Double gasFee;
    public Double noDeductible;
    public Double driverFee;
    public Double safetySeatFee;
    public Double insurance;
    public Double remoteBackFee;
    public Double gpsFee;
    public Double peccancyFee;
    public String memo;
    public Double rentFee;
    /**
     * totalFee is stored as given; nothing in this class sums the individual fees.
     */
    public Double totalFee;
    public Double startLng;
    public Double startLat;
    public Double endLng;
    public Double endLat;
    public String startAddress;
    public String endAddress;
    public Long vehicle;
    public Double takeCarFee;
    public Double backCarFee;
    public Double takeCarDis;
    public Double backCarDis;
    public Double counterFee;
    public Integer payType;
}
