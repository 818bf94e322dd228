/*
 * Drops the fac1Iva and fac1PreIni columns from both facmes1 and facmes1cot, issuing four ALTER
 * TABLE statements through one Origen instance.
 */
package com.lordavex.update;

import com.dradero.util.Origen;
import com.lordavex.fd.Articu;

/**
 * Dropeo de dos columnas fac1Iva y fac1PreIni
 */
public class Update_019 {

    private Articu articu = new Articu();
   
    public Update_019() {
        Origen myConn = new Origen();
        myConn.executeUpdate("ALTER TABLE facmes1 DROP COLUMN fac1Iva");
        myConn.executeUpdate("ALTER TABLE facmes1cot DROP COLUMN fac1Iva");
        myConn.executeUpdate("ALTER TABLE facmes1 DROP COLUMN fac1PreIni");
        myConn.executeUpdate("ALTER TABLE facmes1cot DROP COLUMN fac1PreIni");
    }
}
