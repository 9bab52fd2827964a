/*
 * Fetches two lists for the screening UI: every RentProperty item, and the RentScreen items under
 * a given pid. Both subscribe on the io scheduler, use RxSchedulers.sTransformer2 for their list
 * results and deliver on the Android main thread.
 */
package com.taltanix.daijia.consumer.dodopaotui.zuche.model;

import com.taltanix.daijia.consumer.dodopaotui.http.RxSchedulers;
import com.taltanix.daijia.consumer.dodopaotui.zuche.api.Api;
import com.taltanix.daijia.consumer.dodopaotui.zuche.contract.ScreenContract;
import com.taltanix.daijia.consumer.dodopaotui.zuche.entry.RentProperty;
import com.taltanix.daijia.consumer.dodopaotui.zuche.entry.RentScreen;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ScreenModelImp implements ScreenContract.ScreenModel {

    @Override
    public Observable<List<RentProperty>> queryAllProperty() {
        return Api.getInstance().zuCheService.queryAllProperty("YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer2())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * pid is passed after the key string, unlike most calls here, where the key goes last.
     */
    @Override
    public Observable<List<RentScreen>> queryRentScreen(long pid) {
        return Api.getInstance().zuCheService.queryRentScreen("YOUR_APP_KEY", pid)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer2())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
