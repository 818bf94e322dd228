/*
 * Deletes every menudet row whose men1Class is Fref261.
 */
package com.lordavex.update;

import com.dradero.util.Origen;

public class Update2_63 {

  public Update2_63() {
    Origen origen = new Origen();
    origen.executeUpdate("DELETE FROM menudet WHERE men1Class='Fref261'");
  }
}
