/*
 * Model contract for identity verification. It uploads three image files for a PhotoResult and
 * submits the personal details with photo strings.
 */
package com.taltanix.daijia.consumer.dodopaotui.zuche.contract;

import com.taltanix.daijia.consumer.dodopaotui.zuche.entry.PhotoResult;
import java.io.File;

import rx.Observable;

public interface RealNameContract {

    interface RCModel {
        Observable<PhotoResult> uploadFile(File file1, File file2, File file3);

        Observable<Object> realName(String phone, String name, String idcard, String drivernumber, String idcardpositivephoto, String idcardbackphoto, String driverphoto);
    }
}
