/*
 * Runs InstallTablas.alterCampo on the facUso field of Facmes, then calls regraba on that same
 * Facmes object.
 */
package com.lordavex.update;

import com.dradero.util.InstallTablas;
import com.dradero.util.Origen;
import com.lordavex.fd.Facmes;

public class Update2_28 {

	private Origen origen;

	public Update2_28() {
		origen = new Origen();
		Facmes facmes = new Facmes();
		InstallTablas installTablas = new InstallTablas();
		installTablas.alterCampo(facmes.facUso);
		facmes.regraba();
	}

}
