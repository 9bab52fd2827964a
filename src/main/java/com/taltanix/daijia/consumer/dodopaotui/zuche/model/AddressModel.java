/*
 * Empty model that implements AddressContract.CSCModel without adding any members.
 */
package com.taltanix.daijia.consumer.dodopaotui.zuche.model;

import com.taltanix.daijia.consumer.dodopaotui.zuche.contract.AddressContract;

public class AddressModel implements AddressContract.CSCModel {
}
