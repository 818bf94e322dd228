/*
 * Saves a cancellation: it reads the cancellation record for the folio, sets the motive, keeps the
 * related folio and UUID only for motive 1 and clears them otherwise, then writes the record back
 * with regraba. It also reads a Facmes record keyed by faccanRel.
 */
package com.dradero.cfdi;

import com.dradero.cfdi.fd.Faccan;
import com.lordavex.fd.Facmes;

public class Fref650c {

    private Facmes facmes = new Facmes();
    private Faccan faccan = new Faccan();


    public Fref650c(int motivo, String Folio, String facRel, String uuidRel, String faccanRel) {
        faccan.fcanLLa.setDato(Folio);
        faccan.leeRandom();
        faccan.fcanMot.setDato(motivo);
        facmes.facLLames.setDato(faccanRel);
        facmes.leeRandom();
        if (motivo == 1) {
            faccan.fcanRel.setDato(facRel);
            faccan.fcanUUIDRel.setDato(uuidRel);
        } else {
            faccan.fcanRel.setDato("");
            faccan.fcanUUIDRel.setDato("");
        }
        faccan.regraba();
    }
}
