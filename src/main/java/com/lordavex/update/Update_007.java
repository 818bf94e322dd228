/*
 * Applies InstallTablas.alterCampo to the predDescr and predCveSAT fields of a fresh Predial
 * record, adjusting those two predial columns.
 */
package com.lordavex.update;

import com.dradero.predial.fd.Predial;
import com.dradero.util.InstallTablas;

/**
 * Ajusta predial.predDescr y predial.predCveSAT
 */
public class Update_007 {

    public Update_007() {
        InstallTablas install = new InstallTablas();
        Predial predial = new Predial();
        install.alterCampo(predial.predDescr);
        install.alterCampo(predial.predCveSAT);
    }
}
