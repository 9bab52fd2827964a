/*
 * Keeps one shared stack of open activities. Callers add an activity when it opens and remove it
 * when it closes; removal drops the first matching entry and ignores an activity that is not
 * there.
 */
package com.taltanix.daijia.consumer.dodopaotui.adapter;

import android.app.Activity;

import java.util.Stack;

/**
 * 打开的界面栈
 */
public class AppManager {

    private static final AppManager INSTANCE = new AppManager();

    private final Stack<Activity> activityStack = new Stack<Activity>();

    public static AppManager getAppManager() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }
}
