/*
 * Runs InstallTablas.alterCampo on the facIsrRet and facIvaRet fields of Facmes, one after the
 * other.
 */
package com.lordavex.update;

import com.dradero.util.InstallTablas;
import com.lordavex.fd.Facmes;

public class Update2_41 {
	private InstallTablas it;
	private Facmes facmes;

	public Update2_41() {
		it = new InstallTablas();
		facmes = new Facmes();
		it.alterCampo(facmes.facIsrRet);
		it.alterCampo(facmes.facIvaRet);
	}

}
