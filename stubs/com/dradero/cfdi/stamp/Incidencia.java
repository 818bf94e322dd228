package com.dradero.cfdi.stamp;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

/**
 * Stand-in for the stamping provider's generated SOAP client: one problem found in a CFDI, with
 * the provider's error code and message.
 */
public class Incidencia {

    private final JAXBElement<String> codigoError;
    private final JAXBElement<String> mensajeIncidencia;

    Incidencia(String codigoError, String mensajeIncidencia) {
        this.codigoError = new JAXBElement<>(new QName("CodigoError"), String.class, codigoError);
        this.mensajeIncidencia = new JAXBElement<>(new QName("MensajeIncidencia"), String.class, mensajeIncidencia);
    }

    public JAXBElement<String> getCodigoError() {
        return codigoError;
    }

    public JAXBElement<String> getMensajeIncidencia() {
        return mensajeIncidencia;
    }
}
