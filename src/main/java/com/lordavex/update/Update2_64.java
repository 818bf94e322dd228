/*
 * Passes a new ConfMail definition to InstallTablas.crea and does nothing else.
 */
package com.lordavex.update;

import com.dradero.util.InstallTablas;
import com.lordavex.fd.ConfMail;

public class Update2_64 {

  public Update2_64() {
    ConfMail confMail = new ConfMail();
    InstallTablas installTablas = new InstallTablas();
    installTablas.crea(confMail);
  }
}
