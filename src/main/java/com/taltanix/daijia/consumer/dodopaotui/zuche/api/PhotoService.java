/*
 * Multipart upload of one photo together with an appKey part. The response maps straight to
 * PhotoResult rather than being wrapped in HttpResult.
 */
package com.taltanix.daijia.consumer.dodopaotui.zuche.api;

import com.taltanix.daijia.consumer.dodopaotui.zuche.entry.PhotoResult;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import rx.Observable;

public interface PhotoService {

    @Multipart
    @POST("api/upload/photo")
    Observable<PhotoResult> uploadFile(@Part("appKey") RequestBody appKey, @Part MultipartBody.Part photo);
}
