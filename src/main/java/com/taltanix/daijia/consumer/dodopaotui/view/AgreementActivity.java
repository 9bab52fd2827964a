/*
 * BaseActivity subclass that declares no members of its own.
 */
package com.taltanix.daijia.consumer.dodopaotui.view;

public class AgreementActivity extends BaseActivity {
}
