/*
 * Runs InstallTablas.alterCampo on the facIsrRet field of Facmes, altering that column in its
 * table.
 */
package com.lordavex.update;

import com.dradero.util.InstallTablas;
import com.lordavex.fd.Facmes;

public class Update2_49 {
	private InstallTablas it;
	private Facmes facmes;

	public Update2_49() {
		it = new InstallTablas();
		facmes = new Facmes();
		it.alterCampo(facmes.facIsrRet);
	}

}
