/*
 * Exposes the running application instance as a plain Context for static helpers.
 */
package com.taltanix.daijia.consumer.dodopaotui.app;

import android.content.Context;

/**
 * manifest 中注册的应用类，与 App 是同一个运行实例。
 */
public class Application extends App {

    public static Context getContext() {
        return me();
    }
}
