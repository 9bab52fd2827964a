/*
 * Order list screen; onRefresh rebuilds it completely by recreating the activity.
 */
package com.taltanix.daijia.consumer.dodopaotui.view;

public class MyOrderActivity extends BaseActivity {

    /**
     * 订单被取消时刷新
     */
    public void onRefresh() {
        recreate();
    }
}
