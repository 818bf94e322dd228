package com.dradero.cfdi.registro;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

/**
 * Stand-in for the stamping provider's generated SOAP registration client: the answer of a query
 * for accounts.
 */
public class RegistrationListResult {

    private final JAXBElement<ResellerUserArray> users
            = new JAXBElement<>(new QName("users"), ResellerUserArray.class, new ResellerUserArray());

    /**
     * Always null: the in-process service sends no message with a query.
     */
    public JAXBElement<String> getMessage() {
        return null;
    }

    public JAXBElement<ResellerUserArray> getUsers() {
        return users;
    }
}
