/*
 * Runs InstallTablas.alterCampo on the cliNom field of Clientes, altering that column.
 */
package com.lordavex.update;

import com.dradero.util.InstallTablas;
import com.lordavex.fd.Clientes;

public class Update2_40 {

	public Update2_40() {
		InstallTablas it = new InstallTablas();
		Clientes clientes = new Clientes();
		it.alterCampo(clientes.cliNom);
	}

}
