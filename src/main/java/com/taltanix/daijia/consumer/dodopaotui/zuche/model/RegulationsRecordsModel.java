/*
 * Loads a passenger's rental records as a list, requested on the io scheduler and delivered on the
 * Android main thread.
 */
package com.taltanix.daijia.consumer.dodopaotui.zuche.model;

import com.taltanix.daijia.consumer.dodopaotui.http.RxSchedulers;
import com.taltanix.daijia.consumer.dodopaotui.zuche.api.Api;
import com.taltanix.daijia.consumer.dodopaotui.zuche.contract.RegulationsRecordsContract;
import com.taltanix.daijia.consumer.dodopaotui.zuche.entry.RentRecord;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegulationsRecordsModel implements RegulationsRecordsContract.RegulationRecordsModel {
    /**
     * Uses RxSchedulers.sTransformer2, like the other list-returning calls here, and passes the
     * key string before the passenger id.
     */
    @Override
    public Observable<List<RentRecord>> queryRentRecords(long passengerId) {
        return Api.getInstance().zuCheService.queryRegulationsRecords("YOUR_APP_KEY", passengerId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer2())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
