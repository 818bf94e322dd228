/*
 * Adjusts the artPre column through alterCampo on a fresh Articu record, then drops cliNumPag and
 * cliFax from clientes with plain ALTER TABLE statements.
 */
package com.lordavex.update;

import com.dradero.util.InstallTablas;
import com.dradero.util.Origen;
import com.lordavex.fd.Articu;

/**
 * Ajusta artPre
 * Quita de clientes las columnas cliNumPag y cliFax
 */
public class Update_009 {

    public Update_009() {
        InstallTablas install = new InstallTablas();
        Articu articu = new Articu();
        install.alterCampo(articu.artPre);
        
        Origen myConn = new Origen();
        myConn.executeUpdate("ALTER TABLE clientes DROP COLUMN cliNumPag");
        myConn.executeUpdate("ALTER TABLE clientes DROP COLUMN cliFax");
    }
}
