/*
 * Drives the payment calls for a rental order: the wxPay and alipay requests, a prepay request,
 * and a reload of the order by id. Every chain subscribes on the io scheduler, applies
 * RxSchedulers.sTransformer and observes on the Android main thread. Only wxPay reshapes its
 * result.
 */
package com.taltanix.daijia.consumer.dodopaotui.zuche.model;

import com.taltanix.daijia.consumer.dodopaotui.http.RxSchedulers;
import com.taltanix.daijia.consumer.dodopaotui.zuche.api.Api;
import com.taltanix.daijia.consumer.dodopaotui.zuche.contract.PayContract;
import com.taltanix.daijia.consumer.dodopaotui.zuche.entry.APay;
import com.taltanix.daijia.consumer.dodopaotui.zuche.entry.RentOrder;
import com.google.gson.JsonElement;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PayModel implements PayContract.PayModel {
    @Override
    public Observable<JSONObject> wxPay(long id, double money) {
        return Api.getInstance().payService.wxPay(id, money)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .map(new Func1<JsonElement, JSONObject>() {
                    // Re-parses the Gson element's JSON text into an org.json JSONObject. Because
                    // this map sits before observeOn, it runs off the main thread. If parsing
                    // fails, the stack trace is printed and null is emitted in place of an error.
                    @Override
                    public JSONObject call(JsonElement jsonElement) {
                        JSONObject wxObj = null;
                        try {
                            wxObj=new JSONObject(jsonElement.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return wxObj;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<APay> alipay(long id, double money){
        return Api.getInstance().payService.alipayPay(id, money)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Calls prePay with the same id-and-amount shape as the two payment-channel requests.
     */
    @Override
    public Observable<Object> payment(long id, double money) {
        return Api.getInstance().payService.prePay(id, money)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike the other requests, the key string goes first and the order id second, matching
     * queryRentOrderById's parameter order.
     */
    @Override
    public Observable<RentOrder> queryRentOrderById(long id) {
        return Api.getInstance().zuCheService.queryRentOrderById("YOUR_APP_KEY", id)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
