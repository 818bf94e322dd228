package com.lordavex.update;

import com.dradero.util.Origen;

/**
 * Ajusta el texto de un menu
 */
public class Update_016 {
    
    public Update_016() {
        Origen myConn = new Origen();
        // Every menudet row whose class is Fref809 gets the new text.
        myConn.executeUpdate("UPDATE menudet SET men1Tex='Datos de la empresa' "+
                "WHERE men1Class='Fref809'");
    }
}
