/*
 * Builds the local-taxes complement for a version 4.0 invoice from a list of ImpuestoLocal
 * entries. creaInit must run first: it copies each entry into an ImpuestosLoc and folds each
 * amount into total. creaCadena then appends the version, total, a fixed zero transfer total and
 * each entry's fields to the comprobante chain. creaXML writes the same data under a new
 * cfdi:Complemento element. The per-concept detail hooks do nothing.
 */
package com.dradero.cfdi.ImpuestosLoc;

import com.dradero.campos.Numero;
import com.dradero.cfdi.Cfd1TxtV40;
import com.dradero.cfdi.CfdiInitV40;
import com.dradero.cfdi.CreaComprobanteV40;
import com.dradero.cfdi.CreaComprobanteXMLv40;
import com.dradero.cfdi.IComplementoV40;
import com.dradero.util.RegFacmes1;

import java.util.ArrayList;

import org.w3c.dom.Element;

public class ImpuestosLocComplementoV40 implements IComplementoV40 {

    /**
     * Entries supplied by the caller; only creaInit reads them.
     */
    private final ArrayList<ImpuestoLocal> impuestoLocals;
    /**
     * Scratch value reused for every entry so that wImpLoc passes through a two-decimal pattern
     * before it is stored in Importe.
     */
    private final Numero importeTmp = new Numero("#########0.00");

    public ImpuestosLocComplementoV40(ArrayList<ImpuestoLocal> impuestoLocals) {
        this.impuestoLocals = impuestoLocals;
    }

    /**
     * Filled by creaInit, then walked in the same order by creaCadena and creaXML, so the chain
     * and the XML list retentions identically.
     */
    private final ArrayList<ImpuestosLoc> impuestosLocs = new ArrayList<ImpuestosLoc>();

    @Override
    public void creaInit() {
        // Runs before the loop so the running total starts over on each call.
        total.inicializa();
        for (int i = 0; i<impuestoLocals.size(); i++) {
           ImpuestoLocal impuestoLocal = impuestoLocals.get(i);
           ImpuestosLoc impuestosLoc = new ImpuestosLoc();
           impuestosLoc.ImpLocRetenido.setDato(impuestoLocal.strImpLoc);
           impuestosLoc.TasadeRetencion.setDato(impuestoLocal.wTasaImp);
           importeTmp.setDato(impuestoLocal.wImpLoc);
           impuestosLoc.Importe.setDato(importeTmp);
           impuestosLocs.add(impuestosLoc);
           total.setDato(total.add(impuestosLoc.Importe.getDato()));
        }
    }

    @Override
    public void creaInitDetalle(CfdiInitV40 cfdiInit, Cfd1TxtV40 cfd1, RegFacmes1 regFacmes1) {

    }

    /**
     * Its trimmed text feeds both the chain and the TotaldeRetenciones attribute.
     */
    private final Numero total = new Numero("######0.00");

    @Override
    public void creaCadena(CreaComprobanteV40 comprobante) {
        // version | total de retenciones | total de traslados
        comprobante.cadena = comprobante.cadena + "1.0|" + total.getDato().trim() + "|0.00|";
        // Each entry adds its name, rate and amount, in that order, through arma.
        for (int i = 0; i < impuestosLocs.size(); i++) {
            ImpuestosLoc mi = impuestosLocs.get(i);
            comprobante.arma(mi.ImpLocRetenido, mi.TasadeRetencion, mi.Importe);
        }
    }

    @Override
    public void creaCadenaDetalle(CreaComprobanteV40 comprobante, Cfd1TxtV40 cfd1Txt) {

    }

    @Override
    public void creaXML(CreaComprobanteXMLv40 comprobanteXML, Element root) {
        // The implocal prefix is declared on the root as well as on the complement element itself.
        root.setAttribute("xmlns:implocal", "http://www.sat.gob.mx/implocal");
        Element hijo0 = comprobanteXML.document.createElement("cfdi:Complemento");
        root.appendChild(hijo0);
        Element hijo1 = comprobanteXML.document.createElement("implocal:ImpuestosLocales");
        hijo1.setAttribute("xmlns:implocal", "http://www.sat.gob.mx/implocal");
        hijo0.appendChild(hijo1);
        hijo1.setAttribute("version","1.0");
        hijo1.setAttribute("TotaldeRetenciones",total.getDato().trim());
        // Only retentions are produced, so the transfer total is fixed at zero, as in the chain.
        hijo1.setAttribute("TotaldeTraslados","0.00");
        for (ImpuestosLoc mi:impuestosLocs) {
            Element hijo2 = comprobanteXML.document.createElement("implocal:RetencionesLocales");
            hijo1.appendChild(hijo2);
            // nodoDefault points at this entry's node before its three addAttrib calls.
            comprobanteXML.nodoDefault = hijo2;
            comprobanteXML.addAttrib(mi.ImpLocRetenido);
            comprobanteXML.addAttrib(mi.TasadeRetencion);
            comprobanteXML.addAttrib(mi.Importe);
        }
    }

    @Override
    public void creaXMLDetalle(CreaComprobanteXMLv40 comprobanteXML, Cfd1TxtV40 cfd1Txt, Element elementConcepto) {

    }

    @Override
    public String schemaLocation() {
        // Namespace and XSD location pair for the schemaLocation attribute.
        return "http://www.sat.gob.mx/implocal http://www.sat.gob.mx/sitio_internet/cfd/implocal/implocal.xsd";
    }
}
