package com.lordavex.update;

import com.dradero.util.Origen;

/**
 * Elimina las tablas mensajes y parametros
 */
public class Update_004 {
    
    public Update_004(){
        Origen myConn = new Origen();
        // Both tables are dropped with their data, and nothing is copied beforehand.
        myConn.executeUpdate("DROP TABLE mensajes");
        myConn.executeUpdate("DROP TABLE parametros");
    }
    
}
