/*
 * Reads the stored pre-3.3 XML of one comprobante straight from cfd, by serie and folio, and keeps
 * only the subtotal, the total, the IVA transferred and the ISR and IVA withheld. It walks the
 * Impuestos node with LeeXML's hijos and nombre, so prefixed and unprefixed node names both match.
 * An empty XML or a parse error leaves the fields at their initial values, or at the values read
 * up to the error.
 */
package com.lordavex.archivar;

import com.dradero.campos.Numero;
import com.dradero.cfdi.fd.Cfd;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * Lee del comprobante guardado anterior a la version 3.3 (CFDI 3.2 o CFD 2.x) solo el subtotal,
 * el total, el IVA trasladado y las retenciones, para Update_017. Lo que no se encuentra queda con
 * su valor inicial.
 */
public class LeeXML_TEMP {

    public Cfd cfd = new Cfd();
    public Numero wSubTot = new Numero("#,###,##0.00");
    public Numero wTotTot = new Numero("#,###,##0.00");
    public Numero wTotIva = new Numero("#,###,##0.00");
    public Numero wIvaRet = new Numero("#,###,##0.00");
    public Numero wIsrRet = new Numero("#,###,##0.00");

    /**
     * @param folio serie de un caracter seguida del folio de seis digitos, p. ej. "A000123"
     */
    public LeeXML_TEMP(String folio) {
        // The folio must have at least seven characters: one for the serie and six for the number.
        // A shorter folio throws StringIndexOutOfBoundsException here, outside the try, so it
        // reaches the caller.
        cfd.cfdSer.setDato(folio.substring(0, 1));
        cfd.cfdFol.setDato(folio.substring(1, 7));
        // The read result is not tested. The length check below is what returns without parsing
        // when the stored XML is null or empty.
        cfd.leeRandom(cfd.cfdXMLv2);
        byte[] xml = cfd.cfdXMLv2.getBytes();
        if (xml == null || xml.length == 0) {
            return;
        }
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // With this feature, a document that declares a DOCTYPE fails to parse. The exception
            // is caught below, and the fields keep their initial values.
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Element comprobante = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(xml)).getDocumentElement();
            wSubTot.setDato(comprobante.getAttribute("subTotal"));
            wTotTot.setDato(comprobante.getAttribute("total"));
            // The IVA transfers are summed here and wTotIva is rewritten after each one. For
            // example, transfers of 10.00 and 6.00 leave 16.00. With no IVA transfer, wTotIva is
            // never set.
            BigDecimal ivaTras = BigDecimal.ZERO;
            for (Element nodo : LeeXML.hijos(comprobante)) {
                // Only the Impuestos node that is a direct child of Comprobante is read. Taxes
                // nested under Conceptos are not visited.
                if (!LeeXML.nombre(nodo).equals("Impuestos")) {
                    continue;
                }
                // The group's own name is not checked. The element name of each tax, Retencion or
                // Traslado, decides how it is handled.
                for (Element grupo : LeeXML.hijos(nodo)) {
                    for (Element impuesto : LeeXML.hijos(grupo)) {
                        String clave = impuesto.getAttribute("impuesto");
                        if (LeeXML.nombre(impuesto).equals("Retencion")) {
                            if (clave.equals("ISR")) {
                                // Each withholding overwrites the last one with the same tax key,
                                // so with two ISR withholdings only the later amount remains.
                                wIsrRet.setDato(impuesto.getAttribute("importe"));
                            } else if (clave.equals("IVA")) {
                                wIvaRet.setDato(impuesto.getAttribute("importe"));
                            }
                        } else if (LeeXML.nombre(impuesto).equals("Traslado") && clave.equals("IVA")) {
                            // The amount is trimmed before parsing. A missing or non-numeric
                            // importe throws NumberFormatException, which the catch below logs.
                            ivaTras = ivaTras.add(new BigDecimal(impuesto.getAttribute("importe").trim()));
                            wTotIva.setDato(ivaTras.toPlainString());
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Logged at SEVERE with no message. The constructor returns normally, keeping whatever
            // was read before the failure.
            Logger.getLogger(LeeXML_TEMP.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
