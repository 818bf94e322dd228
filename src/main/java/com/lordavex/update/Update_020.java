package com.lordavex.update;

import com.dradero.util.Origen;

/**
 * Cambio de clase en menudet para el acceso de datos de empresa
 */
public class Update_020 {

    public Update_020() {
        Origen myConn = new Origen();
        // Replaces the fully qualified class name with the short name Fref808.
        myConn.executeUpdate("UPDATE menudet SET men1Class='Fref808' "+
                "WHERE men1Class='com.dradero.registro.Fref808'");
        
    }
    
}
