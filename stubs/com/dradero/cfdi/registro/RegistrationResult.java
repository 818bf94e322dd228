package com.dradero.cfdi.registro;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

/**
 * Stand-in for the stamping provider's generated SOAP registration client: the answer of an
 * account registration.
 */
public class RegistrationResult {

    private final JAXBElement<Boolean> success;
    private final JAXBElement<String> message;

    RegistrationResult(boolean success, String message) {
        this.success = new JAXBElement<>(new QName("success"), Boolean.class, success);
        this.message = new JAXBElement<>(new QName("message"), String.class, message);
    }

    public JAXBElement<Boolean> getSuccess() {
        return success;
    }

    public JAXBElement<String> getMessage() {
        return message;
    }
}
