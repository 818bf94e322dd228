/*
 * Builds a list of payments from the children of a pago10:Pagos node: each pago10:Pago child
 * becomes a Pago, and each pago10:DoctoRelacionado inside it becomes a Docto in that payment's
 * list. Names are matched whole, prefix included, so only nodes written with the "pago10:" prefix
 * are read, and only direct children are visited at each level. A missing attribute is read as "",
 * because Element.getAttribute returns an empty string for it.
 */
package com.lordavex.archivar;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Lee el complemento de pagos 1.0 (pago10:Pagos) de un CFDI 3.3, usado para imprimir el recibo de
 * pago. Los atributos ausentes quedan en "".
 */
public class LeeXMLPago {

    /**
     * Payments in document order, empty when the node has no pago10:Pago child. Pago and Docto are
     * inner classes, so each instance is tied to this reader.
     */
    public ArrayList<Pago> pagos = new ArrayList<Pago>();

    /**
     * @param item nodo pago10:Pagos del complemento
     */
    public LeeXMLPago(Node item) {
        NodeList nodos = item.getChildNodes();
        for (int k = 0; k < nodos.getLength(); k++) {
            // The name test comes before the cast and skips whitespace text and any other child. A
            // text node is named "#text", so the cast below is reached only for elements.
            if (nodos.item(k).getNodeName().equals("pago10:Pago")) {
                Element nodPago = (Element) nodos.item(k);
                Pago pago = new Pago();
                pago.FechaPago = nodPago.getAttribute("FechaPago");
                pago.FormaDePagoP = nodPago.getAttribute("FormaDePagoP");
                pago.MonedaP = nodPago.getAttribute("MonedaP");
                pago.Monto = nodPago.getAttribute("Monto");

                NodeList doctos = nodPago.getChildNodes();
                for (int l = 0; l < doctos.getLength(); l++) {
                    // Related documents are looked for only directly under their own pago10:Pago,
                    // never elsewhere in the tree.
                    if (doctos.item(l).getNodeName().equals("pago10:DoctoRelacionado")) {
                        Element nodDocto = (Element) doctos.item(l);
                        Docto docto = new Docto();
                        docto.IdDocumento = nodDocto.getAttribute("IdDocumento");
                        docto.Serie = nodDocto.getAttribute("Serie");
                        docto.Folio = nodDocto.getAttribute("Folio");
                        docto.NumParcialidad = nodDocto.getAttribute("NumParcialidad");
                        docto.ImpSaldoAnt = nodDocto.getAttribute("ImpSaldoAnt");
                        docto.ImpPagado = nodDocto.getAttribute("ImpPagado");
                        docto.ImpSaldoInsoluto = nodDocto.getAttribute("ImpSaldoInsoluto");
                        pago.doctos.add(docto);
                    }
                }
                // The payment is added after its documents are collected, so the list always holds
                // complete payments.
                pagos.add(pago);
            }
        }
    }

    /**
     * Un pago10:Pago con sus documentos relacionados.
     */
    public class Pago {
        public String FechaPago;
        public String FormaDePagoP;
        public String MonedaP;
        public String Monto;
        /**
         * Stays empty for a payment that has no pago10:DoctoRelacionado.
         */
        public ArrayList<Docto> doctos = new ArrayList<Docto>();
    }

    /**
     * Un pago10:DoctoRelacionado.
     */
    public class Docto {
        public String IdDocumento;
        public String Serie;
        public String Folio;
        public String NumParcialidad;
        public String ImpSaldoAnt;
        public String ImpPagado;
        public String ImpSaldoInsoluto;
    }
}
