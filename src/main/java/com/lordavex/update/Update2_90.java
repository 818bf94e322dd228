/*
 * Drops the usos table, recreates it from the Usos definition through InstallTablas.crea, and
 * refills it with InstallDatosSAT.usos. The drop comes first, so crea starts with no old table.
 */
package com.lordavex.update;

import com.dradero.cfdi.fd.Usos;
import com.dradero.cfdi.v33.install.InstallDatosSAT;
import com.dradero.util.InstallTablas;
import com.dradero.util.Origen;

public class Update2_90 {

  public Update2_90() {

    Origen origen=new Origen();
    origen.executeUpdate("DROP TABLE usos");

    InstallTablas installTablas=new InstallTablas();
    Usos usos=new Usos();
    installTablas.crea(usos);

    InstallDatosSAT installDatosSAT = new InstallDatosSAT();
    installDatosSAT.usos();

  }
}
