/*
 * Model contract for the filter screen: every property, plus the options under one parent id.
 */
package com.taltanix.daijia.consumer.dodopaotui.zuche.contract;

import com.taltanix.daijia.consumer.dodopaotui.zuche.entry.RentProperty;
import com.taltanix.daijia.consumer.dodopaotui.zuche.entry.RentScreen;
import java.util.List;

import rx.Observable;

public interface ScreenContract {

    interface ScreenModel {
        Observable<List<RentProperty>> queryAllProperty();

        Observable<List<RentScreen>> queryRentScreen(long pid);
    }
}
