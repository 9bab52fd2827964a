/*
 * Handles real-name verification. Three photos are uploaded one after another as multipart
 * requests, and realName submits the identity fields together with three photo strings in one
 * request. The upload chain skips RxSchedulers.sTransformer, so its PhotoResult items arrive as
 * the photo service returns them.
 */
package com.taltanix.daijia.consumer.dodopaotui.zuche.model;

import com.taltanix.daijia.consumer.dodopaotui.http.RxSchedulers;
import com.taltanix.daijia.consumer.dodopaotui.zuche.api.Api;
import com.taltanix.daijia.consumer.dodopaotui.zuche.contract.RealNameContract;
import com.taltanix.daijia.consumer.dodopaotui.zuche.entry.PhotoResult;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RealNameModel implements RealNameContract.RCModel {

    /**
     * Builds one upload: the key as a form-data text part, and the file as part "photo", typed
     * image/jpg, under its own file name. A null file throws here, before anything is sent.
     */
    private Observable<PhotoResult> uploadFile(File file) {
        RequestBody appKey = RequestBody.create(MediaType.parse("multipart/form-data"), "YOUR_APP_KEY");
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("photo", file.getName(), requestFile);
        return Api.getInstance().photoService.uploadFile(appKey, body);
    }

    @Override
    public Observable<PhotoResult> uploadFile(File file1, File file2, File file3) {
        Observable<PhotoResult> observable1 = uploadFile(file1);
        Observable<PhotoResult> observable2 = uploadFile(file2);
        Observable<PhotoResult> observable3 = uploadFile(file3);
        // concat subscribes to each upload only after the previous one completes. Results
        // therefore come in file1, file2, file3 order, and an error stops the later uploads.
        return Observable.concat(observable1, observable2, observable3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> realName(String phone, String name, String idcard, String drivernumber, String idcardpositivephoto, String idcardbackphoto, String driverphoto) {
        return Api.getInstance().zuCheService.insertInforMation(phone, name, idcard, drivernumber, idcardpositivephoto, idcardbackphoto, driverphoto, "YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
