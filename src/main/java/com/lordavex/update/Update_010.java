/*
 * Adjusts facIvaRet and facIsrRet of facmes through alterCampo, renames clientes.cliFisNum to
 * cliRegimen with raw SQL, then adjusts cliDir; one InstallTablas instance serves both record
 * types.
 */
package com.lordavex.update;

import com.dradero.util.InstallTablas;
import com.dradero.util.Origen;
import com.lordavex.fd.Clientes;
import com.lordavex.fd.Facmes;

/*
 * Ajusta algunos campos de facmes y clientes
 */
public class Update_010 {
    
    public Update_010() {
        InstallTablas install = new InstallTablas();
        Facmes reg = new Facmes();
        install.alterCampo(reg.facIvaRet);
        install.alterCampo(reg.facIsrRet);

        //Cambia nombre de columna
        Origen myConn = new Origen();
        myConn.executeUpdate("RENAME COLUMN clientes.cliFisNum TO cliRegimen");
        
        Clientes reg2 = new Clientes();
        install.alterCampo(reg2.cliDir);
    }
}
