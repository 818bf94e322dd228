/*
 * Drops the codigos table, recreates it from the Codigos definition through InstallTablas.crea,
 * and refills it with InstallDatosSAT.codigos. The drop comes first, so crea starts with no old
 * table.
 */
package com.lordavex.update;

import com.dradero.cfdi.v33.install.InstallDatosSAT;
import com.dradero.cfdi.ventas.fd.Codigos;
import com.dradero.util.InstallTablas;
import com.dradero.util.Origen;

public class Update2_91 {

  public Update2_91() {


    Origen origen=new Origen();
    origen.executeUpdate("DROP TABLE codigos");

    InstallTablas installTablas=new InstallTablas();
    Codigos codigos =new Codigos();
    installTablas.crea(codigos);

    InstallDatosSAT installDatosSAT = new InstallDatosSAT();
    installDatosSAT.codigos();

  }
}
