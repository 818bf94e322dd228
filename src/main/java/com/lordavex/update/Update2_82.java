/*
 * Runs InstallDatos.catMonedas on a new instance and does nothing else.
 */
package com.lordavex.update;

import com.lordavex.install.InstallDatos;

public class Update2_82 {

  public Update2_82() {
    InstallDatos datos = new InstallDatos();
    datos.catMonedas();
  }
}
