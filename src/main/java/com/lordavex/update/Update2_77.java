/*
 * Drops the pagos1 table and rebuilds it from the Pagos1 definition through InstallTablas.crea.
 * All three helpers are created as fields before the constructor body runs.
 */
package com.lordavex.update;

import com.dradero.cfdi.ventas.fd.Pagos1;
import com.dradero.util.InstallTablas;
import com.dradero.util.Origen;

public class Update2_77 {

  private Origen origen = new Origen();
  private InstallTablas installTablas = new InstallTablas();
  private Pagos1 pagos1 = new Pagos1();

  public Update2_77() {
    // The drop comes before crea, so crea starts with no old pagos1 table in place.
    origen.executeUpdate("DROP TABLE pagos1");
    installTablas.crea(pagos1);
  }
}
