/*
 * Issues a payment receipt for a client. grabaFacmes first reserves the next free series and folio
 * and writes the invoice header and a CFD record. The constructor then walks the detail table row
 * by row: each row with a UUID is stored as a pagos1 record and becomes one related-document entry
 * with its transferred and withheld taxes. At the same time, each row's amounts divided by its
 * equivalence are summed into payment-level fields. Those sums become the payment-level taxes and
 * totals, a single "Pago" concept line is built, CfdiInitV40 receives the invoice, concept and
 * complement, and the stored XML is read back for printing.
 */
package com.dradero.cfdi.ventas;

import com.dradero.campos.Numero;
import com.dradero.cfdi.CfdiInitV40;
import com.dradero.cfdi.fd.Cfd;
import com.dradero.cfdi.fd.Folios;
import com.dradero.cfdi.ventas.fd.Pagos1;
import com.dradero.util.GetDate;
import com.dradero.util.RegFacmes1;
import com.dradero.util.TablaInsert;
import com.lordavex.ConstantLordavex;
import com.lordavex.fd.Facmes;

import java.util.ArrayList;
import java.util.Date;

public class Fref771aV40 {
    private Cfd cfd = new Cfd();
    private Folios folios = new Folios();
    private Facmes facmes = new Facmes();
    
    private Pagos1 pagos1 = new Pagos1();
    
    /**
     * Retention rates arrive as percentages and are divided by 100 in place for each row, so these
     * fields hold the row's fraction only after that step.
     */
    private Numero tasaRetIva = new Numero("#0.000000");
    private Numero reteIva = new Numero("#######0.000000");
    private Numero tasaRetIsr = new Numero("#0.000000");
    private Numero importe = new Numero("#######0.00");
    /**
     * Fields without the P suffix hold the current row's values; those with it sum, over all rows
     * of this instance, each row's amount divided by its equivalence, which gives the amount in
     * the payment currency.
     */
    private Numero baseIva16 = new Numero("#######0.00");
    private Numero baseIva16P = new Numero("#######0.00");
    private Numero impIva16 = new Numero("#######0.00");
    private Numero impIva16P = new Numero("#######0.00");
    private Numero baseIva0 = new Numero("#######0.00");
    private Numero baseIva0P = new Numero("#######0.00");
    private Numero baseExen = new Numero("#######0.00");
    private Numero baseExenP = new Numero("#######0.00");
    /**
     * Withheld ISR and IVA summed in the payment currency across rows, later scaled by the payment
     * rate to fill the Total fields.
     */
    private Numero totIsrRet = new Numero("#######0.00");
    private Numero totIvaRet = new Numero("#######0.00");
    /**
     * Row equivalence read from table column 7, which the capture panel computes as payment rate
     * divided by document rate.
     */
    private Numero wEquivale = new Numero("##0.0000000000");
    private TablaInsert tDetalle;
    /**
     * Loop flag for grabaFacmes; stays 0 while the candidate folio is already taken.
     */
    private int wCont;

    public Fref771aV40(int intCliNum, TablaInsert tDetalle, String formaPago, String wRefPago,
                       String wFecPago, String monedaP, String strTipoCambioP, Numero monto,
                       String uuidRelacion) {
        this.tDetalle = tDetalle;
        // Must run before the pagos1 key is set, since that key is read from the invoice record
        // grabaFacmes writes.
        grabaFacmes(formaPago, intCliNum);

        pagos1.pagLLa.setDato(facmes.facLLames);
        pagos1.pagForPago.setDato(formaPago);
        pagos1.pagRefPago.setDato(wRefPago);
        pagos1.pagFecha.setDato(wFecPago);
        
        PagoTxtV40 pagosTxt = new PagoTxtV40();
        // The captured date gets the fixed time suffix T00:00:01 appended.
        pagosTxt.FechaPago.setDato(pagos1.pagFecha.getDato() + "T00:00:01");
        pagosTxt.FormaDePagoP.setDato(pagos1.pagForPago);
        pagosTxt.MonedaP.setDato(monedaP);
        // For MXN the rate is forced to 1 in both the complement and the local string, so every
        // later multiplication by strTipoCambioP leaves amounts unchanged.
        if (pagosTxt.MonedaP.getDato().equals("MXN")) {
            pagosTxt.TipoCambioP.setDato("1");
            strTipoCambioP = "1";
        } else {
            pagosTxt.TipoCambioP.setDato(strTipoCambioP);
        }
        
        PagosComplementoV40 pagosComplemento = new PagosComplementoV40(pagosTxt);
        
        Numero saldo = new Numero("#####,##0.00");
        // Columns used: 0 series plus folio, 1 previous balance, 2 amount paid, 3 UUID, 4
        // installment number, 6 document currency, 7 equivalence, 8 to 10 bases at 16%, 0% and
        // exempt, 11 IVA 16% amount, 12 and 13 IVA and ISR retention rates in percent, 14 withheld
        // IVA.
        for (int i = 0; i < tDetalle.getRowCount(); i++) {
            // Rows without a UUID are skipped entirely, neither stored in pagos1 nor added to the
            // complement.
            if (tDetalle.getValueAt(i, 3).equals("")) {
                continue;
            }
            // The sequence is the table row index, so skipped rows leave gaps in it.
            pagos1.pagCon.setDato(i);
            // The first character of the invoice code is the series and the rest the folio, e.g.
            // A1234 gives A and 1234.
            pagos1.pagSer1.setDato(tDetalle.getValueAt(i, 0).substring(0, 1));
            pagos1.pagFol1.setDato(tDetalle.getValueAt(i, 0).substring(1));
            pagos1.pagImpAct.setDato(tDetalle.getValueAt(i, 1));
            pagos1.pagImpPago.setDato(tDetalle.getValueAt(i, 2));
            pagos1.pagParcial.setDato(tDetalle.getValueAt(i, 4));
            pagos1.insert();
            PagoTxt1v40 pagoTxt1 = new PagoTxt1v40();
            pagoTxt1.IdDocumento.setDato(tDetalle.getValueAt(i, 3));
            pagoTxt1.Serie.setDato(pagos1.pagSer1);
            pagoTxt1.Folio.setDato(pagos1.pagFol1);
            pagoTxt1.ObjetoImpDR.setDato("02");
            pagoTxt1.NumParcialidad.setDato(pagos1.pagParcial);
            pagoTxt1.ImpSaldoAnt.setDato(pagos1.pagImpAct);
            pagoTxt1.ImpPagado.setDato(pagos1.pagImpPago);
            
            wEquivale.setDato(tDetalle.getValueAt(i, 7));

            // Manejo de fraccion de IVA 16%
            baseIva16.setDato(tDetalle.getValueAt(i, 8));
            baseIva0.setDato(tDetalle.getValueAt(i, 9));
            baseExen.setDato(tDetalle.getValueAt(i, 10));
            if (baseIva16.mayorQue(0)) {
                ImpuestoPago iva16 = new ImpuestoPago();
                iva16.BaseDR.setDato(baseIva16);
                iva16.ImpuestoDR.setDato("002");
                iva16.TipoFactorDR.setDato("Tasa");
                iva16.TasaOCuotaDR.setDato("0.160000");
                iva16.ImporteDR.setDato(tDetalle.getValueAt(i, 11));
                pagoTxt1.TrasladosDR.add(iva16);
                // Genera traslados de los pagos
                baseIva16P.setDato(baseIva16P.add(baseIva16.divide(wEquivale)));
                impIva16.setDato(tDetalle.getValueAt(i, 11));
                impIva16P.setDato(impIva16P.add(impIva16.divide(wEquivale)));
                // Genera retenciones de IVA cuando hay ret. Iva
                tasaRetIva.setDato(tDetalle.getValueAt(i, 12));
                if (tasaRetIva.mayorQue(0)) {
                    reteIva.setDato(tDetalle.getValueAt(i, 14));
                    ImpuestoPago ivaRet16 = new ImpuestoPago();
                    ivaRet16.BaseDR.setDato(baseIva16);
                    ivaRet16.ImpuestoDR.setDato("002");
                    ivaRet16.TipoFactorDR.setDato("Tasa");
                    // A rate of 4 percent becomes 0.040000; the withheld amount itself comes from
                    // column 14 and is not recomputed.
                    tasaRetIva.setDato(tasaRetIva.divide(100));
                    ivaRet16.TasaOCuotaDR.setDato(tasaRetIva);
                    ivaRet16.ImporteDR.setDato(reteIva);
                    totIvaRet.setDato(totIvaRet.add(reteIva.divide(wEquivale)));
                    pagoTxt1.RetencionesDR.add(ivaRet16);
                }
            }
            // Retencion de ISR sobre la base total del documento
            tasaRetIsr.setDato(tDetalle.getValueAt(i, 13));
            // ISR is withheld on the sum of all three bases and, unlike IVA, its amount is
            // computed here: bases 1000, 0 and 0 at rate 10 give 0.10 × 1000 = 100.
            if (tasaRetIsr.mayorQue(0)) {
                Numero baseTot = new Numero("#####0.00");
                ImpuestoPago isrRet = new ImpuestoPago();
                baseTot.setDato(baseExen.add(baseIva0));
                baseTot.setDato(baseTot.add(baseIva16));
                isrRet.BaseDR.setDato(baseTot);
                isrRet.ImpuestoDR.setDato("001");
                isrRet.TipoFactorDR.setDato("Tasa");
                tasaRetIsr.setDato(tasaRetIsr.divide(100));
                isrRet.TasaOCuotaDR.setDato(tasaRetIsr);
                importe.setDato(tasaRetIsr.multiply(baseTot));
                isrRet.ImporteDR.setDato(importe);
                totIsrRet.setDato(totIsrRet.add(importe.divide(wEquivale)));
                pagoTxt1.RetencionesDR.add(isrRet);
            }
            // Separa la base de los renglones con IVA 0%
            if (baseIva0.mayorQue(0)) {
                ImpuestoPago ivaCero = new ImpuestoPago();
                ivaCero.BaseDR.setDato(baseIva0);
                ivaCero.ImpuestoDR.setDato("002");
                ivaCero.TipoFactorDR.setDato("Tasa");
                ivaCero.TasaOCuotaDR.setDato("0.000000");
                ivaCero.ImporteDR.setDato("0.00");
                pagoTxt1.TrasladosDR.add(ivaCero);
                baseIva0P.setDato(baseIva0P.add(baseIva0.divide(wEquivale)));
            }
            // Separa la base de los renglones con exentos
            if (baseExen.mayorQue(0)) {
                ImpuestoPago exento = new ImpuestoPago();
                exento.BaseDR.setDato(baseExen);
                exento.ImpuestoDR.setDato("002");
                exento.TipoFactorDR.setDato("Exento");
                pagoTxt1.TrasladosDR.add(exento);
                baseExenP.setDato(baseExenP.add(baseExen.divide(wEquivale)));
            }

            String monedaDR = tDetalle.getValueAt(i, 6);
            pagoTxt1.MonedaDR.setDato(monedaDR);
            // The equivalence is written as 1 when document and payment currency match; otherwise
            // column 7 is used as is.
            if (monedaDR.equals(pagosTxt.MonedaP.getDato())) {
                pagoTxt1.EquivalenciaDR.setDato("1");
            } else {
                pagoTxt1.EquivalenciaDR.setDato(tDetalle.getValueAt(i, 7));
            }
            // Remaining balance is previous balance minus amount paid, e.g. 1000 - 400 = 600.
            saldo.setDato(pagoTxt1.ImpSaldoAnt.getDato());
            saldo.setDato(saldo.subtract(pagoTxt1.ImpPagado.getDato()));
            pagoTxt1.ImpSaldoInsoluto.setDato(saldo);

            pagosTxt.pagoTxt1s.add(pagoTxt1);
        }
        // Monto is set before monto is multiplied. The multiplication changes the caller's object,
        // which then holds the amount times the payment rate for MontoTotalPagos, e.g. 100 USD at
        // 20 gives 2000.
        pagosTxt.Monto.setDato(monto);
        monto.setDato(monto.multiply(pagosTxt.TipoCambioP.getDato()));
        pagosTxt.MontoTotalPagos.setDato(monto);

        // Grabacion de traslados a nivel pago si este existe
        if (baseIva16P.mayorQue(0)) {
            ImpuestoPagoP iva16p = new ImpuestoPagoP();
            iva16p.BaseP.setDato(baseIva16P);
            iva16p.ImpuestoP.setDato("002");
            iva16p.TipoFactorP.setDato("Tasa");
            iva16p.TasaOCuotaP.setDato("0.160000");
            iva16p.ImporteP.setDato(impIva16P);
            pagosTxt.TrasladosP.add(iva16p);
            pagosTxt.TotalTrasladosBaseIVA16.setDato(baseIva16P.multiply(strTipoCambioP));
            pagosTxt.TotalTrasladosImpuestoIVA16.setDato(impIva16P.multiply(strTipoCambioP));
        }
        if (baseIva0P.mayorQue(0)) {
            ImpuestoPagoP ivaCerop = new ImpuestoPagoP();
            ivaCerop.BaseP.setDato(baseIva0P);
            ivaCerop.ImpuestoP.setDato("002");
            ivaCerop.TipoFactorP.setDato("Tasa");
            ivaCerop.TasaOCuotaP.setDato("0.000000");
            ivaCerop.ImporteP.setDato("0.00");
            pagosTxt.TrasladosP.add(ivaCerop);
            pagosTxt.TotalTrasladosBaseIVA0.setDato(baseIva0P.multiply(strTipoCambioP));
            pagosTxt.TotalTrasladosImpuestoIVA0.setDato("0.00");
        }
        if (baseExenP.mayorQue(0)) {
            ImpuestoPagoP exentoP = new ImpuestoPagoP();
            exentoP.BaseP.setDato(baseExenP);
            exentoP.ImpuestoP.setDato("002");
            exentoP.TipoFactorP.setDato("Exento");
            pagosTxt.TrasladosP.add(exentoP);
            pagosTxt.TotalTrasladosBaseIVAExento.setDato(baseExenP.multiply(strTipoCambioP));
        }
        // Add the ISR and IVA retentions total numbers
        if (totIsrRet.mayorQue(0)) {
            ImpuestoPagoP imporp01 = new ImpuestoPagoP();
            imporp01.ImporteP.setDato(totIsrRet);
            imporp01.ImpuestoP.setDato("001");
            pagosTxt.RetencionesP.add(imporp01);
            pagosTxt.TotalRetencionesISR.setDato(totIsrRet.multiply(strTipoCambioP));
        }
        if (totIvaRet.mayorQue(0)) {
            ImpuestoPagoP imporp02 = new ImpuestoPagoP();
            imporp02.ImporteP.setDato(totIvaRet);
            imporp02.ImpuestoP.setDato("002");
            pagosTxt.RetencionesP.add(imporp02);
            pagosTxt.TotalRetencionesIVA.setDato(totIvaRet.multiply(strTipoCambioP));
        }
        // Grabacion de control de facmes1
        ArrayList<RegFacmes1> regFacmes1s = new ArrayList<>();
        // One fixed concept line of quantity 1 represents the whole payment.
        RegFacmes1 regFacmes1 = new RegFacmes1();
        regFacmes1.descripcion = "Pago";
        regFacmes1.cveSAT = "84111506";
        regFacmes1.cantidad = "1";
        regFacmes1.unidad = "ACT";
        regFacmes1.indIva = 0;
        regFacmes1s.add(regFacmes1);
 
        new CfdiInitV40(facmes, regFacmes1s, "", null, pagosComplemento, // Este es el objeto pagos
                uuidRelacion,
                null, null, null);

        // The XML is read after CfdiInitV40 returns, keyed by the same invoice key, and is shared
        // by both print calls.
        LeeXMLv40 leeXML = new LeeXMLv40(facmes.facLLames.getDato());
        int copias = ConstantLordavex.getNUM_COPIAS().getInt();

        // Extra copies are printed only when NUM_COPIAS is above zero; the call below always runs.
        if (copias > 0)
            new Fref630aV40(facmes.facLLames.getDato(), 3, leeXML, copias);

        new Fref630aV40(facmes.facLLames.getDato(), 2, leeXML, 1);
    }

    // Este grabaFacmes me genera los campos necesarios para mandar
    // a llamar el metodo cfdiInit().
    private void grabaFacmes(String formaPago, int intCliNum) {
        facmes.inicializa();
        // Folio control record 6 supplies the series and the next proposed folio number.
        folios.folLla.setDato(6);
        folios.leeRandom();
        facmes.facSerie.setDato(folios.folSer);
        facmes.facNumFac.setDato(folios.folFol);
        wCont = 0;
        // Folio numbers already used in that series are skipped upward one by one until a free one
        // is found and inserted.
        while (wCont == 0) {
            if (facmes.leeRandom(facmes.facSerie, facmes.facNumFac)) {
                facmes.facNumFac.setDato(facmes.facNumFac.getInt() + 1);
                continue;
            }
            facmes.insert();
            wCont = 1;
        }
        // The control record is rewritten to the number actually used plus one, e.g. using 105
        // stores 106, even if several numbers were skipped.
        folios.folFol.setDato(facmes.facNumFac);
        folios.folFol.setDato(folios.folFol.getInt() + 1);
        folios.regraba();
        // Header amounts and status start at zero; only date, time, client and usage CP01 are
        // filled here before rewriting.
        Date date = GetDate.getDateMenosCinco();
        facmes.facFecha.setDato(date);
        facmes.facHora.setDato(date);
        facmes.facNumCte.setDato(intCliNum);
        facmes.facImpBto.setDato(0);
        facmes.facImpIva.setDato(0);
        facmes.facSt.setDato(0);
        facmes.facUso.setDato("CP01");
        facmes.regraba();
        // A CFD record is inserted with the same series and folio as the invoice header.
        cfd.cfdSer.setDato(facmes.facSerie);
        cfd.cfdFol.setDato(facmes.facNumFac);
        cfd.insert();
    }
}
