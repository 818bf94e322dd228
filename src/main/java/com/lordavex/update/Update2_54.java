/*
 * Runs InstallTablas.alterCampo on the artNom field of Articu, altering that column.
 */
package com.lordavex.update;

import com.dradero.util.InstallTablas;
import com.lordavex.fd.Articu;

public class Update2_54 {

	public Update2_54() {
		InstallTablas it = new InstallTablas();
		Articu articu = new Articu();
		it.alterCampo(articu.artNom);	
	}

}
