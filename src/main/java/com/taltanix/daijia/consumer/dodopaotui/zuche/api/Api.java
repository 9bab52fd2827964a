/*
 * Lazily creates one Retrofit 2 client for the server_url resource, with Gson converting bodies
 * and RxJava adapting calls, and exposes the three service proxies built from it. getInstance is
 * synchronized, so concurrent first calls still build a single instance, and every later call
 * returns that same instance.
 */
package com.taltanix.daijia.consumer.dodopaotui.zuche.api;

import com.taltanix.daijia.consumer.dodopaotui.R;
import com.taltanix.daijia.consumer.dodopaotui.app.Application;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 租车、支付与照片上传的接口，连 server_url 所设的服务器
 */
public class Api {

    private static Api instance;

    public final ZuCheService zuCheService;
    public final PayService payService;
    public final PhotoService photoService;

    private Api() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Application.getContext().getString(R.string.server_url))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        zuCheService = retrofit.create(ZuCheService.class);
        payService = retrofit.create(PayService.class);
        photoService = retrofit.create(PhotoService.class);
    }

    public static synchronized Api getInstance() {
        if (instance == null) {
            instance = new Api();
        }
        return instance;
    }
}
