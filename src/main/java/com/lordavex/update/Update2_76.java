/*
 * Drops the moneda table and does not check the executeUpdate result.
 */
package com.lordavex.update;

import com.dradero.util.Origen;

public class Update2_76 {

  public Update2_76() {
    Origen origen = new Origen();
    origen.executeUpdate("DROP TABLE moneda");
  }
}
