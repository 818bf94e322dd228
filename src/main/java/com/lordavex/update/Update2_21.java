package com.lordavex.update;

import com.dradero.util.Origen;

/**
 * Agrega la opción para consultar facturas por fecha en el menú Fref620
 */
public class Update2_21 {
    public Update2_21() {
        Origen origen = new Origen();
        // Adds option 5 to menu Fref620; a second run would insert the same row again.
        origen.executeUpdate("INSERT INTO menuDet VALUES('Fref620', 5, 'Consultar facturas por fecha', 'Fref660a', '', 0)");
    }

}
