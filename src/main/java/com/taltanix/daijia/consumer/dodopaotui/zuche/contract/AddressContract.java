/*
 * Holder for the address screen's model interface, which declares no methods.
 */
package com.taltanix.daijia.consumer.dodopaotui.zuche.contract;

public interface AddressContract {

    interface CSCModel {
    }
}
