/*
 * Drops the sucEdo, sucMun and sucLoc columns from sucursal, then drops the alumnos and rvoe
 * tables. Each executeUpdate result goes to standard output, prefixed with the name of its target.
 */
package com.lordavex.update;

import com.dradero.util.Origen;

public class Update2_60 {

  public Update2_60() {
    Origen origen = new Origen();
    int num = origen.executeUpdate("ALTER TABLE sucursal DROP COLUMN sucEdo");
    System.out.println("sucEdo:" + num);
    num = origen.executeUpdate("ALTER TABLE sucursal DROP COLUMN sucMun");
    System.out.println("sucMun:" + num);
    num = origen.executeUpdate("ALTER TABLE sucursal DROP COLUMN sucLoc");
    System.out.println("sucLoc:" + num);

    num = origen.executeUpdate("DROP TABLE alumnos");
    System.out.println("alumnos:" + num);
    num = origen.executeUpdate("DROP TABLE rvoe");
    System.out.println("rvoe:" + num);
  }
}
