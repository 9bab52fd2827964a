/*
 * Wraps two rental-service requests, a filtered car search and a real-name lookup by phone. Each
 * one subscribes on the io scheduler, passes through RxSchedulers.sTransformer and delivers its
 * result on the Android main thread.
 */
package com.taltanix.daijia.consumer.dodopaotui.zuche.model;

import com.taltanix.daijia.consumer.dodopaotui.http.Page;
import com.taltanix.daijia.consumer.dodopaotui.http.RxSchedulers;
import com.taltanix.daijia.consumer.dodopaotui.zuche.api.Api;
import com.taltanix.daijia.consumer.dodopaotui.zuche.contract.CarContract;
import com.taltanix.daijia.consumer.dodopaotui.zuche.entry.RealNameResult;
import com.taltanix.daijia.consumer.dodopaotui.zuche.entry.RentCar;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CarModelImp implements CarContract.CarModel {
    /**
     * The filter ids and price are boxed Longs, so a caller can pass null for a filter it does not
     * use. page and rows are forwarded unchanged. shopId, lat and lng come after the paging
     * values, and the key string is appended as the last argument.
     */
    @Override
    public Observable<Page<RentCar>> queryRentCar(Long typeId, Long brandId, Long displacementId, Long transmissionId, Long price, Long seat, int page, int rows, Long shopId, Double lat, Double lng) {
        return Api.getInstance().zuCheService.queryRentCar(typeId, brandId, displacementId, transmissionId, price, seat, page, rows, shopId, lat, lng, "YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<RealNameResult> queryRealName(String phone) {
        return Api.getInstance().zuCheService.queryRealName(phone, "YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
