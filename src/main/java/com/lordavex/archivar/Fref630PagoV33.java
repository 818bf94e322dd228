/*
 * Writes the body of a payment receipt onto rec from a parsed payment XML. Each payment gets a
 * bold header row and then a row with its date, amount, currency and payment method. That row is
 * followed by a two-line bold header and one row per related document, showing previous balance,
 * remaining balance and amount paid.
 */
package com.lordavex.archivar;

import com.dradero.campos.Numero;
import com.dradero.cfdi.fd.FormaPago;
import com.dradero.imprime.Imprime;

/**
 * Clase para imprimir los recibos de pago de CFDI 3.3 (complemento de pagos 1.0)
 */
public class Fref630PagoV33 {

  /**
   * These fields are reused for every row: each amount is set as text, and the field itself is
   * passed to write, so it prints in this format.
   */
  private Numero monto = new Numero("###,###,##0.00");
  private Numero ImporteIni = new Numero("###,###,##0.00");
  private Numero ImporteFin = new Numero("###,###,##0.00");

  private FormaPago formaPago = new FormaPago();

  /**
   * Imprime recibo de pago.
   * @param rec formato de impresión
   * @param leeXMLPago lee el xml de comprobante de pago
   */
  public Fref630PagoV33(Imprime rec, LeeXMLPago leeXMLPago) {
    rec.setFontName("TIMES ROMAN");
    rec.setFontSize(8);

    rec.setColumnasPosicion(0.2, 3.5, 4.0, 5.5);
    rec.setColumnasAlineacion(0, 1, 0, 0);

    //recorre pagos
    for (LeeXMLPago.Pago pago : leeXMLPago.pagos) {
      rec.avanceDeLinea(1);
      // Needed on every pass, because the document rows of the previous payment left six columns
      // set.
      rec.setColumnasPosicion(0.2, 3.5, 4.0, 5.5);
      rec.setColumnasAlineacion(0, 1, 0, 0);

      // Solo la parte aaaa-mm-dd de la fecha de pago.
      String fecha;
      // Keeps only the first 10 characters of a longer value, dropping any time part; shorter text
      // is printed whole.
      if (pago.FechaPago.length() > 10) {
        fecha = pago.FechaPago.substring(0, 10);
      } else {
        fecha = pago.FechaPago;
      }

      rec.setFontNegrita(true);
      rec.write("Fecha", "Monto", "Moneda", "Forma de Pago");
      rec.setFontNegrita(false);

      monto.setDato(pago.Monto);
      formaPago.formaPagoNum.setDato(pago.FormaDePagoP);
      // Looks up the catalog name of the payment method code, so the name can be printed beside
      // the code.
      formaPago.leeRandom();

      rec.write(
          fecha,
          monto,
          pago.MonedaP,
          pago.FormaDePagoP + " " + formaPago.formaPagoNom.getDato()
      );

      rec.avanceDeLinea(1);
      rec.setColumnasPosicion(1.0, 3.0, 11.0, 13.0, 15.0, 17.0);
      rec.setColumnasAlineacion(0, 0, 1, 1, 1, 1);

      rec.setFontNegrita(true);
      rec.write("Documento", "UUID", "Número de", "Saldo", "Saldo", "Importe");
      rec.write("relacionado", "", "Parcialidad", "anterior", "insoluto", "pagado");
      rec.setFontNegrita(false);

      for (LeeXMLPago.Docto docto : pago.doctos) {
        rec.avanceDeLinea(1);
        ImporteIni.setDato(docto.ImpSaldoAnt);
        ImporteFin.setDato(docto.ImpSaldoInsoluto);
        // monto can be reused here, since the payment row that printed it has already been
        // written.
        monto.setDato(docto.ImpPagado);
        rec.write(
            docto.Serie + docto.Folio,
            docto.IdDocumento,
            docto.NumParcialidad,
            ImporteIni,
            ImporteFin,
            monto);
      }
    }
  }
}
