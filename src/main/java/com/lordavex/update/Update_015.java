/*
 * Changes the menu text stored in menudet for the entry whose men1Class is Fref614a, with one
 * UPDATE.
 */
package com.lordavex.update;

import com.dradero.util.Origen;

/**
 * Ajusta el texto de un menu
 */
public class Update_015 {

    public Update_015() {
        Origen myConn = new Origen();
        myConn.executeUpdate("UPDATE menudet SET men1Tex='Consultar cotizaciones y cambiar status' "+
                "WHERE men1Class='Fref614a'");
    }
}
