/*
 * Looks up rental shops for a city near a coordinate and returns them as a Page, even though no
 * page number or row count is sent.
 */
package com.taltanix.daijia.consumer.dodopaotui.zuche.model;

import com.taltanix.daijia.consumer.dodopaotui.http.Page;
import com.taltanix.daijia.consumer.dodopaotui.http.RxSchedulers;
import com.taltanix.daijia.consumer.dodopaotui.zuche.api.Api;
import com.taltanix.daijia.consumer.dodopaotui.zuche.contract.StoreContract;
import com.taltanix.daijia.consumer.dodopaotui.zuche.entry.RentStore;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StoreModel implements StoreContract.SCModel {

    /**
     * Latitude precedes longitude. The request runs on the io scheduler, passes through
     * RxSchedulers.sTransformer and arrives on the Android main thread.
     */
    @Override
    public Observable<Page<RentStore>> queryStore(String city, double lat, double lng) {
        return Api.getInstance().zuCheService.queryRentShops(city, lat, lng,"YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
