/*
 * Model contract for the order details screen: cancel an order by id and fetch its RentStore.
 */
package com.taltanix.daijia.consumer.dodopaotui.zuche.contract;

import com.taltanix.daijia.consumer.dodopaotui.zuche.entry.RentStore;

import rx.Observable;

public interface ZuOrderDetailsContract {

    interface OrderDetailsModel {
        Observable<Object> cancelRentOrder(long orderId);

        Observable<RentStore> queryPhone(long orderId);
    }
}
