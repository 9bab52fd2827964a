/*
 * Running-order screen with no members beyond BaseActivity.
 */
package com.taltanix.daijia.consumer.dodopaotui.view;

public class OrderDetailRunning extends BaseActivity {
}
