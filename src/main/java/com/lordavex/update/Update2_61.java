/*
 * Resets oversized vehiPesoBruto values in vehiculo, then passes the Vehiculo vehiPesoBruto field
 * to InstallTablas.alterCampo.
 */
package com.lordavex.update;

import com.dradero.cfdi.cartaporte.fd.Vehiculo;
import com.dradero.util.InstallTablas;
import com.dradero.util.Origen;

public class Update2_61 {

  public Update2_61() {
    Origen origen = new Origen();
    // This update runs before alterCampo, so a stored 150 becomes 0 while 99 and anything lower
    // stay as they were.
    origen.executeUpdate("UPDATE vehiculo SET vehiPesoBruto=0 WHERE vehiPesoBruto>99");
    Vehiculo vehiculo = new Vehiculo();
    InstallTablas installTablas = new InstallTablas();
    installTablas.alterCampo(vehiculo.vehiPesoBruto);
  }
}
