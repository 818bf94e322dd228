/*
 * Inserts one menudet row labelled 'Catálogo de correos', pairing Fref100 with Fref125 and 14 as
 * its second value.
 */
package com.lordavex.update;

import com.dradero.util.Origen;

public class Update2_65 {

  public Update2_65() {
    Origen origen = new Origen();
    origen.executeUpdate(
        "INSERT INTO menudet VALUES('Fref100',14, 'Catálogo de correos', 'Fref125', '', 0)");
  }
}
