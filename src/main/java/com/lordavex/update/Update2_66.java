/*
 * Drops six tables one after another: ivas, metpag, and codigos1 through codigos4. None of the
 * executeUpdate results are read.
 */
package com.lordavex.update;

import com.dradero.util.Origen;

public class Update2_66 {

  public Update2_66() {
    Origen origen = new Origen();
    origen.executeUpdate("DROP TABLE ivas");
    origen.executeUpdate("DROP TABLE metpag");
    origen.executeUpdate("DROP TABLE codigos1");
    origen.executeUpdate("DROP TABLE codigos2");
    origen.executeUpdate("DROP TABLE codigos3");
    origen.executeUpdate("DROP TABLE codigos4");
  }
}
