package com.dradero.cfdi.registro;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

/**
 * Stand-in for the stamping provider's generated SOAP registration client: one registered
 * account, known by its taxpayer's RFC.
 */
public class ResellerUser {

    private final JAXBElement<String> taxpayerId;

    ResellerUser(String taxpayerId) {
        this.taxpayerId = new JAXBElement<>(new QName("taxpayer_id"), String.class, taxpayerId);
    }

    public JAXBElement<String> getTaxpayerId() {
        return taxpayerId;
    }
}
