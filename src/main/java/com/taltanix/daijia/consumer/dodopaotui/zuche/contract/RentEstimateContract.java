/*
 * Model contract for rating an order with the amount paid and a comment.
 */
package com.taltanix.daijia.consumer.dodopaotui.zuche.contract;

import rx.Observable;

public interface RentEstimateContract {

    interface RentEstimateModel {
        Observable<Object> rate(long id, double payed, String content);
    }
}
