/*
 * Drops the paises table, recreates it from the Paises definition through InstallTablas.crea, and
 * refills it with InstallDatosSAT.paises. The drop comes first, so crea starts with no old table.
 */
package com.lordavex.update;

import com.dradero.cfdi.fd.Paises;
import com.dradero.cfdi.v33.install.InstallDatosSAT;
import com.dradero.util.InstallTablas;
import com.dradero.util.Origen;

public class Update2_88 {

  public Update2_88() {
    Origen origen = new Origen();
    origen.executeUpdate("DROP TABLE paises");
    InstallTablas installTablas=new InstallTablas();
    Paises paises=new Paises();
    installTablas.crea(paises);

    InstallDatosSAT installDatosSAT = new InstallDatosSAT();
    installDatosSAT.paises();


  }
}
