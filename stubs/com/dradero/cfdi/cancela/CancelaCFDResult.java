package com.dradero.cfdi.cancela;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

/**
 * Stand-in for the stamping provider's generated SOAP cancellation client: the answer for one
 * UUID, its status code (201 accepted, 202 cancelled before, 203 not of this emisor, 205 not
 * found) and the acuse XML.
 */
public class CancelaCFDResult {

    private final JAXBElement<String> estatusUUID;
    private final JAXBElement<String> acuse;

    CancelaCFDResult(String estatusUUID, String acuse) {
        this.estatusUUID = new JAXBElement<>(new QName("EstatusUUID"), String.class, estatusUUID);
        this.acuse = new JAXBElement<>(new QName("Acuse"), String.class, acuse);
    }

    public JAXBElement<String> getEstatusUUID() {
        return estatusUUID;
    }

    public JAXBElement<String> getAcuse() {
        return acuse;
    }
}
