/*
 * Passes the facImpBto, facImpIva and facImpFac fields of a new Facmes definition to
 * InstallTablas.alterCampo, one call per field in that order.
 */
package com.lordavex.update;

import com.dradero.util.InstallTablas;
import com.lordavex.fd.Facmes;

public class Update2_92 {

  public Update2_92() {

    InstallTablas installTablas=new InstallTablas();
    Facmes facmes=new Facmes();
    installTablas.alterCampo(facmes.facImpBto);
    installTablas.alterCampo(facmes.facImpIva);
    installTablas.alterCampo(facmes.facImpFac);


  }
}
