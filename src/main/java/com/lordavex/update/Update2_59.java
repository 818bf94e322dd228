/*
 * Inserts one menudet row labelled 'Configuracion avanzada', pairing Fref800 with Fref812 and 9 as
 * its second value.
 */
package com.lordavex.update;

import com.dradero.util.Origen;

public class Update2_59 {

  public Update2_59() {
    Origen origen = new Origen();
    origen.executeUpdate("INSERT INTO menudet VALUES('Fref800', 9, 'Configuracion avanzada', 'Fref812', '', 0)");
  }
}
