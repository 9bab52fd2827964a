/*
 * Login screen class with no members beyond BaseActivity.
 */
package com.taltanix.daijia.consumer.dodopaotui.view;

public class LoginActivity extends BaseActivity {
}
