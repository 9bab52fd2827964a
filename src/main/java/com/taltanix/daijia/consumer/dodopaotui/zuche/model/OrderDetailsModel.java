/*
 * Backs the rental order details screen with two requests keyed by order id: cancelling the order,
 * and queryPhone, which yields a RentStore. Both run on the io scheduler, pass through
 * RxSchedulers.sTransformer and are delivered on the Android main thread.
 */
package com.taltanix.daijia.consumer.dodopaotui.zuche.model;

import com.taltanix.daijia.consumer.dodopaotui.http.RxSchedulers;
import com.taltanix.daijia.consumer.dodopaotui.zuche.api.Api;
import com.taltanix.daijia.consumer.dodopaotui.zuche.contract.ZuOrderDetailsContract;
import com.taltanix.daijia.consumer.dodopaotui.zuche.entry.RentStore;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderDetailsModel implements ZuOrderDetailsContract.OrderDetailsModel {

    /**
     * The result type is Object, so no typed payload reaches the caller, and success or error is
     * the useful signal.
     */
    @Override
    public Observable<Object> cancelRentOrder(long orderId) {
        return Api.getInstance().zuCheService.cancelRentOrder(orderId, "YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<RentStore> queryPhone(long orderId) {
        return Api.getInstance().zuCheService.queryPhone(orderId, "YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
