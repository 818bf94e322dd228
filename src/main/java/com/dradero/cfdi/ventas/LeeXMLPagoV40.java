/*
 * Walks a pago20:Pagos node into a list of payments, each with its related documents, and each
 * document with its retained and transferred taxes. Every value is copied as raw attribute text
 * through the hijos and atributo helpers of LeeXMLv40. The whole tree is read inside the
 * constructor, so the object is complete as soon as it is built.
 */
package com.dradero.cfdi.ventas;

import static com.dradero.cfdi.ventas.LeeXMLv40.atributo;
import static com.dradero.cfdi.ventas.LeeXMLv40.hijos;

import java.util.ArrayList;

import org.w3c.dom.Node;

/**
 * Lee el complemento de Pagos 2.0 (nodo pago20:Pagos) de un comprobante guardado, para imprimir
 * el recibo de pago. Absent attributes are read as "".
 */
public class LeeXMLPagoV40 {

    /**
     * The constructor fills this in XML order; it stays empty when the node has no pago20:Pago.
     */
    public ArrayList<Pago> pagos = new ArrayList<>();

    public LeeXMLPagoV40(Node item) {
        // Each Pago is added to the list before its documents are read, so payments and documents
        // both keep the order of the XML.
        for (Node nodoPago : hijos(item, "pago20:Pago")) {
            Pago pago = new Pago();
            pago.FechaPago = atributo(nodoPago, "FechaPago");
            pago.FormaDePagoP = atributo(nodoPago, "FormaDePagoP");
            pago.MonedaP = atributo(nodoPago, "MonedaP");
            pago.Monto = atributo(nodoPago, "Monto");
            pagos.add(pago);
            for (Node nodoDocto : hijos(nodoPago, "pago20:DoctoRelacionado")) {
                Docto docto = new Docto();
                docto.IdDocumento = atributo(nodoDocto, "IdDocumento");
                docto.Serie = atributo(nodoDocto, "Serie");
                docto.Folio = atributo(nodoDocto, "Folio");
                docto.NumParcialidad = atributo(nodoDocto, "NumParcialidad");
                docto.ImpSaldoAnt = atributo(nodoDocto, "ImpSaldoAnt");
                docto.ImpPagado = atributo(nodoDocto, "ImpPagado");
                docto.ImpSaldoInsoluto = atributo(nodoDocto, "ImpSaldoInsoluto");
                pago.doctos.add(docto);
                // Within each ImpuestosDR, retentions are read before transfers; both lists stay
                // empty when the document has no ImpuestosDR.
                for (Node impuestosDR : hijos(nodoDocto, "pago20:ImpuestosDR")) {
                    for (Node retencionesDR : hijos(impuestosDR, "pago20:RetencionesDR")) {
                        for (Node nodo : hijos(retencionesDR, "pago20:RetencionDR")) {
                            RetencionesDR retencion = new RetencionesDR();
                            leeImpuestoDR(nodo, retencion);
                            docto.retencionesDRs.add(retencion);
                        }
                    }
                    for (Node trasladosDR : hijos(impuestosDR, "pago20:TrasladosDR")) {
                        for (Node nodo : hijos(trasladosDR, "pago20:TrasladoDR")) {
                            TrasladosDR traslado = new TrasladosDR();
                            leeImpuestoDR(nodo, traslado);
                            docto.traslados.add(traslado);
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills the five shared attributes, so one method serves both retentions and transfers; an
     * Exento TrasladoDR, which carries neither TasaOCuotaDR nor ImporteDR, gets "" in tasacuotaDR
     * and importeDR.
     */
    private void leeImpuestoDR(Node nodo, ImpuestoDR impuesto) {
        impuesto.baseDR = atributo(nodo, "BaseDR");
        impuesto.impuestoDR = atributo(nodo, "ImpuestoDR");
        impuesto.tipofactorDR = atributo(nodo, "TipoFactorDR");
        impuesto.tasacuotaDR = atributo(nodo, "TasaOCuotaDR");
        impuesto.importeDR = atributo(nodo, "ImporteDR");
    }

    /**
     * One pago20:Pago with its related documents.
     */
    public class Pago {
        /**
         * Amounts and dates stay as text: a Monto of "1500.00" is kept exactly as written, with no
         * parsing or formatting.
         */
        public String FechaPago;
        public String FormaDePagoP;
        public String MonedaP;
        public String Monto;
        public ArrayList<Docto> doctos = new ArrayList<>();
    }

    /**
     * One pago20:DoctoRelacionado with its taxes.
     */
    public class Docto {
        public String IdDocumento;
        public String Serie;
        public String Folio;
        /**
         * NumParcialidad stays text as well, for example "2", and is never converted to a number.
         */
        public String NumParcialidad;
        public String ImpSaldoAnt;
        public String ImpPagado;
        public String ImpSaldoInsoluto;
        public ArrayList<RetencionesDR> retencionesDRs = new ArrayList<>();
        public ArrayList<TrasladosDR> traslados = new ArrayList<>();
    }

    /**
     * Attributes shared by pago20:RetencionDR and pago20:TrasladoDR.
     */
    public class ImpuestoDR {
        /**
         * These are inner classes, not static ones, so each instance is tied to the LeeXMLPagoV40
         * that created it.
         */
        public String baseDR;
        public String impuestoDR;
        public String tipofactorDR;
        public String tasacuotaDR;
        public String importeDR;
    }

    /**
     * These subclasses add no fields; they only tell a retention from a transfer by its type.
     */
    public class RetencionesDR extends ImpuestoDR {
    }

    public class TrasladosDR extends ImpuestoDR {
    }
}
