/*
 * Fetches one order over HTTP with a shared OkHttp client and reports the outcome on the main
 * thread through ApiCallbackJson1. findOne builds the URL and enqueues the call. A transport
 * failure or an unparsable body ends in connErr. Otherwise the JSON code field decides: 0 passes
 * data to doSuccess, and any other value passes message to doError.
 */
package com.taltanix.daijia.consumer.dodopaotui.app;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Api {

    private static final Api INSTANCE = new Api();

    private final OkHttpClient client = new OkHttpClient();
    /**
     * OkHttp runs its callbacks on its own worker threads, so each callback is posted through this
     * main-looper handler to reach the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static Api getInstance() {
        return INSTANCE;
    }

    /**
     * 查询一个订单：urlHost 以 '?' 结尾，后接 orderId。回调都在主线程。
     */
    public void findOne(String urlHost, long orderId, final ApiCallbackJson1 callback) {
        // Only the orderId pair is appended; with orderId 42 the URL ends in "orderId=42".
        Request request = new Request.Builder().url(urlHost + "orderId=" + orderId).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.connErr();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final JsonObject result;
                try {
                    // string() reads and closes the body, so it can be called only once per
                    // response.
                    result = JsonParser.parseString(response.body().string()).getAsJsonObject();
                } catch (RuntimeException e) {
                    // A body that is not a JSON object is reported the same way as a network
                    // failure, so the caller sees connErr.
                    onFailure(call, new IOException(e));
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result.get("code").getAsInt() == 0) {
                            callback.doSuccess(result.get("data"));
                        } else {
                            callback.doError(result.get("message").getAsString());
                        }
                    }
                });
            }
        });
    }

    public interface ApiCallbackJson1 {
        void doSuccess(JsonElement data);

        void doError(String message);

        void connErr();
    }
}
