/*
 * Submits a rating for a rental order, sending the order id, the payed value and the text content
 * with the key string. The request runs on the io scheduler, passes through
 * RxSchedulers.sTransformer, and its Object result arrives on the Android main thread.
 */
package com.taltanix.daijia.consumer.dodopaotui.zuche.model;

import com.taltanix.daijia.consumer.dodopaotui.http.RxSchedulers;
import com.taltanix.daijia.consumer.dodopaotui.zuche.api.Api;
import com.taltanix.daijia.consumer.dodopaotui.zuche.contract.RentEstimateContract;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RentEstimateModelImp implements RentEstimateContract.RentEstimateModel {
    @Override
    public Observable<Object> rate(long id, double payed, String content) {
        return Api.getInstance().zuCheService.rateRentOrder(id, payed, content,"YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
