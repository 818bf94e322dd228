package com.lordavex.update;

import com.dradero.util.InstallTablas;
import com.lordavex.fd.Facmes1;

/**
 * Ajusta el tamaño de los campos de precio venta y precio neto
 */
public class Update2_14 {

	public Update2_14() {
		InstallTablas installTablas = new InstallTablas();
		Facmes1 facmes1 = new Facmes1();
		// Resizes the sale and net price columns; no rows are rewritten here.
		installTablas.alterCampo(facmes1.fac1PreVe);
		installTablas.alterCampo(facmes1.fac1PreNet);
	}

}
