/*
 * Rebuilds regimenfiscal only when existeTabla reports it present. It drops the table, passes the
 * Regimen definition to crea, and then loads rows with InstallDatosSAT.regimenFiscal.
 */
package com.lordavex.update;

import com.dradero.cfdi.fd.Regimen;
import com.dradero.cfdi.v33.install.InstallDatosSAT;
import com.dradero.util.InstallTablas;
import com.dradero.util.Origen;

public class Update2_89 {

  public Update2_89() {
    InstallTablas installTablas = new InstallTablas();

    // When the table is absent, the constructor does nothing at all, so no table is created here.
    if(installTablas.existeTabla("regimenfiscal")){
      Origen origen=new Origen();

      origen.executeUpdate("DROP TABLE regimenfiscal");

      Regimen regimen=new Regimen();
      installTablas.crea(regimen);

      InstallDatosSAT datosSAT = new InstallDatosSAT();
      datosSAT.regimenFiscal();
    }
  }
}
