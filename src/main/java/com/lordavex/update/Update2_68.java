/*
 * Passes the cliUso field of a new Clientes definition to InstallTablas.creaCampo, and nothing
 * more.
 */
package com.lordavex.update;

import com.dradero.util.InstallTablas;
import com.lordavex.fd.Clientes;

public class Update2_68 {

  public Update2_68() {
    InstallTablas installTablas = new InstallTablas();
    Clientes clientes = new Clientes();
    installTablas.creaCampo(clientes.cliUso);
  }
}
