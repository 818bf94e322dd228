/*
 * Passes the fisDirec field of a new Fiscales definition to InstallTablas.alterCampo.
 */
package com.lordavex.update;

import com.dradero.cfdi.fd.Fiscales;
import com.dradero.util.InstallTablas;

public class Update2_97 {

  public Update2_97() {
    Fiscales fiscales=new Fiscales();
    InstallTablas installTablas=new InstallTablas();
    installTablas.alterCampo(fiscales.fisDirec);
  }
}
