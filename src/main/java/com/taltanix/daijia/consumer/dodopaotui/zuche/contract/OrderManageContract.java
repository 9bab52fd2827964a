/*
 * Model contract for listing a passenger's rental orders page by page as unwrapped Page data.
 */
package com.taltanix.daijia.consumer.dodopaotui.zuche.contract;

import com.taltanix.daijia.consumer.dodopaotui.http.Page;
import com.taltanix.daijia.consumer.dodopaotui.zuche.entry.RentOrder;

import rx.Observable;

public interface OrderManageContract {

    interface OrderMangeModel {
        Observable<Page<RentOrder>> getOrders(String phone, long passengerId, int page, int rows);
    }
}
