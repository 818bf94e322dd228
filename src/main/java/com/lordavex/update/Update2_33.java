/*
 * Empties the USOS table and adds the usoReg column. It then reloads the rows through
 * InstallDatosSAT.usos().
 */
package com.lordavex.update;

import com.dradero.cfdi.fd.Usos;
import com.dradero.cfdi.v33.install.InstallDatosSAT;
import com.dradero.util.InstallTablas;
import com.dradero.util.Origen;

/**
 * Esta clase actualiza la lista de usos
 *
 */
public class Update2_33 {

	private InstallTablas it;
	private Usos usos;
	private Origen origen;

	public Update2_33() {
		it = new InstallTablas();
		usos = new Usos();
		origen = new Origen();
		origen.executeUpdate("Delete from USOS");
		// The column is created before the reload, so the reloaded rows can fill it.
		it.creaCampo(usos.usoReg);
		InstallDatosSAT id = new InstallDatosSAT();
		id.usos();
	}

}
