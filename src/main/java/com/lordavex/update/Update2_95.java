/*
 * Adds a folio record keyed 4, with series E, starting folio 1, the label 'Folio de cotizaciones'
 * and the default printer's name. It then relabels the records keyed 1, 3, 6 and 9. Each relabel
 * sets folLla, loads the record with leeRandom, changes only folDesc and calls regraba.
 */
package com.lordavex.update;

import com.dradero.cfdi.fd.Folios;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

public class Update2_95 {

  public Update2_95() {
    // The lookup runs once, and its result is used only for folImp on the new record keyed 4.
    PrintService defaultPrintService = PrintServiceLookup.lookupDefaultPrintService();

    Folios folios=new Folios();
    folios.folLla.setDato("4");
    folios.folSer.setDato("E");
    folios.folFol.setDato("1");
    folios.folDesc.setDato("Folio de cotizaciones");
    // No default printer may be installed
    folios.folImp.setDato(defaultPrintService != null ? defaultPrintService.getName() : "");
    folios.insert();

    // From here on, the same Folios instance is rekeyed for each relabel rather than a new one
    // being created.
    folios.folLla.setDato("1");
    folios.leeRandom();
    folios.folDesc.setDato("Folio de facturas");
    folios.regraba();

    folios.folLla.setDato("3");
    folios.leeRandom();
    folios.folDesc.setDato("Folio de notas de crédito");
    folios.regraba();

    folios.folLla.setDato("6");
    folios.leeRandom();
    folios.folDesc.setDato("Folio de pagos");
    folios.regraba();

    folios.folLla.setDato("9");
    folios.leeRandom();
    folios.folDesc.setDato("Folio de trslados");
    folios.regraba();
  }
}
