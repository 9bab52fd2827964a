/*
 * Groups three rental requests that implement no contract interface: placing an order from a
 * RentParameter, reading the rental configuration, and finding shops near a point in a city. Each
 * request is subscribed on the io scheduler, passed through RxSchedulers.sTransformer and observed
 * on the Android main thread.
 */
package com.taltanix.daijia.consumer.dodopaotui.zuche.model;

import com.taltanix.daijia.consumer.dodopaotui.http.RxSchedulers;
import com.taltanix.daijia.consumer.dodopaotui.zuche.api.Api;
import com.taltanix.daijia.consumer.dodopaotui.zuche.entry.RentConfig;
import com.taltanix.daijia.consumer.dodopaotui.zuche.entry.RentParameter;
import com.taltanix.daijia.consumer.dodopaotui.zuche.entry.RentStore;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EModel {
    /**
     * Copies every RentParameter field into the service call by position, so the argument order
     * here must match the service method exactly. Adding or reordering a field means editing both
     * places. A null rent throws NullPointerException before any request is built.
     */
    public Observable<Object> createRentOrder(RentParameter rent) {
        return Api.getInstance().zuCheService.createRentOrder(
                rent.takeCarWay, rent.backCarWay, rent.rentTime, rent.shopId, rent.shopName, rent.category, rent.bookTime, rent.passengerId,
                rent.passengerName, rent.passengerPhone, rent.passengerPhoneUse, rent.companyId, rent.companyName, rent.gasFee, rent.noDeductible,
                rent.driverFee, rent.safetySeatFee, rent.insurance, rent.remoteBackFee, rent.gpsFee, rent.peccancyFee,
                rent.memo, rent.rentFee, rent.totalFee, rent.startLng, rent.startLat, rent.endLng, rent.endLat, rent.startAddress, rent.endAddress,
                rent.vehicle,
                rent.takeCarFee, rent.backCarFee, rent.takeCarDis, rent.backCarDis, rent.counterFee,
                rent.payType,
                "YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<RentConfig> getRentSetting() {
        return Api.getInstance().zuCheService.getRentConfig("YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Latitude comes before longitude, both here and in the service call, so swapping them would
     * search the wrong place.
     */
    public Observable<RentStore> queryRentShop(double lat, double lng, String cityName) {
        return Api.getInstance().zuCheService.queryNearShop(lat, lng, cityName, "YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
