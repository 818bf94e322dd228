/*
 * Passes the folImp field of a new Folios definition to InstallTablas.alterCampo.
 */
package com.lordavex.update;

import com.dradero.cfdi.fd.Folios;
import com.dradero.util.InstallTablas;

public class Update2_98 {

  public Update2_98() {
    Folios folios=new Folios();
    InstallTablas installTablas=new InstallTablas();
    installTablas.alterCampo(folios.folImp);

  }
}
