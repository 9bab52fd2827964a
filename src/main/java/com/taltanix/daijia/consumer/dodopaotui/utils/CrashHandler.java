/*
 * Constructing an instance installs it as the process-wide default uncaught-exception handler and
 * remembers the previous one. Each uncaught exception is logged with the package and thread names,
 * then handed to the previous handler if one existed.
 */
package com.taltanix.daijia.consumer.dodopaotui.utils;

import android.app.Application;
import android.util.Log;

/**
 * 未捕获异常：记下日志，再交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler defaultHandler;
    private final Application application;

    public CrashHandler(Application application) {
        this.application = application;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("CrashHandler", application.getPackageName() + " crashed in " + thread.getName(), ex);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
