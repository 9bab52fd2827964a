/*
 * Dialog that shows a spinner above a message, built in code rather than from a layout. The static
 * show builds, configures and displays the dialog in one call and returns it, so the caller can
 * dismiss it later. The cancelable flag and cancelListener decide whether the back key closes it
 * and what runs when it does.
 */
package com.taltanix.daijia.consumer.dodopaotui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：转圈加提示文字
 */
public class ProgressHUD extends Dialog {

    public ProgressHUD(Context context) {
        super(context);
    }

    public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate, boolean cancelable,
                                   OnCancelListener cancelListener) {
        ProgressHUD dialog = new ProgressHUD(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Converts 16dp to pixels; at density 3.0 that is 48 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        ProgressBar spinner = new ProgressBar(context);
        spinner.setIndeterminate(indeterminate);
        layout.addView(spinner);
        TextView text = new TextView(context);
        text.setText(message);
        layout.addView(text);
        // The title feature must be requested before setContentView; the platform rejects it once
        // content exists.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        // Must run on the UI thread with a context that can host a dialog window.
        dialog.show();
        return dialog;
    }
}
