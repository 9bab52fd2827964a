/*
 * Shows the given text as a short-duration toast in the given context.
 */
package com.taltanix.daijia.consumer.dodopaotui.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showMessage(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
