/*
 * Shared singleton that commits SharedPreferences edits. apply() writes asynchronously and returns
 * at once.
 */
package com.taltanix.daijia.consumer.dodopaotui.utils;

import android.content.SharedPreferences;

public class ApiAdapterFactory {

    private static final ApiAdapterFactory API_ADAPTER = new ApiAdapterFactory();

    public static ApiAdapterFactory getApiAdapter() {
        return API_ADAPTER;
    }

    /**
     * 保存 editor 中的修改
     */
    public void applyPreferenceChanges(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
