/*
 * Passes a new IneFac1 definition to InstallTablas.crea and does no other database work.
 */
package com.lordavex.update;

import com.dradero.cfdi.ine.fd.IneFac1;
import com.dradero.util.InstallTablas;

public class Update2_62 {

  public Update2_62() {
    InstallTablas installTablas = new InstallTablas();
    IneFac1 ineFac1 = new IneFac1();
    installTablas.crea(ineFac1);
  }
}
