/*
 * Order review screen with no members beyond BaseActivity.
 */
package com.taltanix.daijia.consumer.dodopaotui.view;

public class OrderDetailReview extends BaseActivity {
}
