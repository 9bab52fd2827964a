/*
 * Model contract that returns all violation records of one passenger as a list.
 */
package com.taltanix.daijia.consumer.dodopaotui.zuche.contract;

import com.taltanix.daijia.consumer.dodopaotui.zuche.entry.RentRecord;
import java.util.List;

import rx.Observable;

public interface RegulationsRecordsContract {

    interface RegulationRecordsModel {
        Observable<List<RentRecord>> queryRentRecords(long passengerId);
    }
}
