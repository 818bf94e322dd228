/*
 * Deletes every menudet row whose men1Class is Conect001.
 */
package com.lordavex.update;

import com.dradero.util.Origen;

public class Update2_67 {

  public Update2_67() {
    Origen origen = new Origen();
    origen.executeUpdate("DELETE FROM menudet WHERE men1Class='Conect001'");
  }
}
