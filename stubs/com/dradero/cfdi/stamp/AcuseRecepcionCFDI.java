package com.dradero.cfdi.stamp;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

/**
 * Stand-in for the stamping provider's generated SOAP client: the receipt of a stamp request.
 * Stamped, it carries the XML with its TimbreFiscalDigital and the stamp's data; refused, it
 * carries only incidencias and an XML element with no value.
 */
public class AcuseRecepcionCFDI {

    JAXBElement<String> codEstatus;
    JAXBElement<String> xml = new JAXBElement<>(new QName("xml"), String.class, null);
    String fecha;
    String noCertificadoSAT;
    String satSeal;
    String uuid;
    private final JAXBElement<IncidenciaArray> incidencias
            = new JAXBElement<>(new QName("Incidencias"), IncidenciaArray.class, new IncidenciaArray());

    /**
     * Null when the CFDI was refused.
     */
    public JAXBElement<String> getCodEstatus() {
        return codEstatus;
    }

    /**
     * Always null: the in-process service raises no SOAP faults.
     */
    public String getFaultcode() {
        return null;
    }

    /**
     * Always null: the in-process service raises no SOAP faults.
     */
    public String getFaultstring() {
        return null;
    }

    public String getFecha() {
        return fecha;
    }

    public String getNoCertificadoSAT() {
        return noCertificadoSAT;
    }

    public String getSatSeal() {
        return satSeal;
    }

    public String getUUID() {
        return uuid;
    }

    public JAXBElement<String> getXml() {
        return xml;
    }

    public JAXBElement<IncidenciaArray> getIncidencias() {
        return incidencias;
    }

    void agregaIncidencia(String codigo, String mensaje) {
        incidencias.getValue().getIncidencia().add(new Incidencia(codigo, mensaje));
    }
}
