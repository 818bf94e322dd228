/*
 * Runs InstallDatosSAT.paises on a new instance, with no table changes beforehand.
 */
package com.lordavex.update;

import com.dradero.cfdi.v33.install.InstallDatosSAT;

public class Update2_79 {

  public Update2_79() {
    InstallDatosSAT installCatalogos = new InstallDatosSAT();
    installCatalogos.paises();
  }
}
