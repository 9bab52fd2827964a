/*
 * Shows a text bar at the bottom of an activity's content view. Builder collects the message,
 * background colour, duration and click listener. show() runs the constructor, which adds a
 * TextView to android.R.id.content and schedules mHide after duration milliseconds. hide() cancels
 * that task and detaches the view. clear() cancels the task and blanks the text but leaves the
 * view attached, so an empty bar stays until hide() is called.
 */
package com.taltanix.daijia.consumer.dodopaotui.snackbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 界面底部的提示条：显示 duration 毫秒后自动隐藏，点击回调 OnMessageClickListener
 */
public class SnackBar {

    public enum Style {
        DEFAULT
    }

    public interface OnMessageClickListener {
        void onMessageClick(Parcelable token);
    }

    private final TextView mView;

    /**
     * Kept as a field so that hide() and clear() can cancel this exact Runnable with
     * removeCallbacks.
     */
    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private SnackBar(final Builder builder) {
        Activity activity = builder.activity;
        mView = new TextView(activity);
        mView.setText(builder.message);
        mView.setTextColor(Color.WHITE);
        // backgroundColorId is 0 unless withBackgroundColorId was called, and it must name a
        // colour resource for getColor to resolve it.
        mView.setBackgroundColor(ContextCompat.getColor(activity, builder.backgroundColorId));
        // Converts 14dp to pixels; at density 2.0 this gives 28 px on every side.
        int padding = (int) (14 * activity.getResources().getDisplayMetrics().density);
        mView.setPadding(padding, padding, padding, padding);
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.listener != null) {
                    // The listener always receives a null token.
                    builder.listener.onMessageClick(null);
                }
            }
        });
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(mView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // With the default duration of 0, the bar is hidden on the next pass of the message loop.
        mView.postDelayed(mHide, builder.duration);
    }

    /**
     * 丢掉还没显示完的消息
     */
    public void clear() {
        mView.removeCallbacks(mHide);
        mView.setText(null);
    }

    public void hide() {
        mView.removeCallbacks(mHide);
        // The parent is checked because hide() can run twice, from the timer and from a caller,
        // and the view is already detached the second time.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
    }

    public static class Builder {
        private final Activity activity;
        private OnMessageClickListener listener;
        private String message;
        private int backgroundColorId;
        /**
         * Stored as a short, so the longest possible delay is 32767 ms.
         */
        private short duration;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder withOnClickListener(OnMessageClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * DEFAULT 是唯一的样式
         */
        public Builder withStyle(Style style) {
            return this;
        }

        public Builder withBackgroundColorId(int backgroundColorId) {
            this.backgroundColorId = backgroundColorId;
            return this;
        }

        public Builder withDuration(short duration) {
            this.duration = duration;
            return this;
        }

        public SnackBar show() {
            return new SnackBar(this);
        }
    }
}
