/*
 * Retrofit 2 payment endpoints. Each one posts orderId and money as form fields and returns an
 * Observable of HttpResult, which RxSchedulers.sTransformer can unwrap.
 */
package com.taltanix.daijia.consumer.dodopaotui.zuche.api;

import com.google.gson.JsonElement;
import com.taltanix.daijia.consumer.dodopaotui.http.HttpResult;
import com.taltanix.daijia.consumer.dodopaotui.zuche.entry.APay;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

public interface PayService {

    @FormUrlEncoded
    @POST("api/pay/wxPay")
    Observable<HttpResult<JsonElement>> wxPay(@Field("orderId") long orderId, @Field("money") double money);

    @FormUrlEncoded
    @POST("api/pay/alipayPay")
    Observable<HttpResult<APay>> alipayPay(@Field("orderId") long orderId, @Field("money") double money);

    @FormUrlEncoded
    @POST("api/pay/prePay")
    Observable<HttpResult<Object>> prePay(@Field("orderId") long orderId, @Field("money") double money);
}
