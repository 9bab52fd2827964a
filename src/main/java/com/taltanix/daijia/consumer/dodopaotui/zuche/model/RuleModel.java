/*
 * Loads a list of Rule entries through selectCategoryByPid, with the fixed first argument 4,
 * running on the io scheduler.
 */
package com.taltanix.daijia.consumer.dodopaotui.zuche.model;

import com.taltanix.daijia.consumer.dodopaotui.http.RxSchedulers;
import com.taltanix.daijia.consumer.dodopaotui.zuche.api.Api;
import com.taltanix.daijia.consumer.dodopaotui.zuche.contract.RuleContract;
import com.taltanix.daijia.consumer.dodopaotui.zuche.entry.Rule;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RuleModel implements RuleContract.RuleModel {

    @Override
    public Observable<List<Rule>> queryRules() {
        // As a list result, it goes through RxSchedulers.sTransformer2 rather than sTransformer,
        // then is observed on the Android main thread.
        return Api.getInstance().zuCheService.selectCategoryByPid(4,"YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer2())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
