/*
 * Replaces the Fref620 entries in menudet. It deletes every row whose men1Menu is Fref620, then
 * inserts five entries with second values 0, 1, 5, 6 and 7, leaving 2 to 4 unused.
 */
package com.lordavex.update;

import com.dradero.util.Origen;

public class Update2_96 {

  public Update2_96() {
    Origen origen=new Origen();
    origen.executeUpdate("DELETE FROM menudet WHERE men1Menu='Fref620'");
    origen.executeUpdate("INSERT INTO menudet VALUES('Fref620', 0, 'Consultar de ventas', 'Fref614', '', 0)");
    // This entry alone carries '1' as its fifth value; the other four use ''.
    origen.executeUpdate("INSERT INTO menudet VALUES('Fref620', 1, 'Consultar facturas por día', 'Fref660', '1', 0)");
    origen.executeUpdate("INSERT INTO menuDet VALUES('Fref620', 5, 'Consultar facturas por fecha', 'Fref660a', '', 0)");
    origen.executeUpdate(
        "INSERT INTO menudet VALUES('Fref620', 6, 'Consultar facturas por cliente y fecha', 'Fref660b', '', 0)");
    origen.executeUpdate(
        "INSERT INTO menudet VALUES('Fref620', 7, 'Consultar cotizaciones y cambiar status', 'Fref614a', '', 0)");
  }
}
