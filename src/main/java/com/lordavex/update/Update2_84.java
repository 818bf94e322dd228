/*
 * Adds the cliTel field through creaCampo and renames the clientes columns cliFisNum to cliRegimen
 * and cliMetPag to cliFormaPag. It then renames client 1.
 */
package com.lordavex.update;

import com.dradero.util.InstallTablas;
import com.dradero.util.Origen;
import com.lordavex.fd.Clientes;

public class Update2_84 {

  public Update2_84() {
    Clientes clientes = new Clientes();
    InstallTablas installTablas = new InstallTablas();
    installTablas.creaCampo(clientes.cliTel);
    Origen origen = new Origen();
    origen.executeUpdate("RENAME COLUMN clientes.cliFisNum TO cliRegimen");
    origen.executeUpdate("RENAME COLUMN clientes.cliMetPag TO cliFormaPag");
    clientes.cliNum.setDato(1);
    // Only a client 1 that leeRandom finds, with the exact name 'PUBLICO EN GENERAL', becomes
    // 'Ventas Mostrador'. Its cliRegimen keeps whatever value is stored.
    if (clientes.leeRandom()) {
      if (clientes.cliNom.getDato().equals("PUBLICO EN GENERAL")) {
        clientes.cliNom.setDato("Ventas Mostrador");
        clientes.regraba();
      }
    }
  }
}
