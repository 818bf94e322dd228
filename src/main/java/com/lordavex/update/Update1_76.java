/*
 * Adds the fisCP column to the fiscal data table and rewrites the Fref600 menu from option 10
 * onward.
 */
package com.lordavex.update;

import com.dradero.cfdi.fd.Fiscales;
import com.dradero.util.InstallTablas;
import com.dradero.util.Origen;

public class Update1_76 {

	public Update1_76() {

		InstallTablas installTablas = new InstallTablas();
		Fiscales fiscales = new Fiscales();
		installTablas.creaCampo(fiscales.fisCP);

		//Agregar las nuevas opciones en los menús
		Origen origen = new Origen();
		// Deleting every Fref600 option numbered 10 or higher first leaves only the single new
		// option 10.
		origen.executeUpdate("DELETE FROM menudet WHERE men1Menu='Fref600' AND men1Opc >= 10");
		origen.executeUpdate("INSERT INTO menuDet VALUES('Fref600', 10, 'Facturación Cfdi 3.3', 'Fref611v33', '', 0)");
		
	}

}
