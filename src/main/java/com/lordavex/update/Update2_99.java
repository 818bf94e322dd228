/*
 * Rebuilds the paises table from scratch: it drops the table, recreates it from the Paises
 * definition through InstallTablas, and only then reloads its rows through InstallDatosSAT.
 */
package com.lordavex.update;

import com.dradero.cfdi.fd.Paises;
import com.dradero.cfdi.v33.install.InstallDatosSAT;
import com.dradero.util.InstallTablas;
import com.dradero.util.Origen;

public class Update2_99 {

    public Update2_99() {
        Origen myConn = new Origen();
        myConn.executeUpdate("DROP TABLE paises");
        
        InstallTablas install = new InstallTablas();
        Paises reg = new Paises();
        install.crea(reg);
        InstallDatosSAT datoSAT = new InstallDatosSAT();
        datoSAT.paises();        
    }
}
