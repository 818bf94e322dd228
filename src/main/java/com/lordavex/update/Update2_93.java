/*
 * Drops the facOperacion column from facmes. It then passes new FacmesCot and Facmes1Cot
 * definitions to InstallTablas.crea, in that order.
 */
package com.lordavex.update;

import com.dradero.util.InstallTablas;
import com.dradero.util.Origen;
import com.lordavex.fd.Facmes1Cot;
import com.lordavex.fd.FacmesCot;

public class Update2_93 {

  public Update2_93() {
    Origen origen=new Origen();
    origen.executeUpdate("ALTER TABLE facmes DROP COLUMN facOperacion");

    InstallTablas installTablas=new InstallTablas();
    FacmesCot facmesCot=new FacmesCot();
    installTablas.crea(facmesCot);
    Facmes1Cot facmes1Cot=new Facmes1Cot();
    installTablas.crea(facmes1Cot);

  }
}
