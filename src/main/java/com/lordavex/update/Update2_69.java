/*
 * Passes the fcanEnvio field of a new Faccan definition to InstallTablas.creaCampo.
 */
package com.lordavex.update;

import com.dradero.cfdi.fd.Faccan;
import com.dradero.util.InstallTablas;

public class Update2_69 {

  public Update2_69() {
    InstallTablas installTablas = new InstallTablas();
    Faccan faccan = new Faccan();
    installTablas.creaCampo(faccan.fcanEnvio);
  }
}
