/*
 * Retrofit 1 interface for registering a push client id with the server. The form fields are
 * posted to bindDevice, and the result comes back asynchronously through the Callback as an
 * ApiResult.
 */
package com.taltanix.daijia.consumer.dodopaotui.app;

import com.taltanix.daijia.consumer.dodopaotui.params.ApiResult;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface ApiService {

    /**
     * 绑定推送 cid
     */
    @FormUrlEncoded
    @POST("/api/member/bindDevice")
    void bindDevice(@Field("phone") String phone, @Field("deviceType") String deviceType, @Field("cid") String cid,
                    @Field("appKey") String appKey, @Field("timestamp") String timestamp, @Field("token") String token,
                    Callback<ApiResult> callback);
}
