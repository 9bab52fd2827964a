/*
 * Model contract for finding rental shops in a city near the given coordinates.
 */
package com.taltanix.daijia.consumer.dodopaotui.zuche.contract;

import com.taltanix.daijia.consumer.dodopaotui.http.Page;
import com.taltanix.daijia.consumer.dodopaotui.zuche.entry.RentStore;

import rx.Observable;

public interface StoreContract {

    interface SCModel {
        Observable<Page<RentStore>> queryStore(String city, double lat, double lng);
    }
}
