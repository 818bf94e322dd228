/*
 * Adds the cliTel field through creaCampo and renames the clientes columns cliFisNum to cliRegimen
 * and cliMetPag to cliFormaPag. It then updates client number 1.
 */
package com.lordavex.update;

import com.dradero.util.InstallTablas;
import com.dradero.util.Origen;
import com.lordavex.fd.Clientes;

public class Update2_83 {

  public Update2_83() {
    Clientes clientes = new Clientes();
    InstallTablas installTablas = new InstallTablas();
    installTablas.creaCampo(clientes.cliTel);
    Origen origen = new Origen();
    origen.executeUpdate("RENAME COLUMN clientes.cliFisNum TO cliRegimen");
    origen.executeUpdate("RENAME COLUMN clientes.cliMetPag TO cliFormaPag");
    clientes.cliNum.setDato(1);
    // Client 1 changes only if leeRandom finds it and its name is exactly 'Ventas Mostrador'. It
    // then becomes 'PUBLICO EN GENERAL' with cliRegimen 616. The renames run first, so cliRegimen
    // exists when regraba writes it.
    if (clientes.leeRandom()) {
      if (clientes.cliNom.getDato().equals("Ventas Mostrador")) {
        clientes.cliNom.setDato("PUBLICO EN GENERAL");
        clientes.cliRegimen.setDato(616);
        clientes.regraba();
      }
    }
  }
}
