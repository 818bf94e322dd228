/*
 * Applies InstallTablas.alterCampo to the artCodSat field of a fresh Articu record, adjusting that
 * column.
 */
package com.lordavex.update;

import com.dradero.util.InstallTablas;
import com.lordavex.fd.Articu;

/**
 * Ajusta artCodSat
 */
public class Update_008 {

    public Update_008() {
        InstallTablas install = new InstallTablas();
        Articu articu = new Articu();
        install.alterCampo(articu.artCodSat);
    }
}
