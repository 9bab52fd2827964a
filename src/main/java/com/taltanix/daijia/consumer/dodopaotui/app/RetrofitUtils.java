/*
 * Builds a fresh Retrofit 1 adapter on every call, with the server_url string resource as its
 * endpoint, and returns a proxy for the requested service.
 */
package com.taltanix.daijia.consumer.dodopaotui.app;

import com.taltanix.daijia.consumer.dodopaotui.R;

import retrofit.RestAdapter;

public class RetrofitUtils {

    public static <T> T create(Class<T> service) {
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(Application.getContext().getString(R.string.server_url))
                .build();
        return adapter.create(service);
    }
}
