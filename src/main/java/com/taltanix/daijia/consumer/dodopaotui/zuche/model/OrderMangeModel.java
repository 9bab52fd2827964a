/*
 * Fetches one page of a passenger's rental orders, identified by both phone and passenger id. The
 * request runs on the io scheduler, and the Page is delivered on the Android main thread after
 * RxSchedulers.sTransformer.
 */
package com.taltanix.daijia.consumer.dodopaotui.zuche.model;

import com.taltanix.daijia.consumer.dodopaotui.http.Page;
import com.taltanix.daijia.consumer.dodopaotui.http.RxSchedulers;
import com.taltanix.daijia.consumer.dodopaotui.zuche.api.Api;
import com.taltanix.daijia.consumer.dodopaotui.zuche.contract.OrderManageContract;
import com.taltanix.daijia.consumer.dodopaotui.zuche.entry.RentOrder;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderMangeModel implements OrderManageContract.OrderMangeModel {

    /**
     * page and rows are forwarded unchanged, so their starting value and limits are whatever the
     * service expects.
     */
    @Override
    public Observable<Page<RentOrder>> getOrders(String phone, long passengerId, int page, int rows) {
        return Api.getInstance().zuCheService.queryRentOrders(phone, passengerId, page, rows, "YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
