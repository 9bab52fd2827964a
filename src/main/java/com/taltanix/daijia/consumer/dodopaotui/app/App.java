/*
 * Application base class that stores itself in a static field during onCreate, so me() returns
 * null until then. It also exposes the app-wide private "em" preferences file.
 */
package com.taltanix.daijia.consumer.dodopaotui.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 运行中的应用。manifest 注册的是它的子类 Application。
 */
public class App extends android.app.Application {

    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static App me() {
        return instance;
    }

    /**
     * 全应用共用的 "em" 配置
     */
    public SharedPreferences getSharedPreferences() {
        return getSharedPreferences("em", Context.MODE_PRIVATE);
    }
}
