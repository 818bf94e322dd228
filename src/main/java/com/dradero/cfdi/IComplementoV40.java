/*
 * Contract for a complement used by the V40 comprobante builders. Each complement has three
 * phases: setup (creaInit), text form (creaCadena) and XML written under a given complemento
 * element (creaXML). Each phase has a Detalle variant that also receives a Cfd1TxtV40, and
 * schemaLocation supplies the complement's schema location.
 */
package com.dradero.cfdi;

import com.dradero.util.RegFacmes1;

import org.w3c.dom.Element;

public interface IComplementoV40 {
    public void creaInit();
    public void creaInitDetalle(CfdiInitV40 init, Cfd1TxtV40 dTxt,RegFacmes1 regFacmes);
    public void creaCadena(CreaComprobanteV40 comprobante);
    public void creaCadenaDetalle(CreaComprobanteV40 comprobante, Cfd1TxtV40 dTxt);
    public String schemaLocation();
    public void creaXML(CreaComprobanteXMLv40 comprobante, Element complemento);
    public void creaXMLDetalle(CreaComprobanteXMLv40 comprobante, Cfd1TxtV40 dTxt,Element complemento);
}
