package com.lordavex.update;

import com.dradero.util.Origen;

/**
 * Se eliminan los campos fac1Iva y fac1PreIni de facmes1 y facmes1cot
 */
public class Update_021 {
    
    public Update_021() {
        Origen myConn = new Origen();
        // Each column is removed from both facmes1 and facmes1cot, with one ALTER per table and
        // column.
        myConn.executeUpdate("ALTER TABLE facmes1 DROP COLUMN fac1Iva");
        myConn.executeUpdate("ALTER TABLE facmes1cot DROP COLUMN fac1Iva");
        myConn.executeUpdate("ALTER TABLE facmes1 DROP COLUMN fac1PreIni");
        myConn.executeUpdate("ALTER TABLE facmes1cot DROP COLUMN fac1PreIni");
    }
}
