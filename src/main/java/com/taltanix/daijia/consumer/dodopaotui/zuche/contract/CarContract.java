/*
 * Model contract for the car list screen. It offers a paged car search with the same filters as
 * ZuCheService.queryRentCar minus appKey, and an identity status lookup. Both emit unwrapped data.
 */
package com.taltanix.daijia.consumer.dodopaotui.zuche.contract;

import com.taltanix.daijia.consumer.dodopaotui.http.Page;
import com.taltanix.daijia.consumer.dodopaotui.zuche.entry.RealNameResult;
import com.taltanix.daijia.consumer.dodopaotui.zuche.entry.RentCar;

import rx.Observable;

public interface CarContract {

    interface CarModel {
        Observable<Page<RentCar>> queryRentCar(Long typeId, Long brandId, Long displacementId, Long transmissionId, Long price, Long seat, int page, int rows, Long shopId, Double lat, Double lng);

        Observable<RealNameResult> queryRealName(String phone);
    }
}
