/*
 * Renames clientes.cliMetPag to cliFormaPag with raw SQL, then adjusts the cliReci column through
 * alterCampo on a fresh Clientes record.
 */
package com.lordavex.update;

import com.dradero.util.InstallTablas;
import com.dradero.util.Origen;
import com.lordavex.fd.Clientes;

/**
 * Renombra cliMetPag a cliFormaPag y ajusta cliReci
 */
public class Update_012 {
    
    public Update_012() {
        Origen origen = new Origen();
        origen.executeUpdate("RENAME COLUMN clientes.cliMetPag TO cliFormaPag");
        InstallTablas install = new InstallTablas();
        Clientes  reg = new Clientes();
        install.alterCampo(reg.cliReci);
    }
}
