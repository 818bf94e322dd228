/*
 * Inserts one menudet row labelled 'Agregar otra empresa', pairing Fref800 with Fref813 and 10 as
 * its second value.
 */
package com.lordavex.update;

import com.dradero.util.Origen;

public class Update2_85 {

  public Update2_85() {
    Origen origen = new Origen();
    origen.executeUpdate(
        "INSERT INTO menudet VALUES('Fref800', 10, 'Agregar otra empresa', 'Fref813', '', 0)");
  }
}
