/*
 * Rx transformers that turn an Observable of HttpResult into an Observable of its bare data, so
 * server-side failures arrive in onError instead of in onNext.
 */
package com.taltanix.daijia.consumer.dodopaotui.http;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class RxSchedulers {

    /**
     * 拆开 HttpResult：code 为 0 时发出 data，否则以服务器的 message 走 onError
     */
    public static <T> Observable.Transformer<HttpResult<T>, T> sTransformer() {
        return new Observable.Transformer<HttpResult<T>, T>() {
            @Override
            public Observable<T> call(Observable<HttpResult<T>> observable) {
                return observable.flatMap(new Func1<HttpResult<T>, Observable<T>>() {
                    @Override
                    public Observable<T> call(HttpResult<T> result) {
                        if (result.code == 0) {
                            return Observable.just(result.data);
                        }
                        // A non-zero code ends the stream with an error. If message is null, the
                        // Exception carries no text.
                        return Observable.error(new Exception(result.message));
                    }
                });
            }
        };
    }

    /**
     * data 为列表的应答
     */
    public static <T> Observable.Transformer<HttpResult<List<T>>, List<T>> sTransformer2() {
        // Delegates to sTransformer with T bound to List<T>. This method only pins the generic
        // type for list responses.
        return sTransformer();
    }
}
