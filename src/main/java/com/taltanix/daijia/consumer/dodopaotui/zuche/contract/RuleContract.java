/*
 * Model contract that fetches the rule list; it takes no parent id argument.
 */
package com.taltanix.daijia.consumer.dodopaotui.zuche.contract;

import com.taltanix.daijia.consumer.dodopaotui.zuche.entry.Rule;
import java.util.List;

import rx.Observable;

public interface RuleContract {

    interface RuleModel {
        Observable<List<Rule>> queryRules();
    }
}
