/*
 * Prints the body of a payment receipt onto an Imprime page from a parsed payment XML. For each
 * payment it writes a bold header and a row with date, amount, currency and payment form, shown as
 * the code plus the name looked up in FormaPago. A six-column table of related documents and their
 * balances follows, and each document is followed by its retention and transfer lines. The three
 * Numero fields format amounts with thousands separators and two decimals and are reused for every
 * row.
 */
package com.dradero.cfdi.ventas;

import com.dradero.campos.Numero;
import com.dradero.cfdi.fd.FormaPago;
import com.dradero.imprime.Imprime;

/**
 * Clase para imprimir los recibos de pago
 */
public class Fref630PagoV40 {

  private Numero monto = new Numero("###,###,##0.00");
  private Numero ImporteIni = new Numero("###,###,##0.00");
  private Numero ImporteFin = new Numero("###,###,##0.00");

  private FormaPago formaPago = new FormaPago();

  /**
   * Imprime recibo de pago.
   * @param rec formato de impresión
   * @param leeXMLPago lee el xml de comprobante de pago
   */
  public Fref630PagoV40(Imprime rec, LeeXMLPagoV40 leeXMLPago) {
    // nombre de fuente para impresion
    rec.setFontName("TIMES ROMAN");
    //tamano font
    rec.setFontSize(8);

    // posicion de las columnas
    rec.setColumnasPosicion(
        0.2,
        3.5,
        4.0,
        5.5);
    rec.setColumnasAlineacion(
        0,
        1,
        0,
        0
    );

    //recorre pagos
    for (LeeXMLPagoV40.Pago pago : leeXMLPago.pagos) {
      // Se adiciona un avance de linea
      rec.avanceDeLinea(1);

      // Keeps only the first ten characters of FechaPago, so a 19-character date with time prints
      // as its first 10 characters; shorter values print unchanged.
      String fecha;
      if (pago.FechaPago.length() > 10) {
        fecha = pago.FechaPago.substring(0, 10);
      } else {
        fecha = pago.FechaPago;
      }

      rec.setFontNegrita(true);
      rec.write("Fecha","Monto","Moneda","Forma de Pago");
      rec.setFontNegrita(false);

      monto.setDato(pago.Monto);
      // The payment form code is looked up so its name can be printed next to it.
      formaPago.formaPagoNum.setDato(pago.FormaDePagoP);
      formaPago.leeRandom();

      rec.write(
          fecha,
          monto,
          pago.MonedaP,
          pago.FormaDePagoP + " " +formaPago. formaPagoNom.getDato()
      );

      //posicion de las columnas
      rec.avanceDeLinea(1);
      // Switches to a six-column layout for the related-documents table, with alignment 1 on the
      // last four, numeric columns.
      rec.setColumnasPosicion(
          1.0,
          3.0,
          11.0,
          13.0,
          15.0,
          17.0);
      rec.setColumnasAlineacion(0,
                                0,
                                1,
                                1,
                                1,
                                1);

      rec.setFontNegrita(true);
      rec.write("Documento", "UUID","Número de","Saldo","Saldo", "Importe");
      rec.write("relacionado","","Parcialidad", "anterior", "insoluto","pagado");
      rec.setFontNegrita(false);

      // monto is reused here for the amount paid on each document, after holding the payment total
      // above.
      for (LeeXMLPagoV40.Docto docto: pago.doctos) {
         rec.avanceDeLinea(1);
         ImporteIni.setDato(docto.ImpSaldoAnt);
         ImporteFin.setDato(docto.ImpSaldoInsoluto);
         monto.setDato(docto.ImpPagado);
         rec.write(
           docto.Serie + docto.Folio,
           docto.IdDocumento,
           docto.NumParcialidad,
           ImporteIni,
           ImporteFin,
           monto);

         rec.write("Retenciones");
         for (LeeXMLPagoV40.RetencionesDR impuestosDR : docto.retencionesDRs) {
           String tmp = "BaseDR:" + impuestosDR.baseDR ;
           tmp+="   ImporteDR:" + impuestosDR.importeDR ;
           tmp+="   Impuesto:" + impuestosDR.impuestoDR;
           tmp+="   TasaOCuaota:" + impuestosDR.tasacuotaDR;
           tmp+="   TipoFactor:" + impuestosDR.tipofactorDR;

           rec.write(tmp);
         }

         rec.avanceDeLinea(1);
         rec.write("Traslados");
         for (LeeXMLPagoV40.TrasladosDR trasladosDR : docto.traslados) {
           String tmp = "";
           // Exempt transfers print only the base, the amount and the factor type; other transfers
           // also print the tax and the rate.
           if (trasladosDR.tipofactorDR.equals("Exento")) {
             tmp+= "BaseDR:" + trasladosDR.baseDR;
             tmp+= "   ImpuestoDR:" + trasladosDR.importeDR ;
             tmp += "     Tipofactor:" + trasladosDR.tipofactorDR;
           } else {
            tmp+= "BaseDR:" + trasladosDR.baseDR;
            tmp+= "   ImporteDR:" + trasladosDR.importeDR;
            tmp+= "   Impuesto:" + trasladosDR.impuestoDR ;
            tmp+= "   TasaOCuaota:" + trasladosDR.tasacuotaDR ;
            tmp+= "   TipoFactor:" + trasladosDR.tipofactorDR ;
           }
           rec.write(tmp);

         }


        }
       }
     }
}
