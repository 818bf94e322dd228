/*
 * Drops the fcanHorCan column from faccan and ignores the executeUpdate result.
 */
package com.lordavex.update;

import com.dradero.util.Origen;

public class Update2_87 {

  public Update2_87() {
    Origen origen = new Origen();
    origen.executeUpdate("ALTER TABLE faccan DROP COLUMN fcanHorCan");
  }
}
