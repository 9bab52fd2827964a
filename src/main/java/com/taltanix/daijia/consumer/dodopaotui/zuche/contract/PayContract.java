/*
 * Model contract for paying an order through WeChat, Alipay or a third payment call, and for
 * reloading the order. wxPay emits an org.json JSONObject rather than Gson JSON.
 */
package com.taltanix.daijia.consumer.dodopaotui.zuche.contract;

import com.taltanix.daijia.consumer.dodopaotui.zuche.entry.APay;
import com.taltanix.daijia.consumer.dodopaotui.zuche.entry.RentOrder;
import org.json.JSONObject;

import rx.Observable;

public interface PayContract {

    interface PayModel {
        Observable<JSONObject> wxPay(long id, double money);

        Observable<APay> alipay(long id, double money);

        Observable<Object> payment(long id, double money);

        Observable<RentOrder> queryRentOrderById(long id);
    }
}
