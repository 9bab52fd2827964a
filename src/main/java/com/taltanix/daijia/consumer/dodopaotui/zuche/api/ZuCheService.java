/*
 * Retrofit 2 endpoints for car rental. They search cars and shops, read fee settings and filter
 * options, check and submit identity details, create, list, cancel and rate orders, and fetch
 * violation records. Each call carries appKey and returns an Observable of HttpResult, which
 * RxSchedulers.sTransformer turns into plain data or an error. GET methods send their arguments as
 * query parameters, and POST methods send them as form fields.
 */
package com.taltanix.daijia.consumer.dodopaotui.zuche.api;

import com.taltanix.daijia.consumer.dodopaotui.http.HttpResult;
import com.taltanix.daijia.consumer.dodopaotui.http.Page;
import com.taltanix.daijia.consumer.dodopaotui.zuche.entry.RealNameResult;
import com.taltanix.daijia.consumer.dodopaotui.zuche.entry.RentCar;
import com.taltanix.daijia.consumer.dodopaotui.zuche.entry.RentConfig;
import com.taltanix.daijia.consumer.dodopaotui.zuche.entry.RentOrder;
import com.taltanix.daijia.consumer.dodopaotui.zuche.entry.RentProperty;
import com.taltanix.daijia.consumer.dodopaotui.zuche.entry.RentRecord;
import com.taltanix.daijia.consumer.dodopaotui.zuche.entry.RentScreen;
import com.taltanix.daijia.consumer.dodopaotui.zuche.entry.RentStore;
import com.taltanix.daijia.consumer.dodopaotui.zuche.entry.Rule;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 租车接口。为 null 的筛选项不随请求发送。
 */
public interface ZuCheService {

    /**
     * Paged car search. Every filter, shopId and the coordinates are boxed, so any of them can be
     * null and left out of the query. page and rows are primitives and are always sent; for
     * example, page 2 with rows 10 adds page=2&rows=10.
     */
    @GET("api/rent/queryRentCar")
    Observable<HttpResult<Page<RentCar>>> queryRentCar(@Query("typeId") Long typeId, @Query("brandId") Long brandId,
                                                       @Query("displacementId") Long displacementId,
                                                       @Query("transmissionId") Long transmissionId, @Query("price") Long price,
                                                       @Query("seat") Long seat, @Query("page") int page, @Query("rows") int rows,
                                                       @Query("shopId") Long shopId, @Query("lat") Double lat, @Query("lng") Double lng,
                                                       @Query("appKey") String appKey);

    /**
     * Identity verification status for a phone number; the data maps to RealNameResult.
     */
    @GET("api/rent/queryRealName")
    Observable<HttpResult<RealNameResult>> queryRealName(@Query("phone") String phone, @Query("appKey") String appKey);

    /**
     * Creates a rental order. Its fields match RentParameter one for one and in the same order.
     * Boxed types let unset values drop out of the form body, and the returned data is read as a
     * plain Object.
     */
    @FormUrlEncoded
    @POST("api/rent/createRentOrder")
    Observable<HttpResult<Object>> createRentOrder(
            @Field("takeCarWay") Integer takeCarWay, @Field("backCarWay") Integer backCarWay, @Field("rentTime") Integer rentTime,
            @Field("shopId") Long shopId, @Field("shopName") String shopName, @Field("category") Long category,
            @Field("bookTime") Long bookTime, @Field("passengerId") Long passengerId, @Field("passengerName") String passengerName,
            @Field("passengerPhone") String passengerPhone, @Field("passengerPhoneUse") String passengerPhoneUse,
            @Field("companyId") Long companyId, @Field("companyName") String companyName, @Field("gasFee") Double gasFee,
            @Field("noDeductible") Double noDeductible, @Field("driverFee") Double driverFee,
            @Field("safetySeatFee") Double safetySeatFee, @Field("insurance") Double insurance,
            @Field("remoteBackFee") Double remoteBackFee, @Field("gpsFee") Double gpsFee, @Field("peccancyFee") Double peccancyFee,
            @Field("memo") String memo, @Field("rentFee") Double rentFee, @Field("totalFee") Double totalFee,
            @Field("startLng") Double startLng, @Field("startLat") Double startLat, @Field("endLng") Double endLng,
            @Field("endLat") Double endLat, @Field("startAddress") String startAddress, @Field("endAddress") String endAddress,
            @Field("vehicle") Long vehicle, @Field("takeCarFee") Double takeCarFee, @Field("backCarFee") Double backCarFee,
            @Field("takeCarDis") Double takeCarDis, @Field("backCarDis") Double backCarDis, @Field("counterFee") Double counterFee,
            @Field("payType") Integer payType, @Field("appKey") String appKey);

    /**
     * Fee settings such as insurance, driver and GPS fees, mapped to RentConfig.
     */
    @GET("api/rent/getRentConfig")
    Observable<HttpResult<RentConfig>> getRentConfig(@Query("appKey") String appKey);

    /**
     * Nearest shop for a position within a city; both coordinates are primitives and always sent.
     */
    @GET("api/rent/queryNearShop")
    Observable<HttpResult<RentStore>> queryNearShop(@Query("lat") double lat, @Query("lng") double lng,
                                                    @Query("cityName") String cityName, @Query("appKey") String appKey);

    /**
     * Cancels a rental order by id with a form POST.
     */
    @FormUrlEncoded
    @POST("api/rent/cancelRentOrder")
    Observable<HttpResult<Object>> cancelRentOrder(@Field("orderId") long orderId, @Field("appKey") String appKey);

    /**
     * Looks up a RentStore by order id.
     */
    @GET("api/rent/queryPhone")
    Observable<HttpResult<RentStore>> queryPhone(@Query("orderId") long orderId, @Query("appKey") String appKey);

    /**
     * One page of a passenger's rental orders, selected by phone and passengerId.
     */
    @GET("api/rent/queryRentOrders")
    Observable<HttpResult<Page<RentOrder>>> queryRentOrders(@Query("phone") String phone, @Query("passengerId") long passengerId,
                                                            @Query("page") int page, @Query("rows") int rows,
                                                            @Query("appKey") String appKey);

    /**
     * One rental order by id. Here appKey comes first in the parameter list.
     */
    @GET("api/rent/queryRentOrderById")
    Observable<HttpResult<RentOrder>> queryRentOrderById(@Query("appKey") String appKey, @Query("id") long id);

    /**
     * Submits identity details. The three photo fields take strings, the same type as the path
     * that PhotoResult carries.
     */
    @FormUrlEncoded
    @POST("api/rent/insertInforMation")
    Observable<HttpResult<Object>> insertInforMation(@Field("phone") String phone, @Field("name") String name,
                                                     @Field("idcard") String idcard, @Field("drivernumber") String drivernumber,
                                                     @Field("idcardpositivephoto") String idcardpositivephoto,
                                                     @Field("idcardbackphoto") String idcardbackphoto,
                                                     @Field("driverphoto") String driverphoto, @Field("appKey") String appKey);

    /**
     * All violation records of a passenger as a plain list rather than a page.
     */
    @GET("api/rent/queryRegulationsRecords")
    Observable<HttpResult<List<RentRecord>>> queryRegulationsRecords(@Query("appKey") String appKey,
                                                                     @Query("passengerId") long passengerId);

    /**
     * Posts a rating for an order, with the amount paid and the comment text.
     */
    @FormUrlEncoded
    @POST("api/rent/rateRentOrder")
    Observable<HttpResult<Object>> rateRentOrder(@Field("orderId") long orderId, @Field("payed") double payed,
                                                 @Field("content") String content, @Field("appKey") String appKey);

    /**
     * Child categories under pid, mapped to Rule items.
     */
    @GET("api/rent/selectCategoryByPid")
    Observable<HttpResult<List<Rule>>> selectCategoryByPid(@Query("pid") long pid, @Query("appKey") String appKey);

    /**
     * All filter properties as one flat list.
     */
    @GET("api/rent/queryAllProperty")
    Observable<HttpResult<List<RentProperty>>> queryAllProperty(@Query("appKey") String appKey);

    /**
     * Filter options under one parent pid.
     */
    @GET("api/rent/queryRentScreen")
    Observable<HttpResult<List<RentScreen>>> queryRentScreen(@Query("appKey") String appKey, @Query("pid") long pid);

    /**
     * Shops in a city near a position. The result is wrapped in Page, although no page or rows
     * parameter is sent.
     */
    @GET("api/rent/queryRentShops")
    Observable<HttpResult<Page<RentStore>>> queryRentShops(@Query("city") String city, @Query("lat") double lat,
                                                           @Query("lng") double lng, @Query("appKey") String appKey);
}
