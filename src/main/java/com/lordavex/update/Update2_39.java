/*
 * Adds the cliIdTrib and cliReci columns to clientes. It then creates the table Paises maps to and
 * fills it through InstallDatosSAT.paises().
 */
package com.lordavex.update;

import com.dradero.cfdi.fd.Paises;
import com.dradero.cfdi.v33.install.InstallDatosSAT;
import com.dradero.util.InstallTablas;
import com.lordavex.fd.Clientes;

public class Update2_39 {
	private InstallTablas it;
	private Clientes clientes;
	private Paises paises;

	public Update2_39() {
		it = new InstallTablas();
		clientes = new Clientes();
		paises = new Paises();
		it.creaCampo(clientes.cliIdTrib);
		it.creaCampo(clientes.cliReci);
		// The table must exist before paises() loads its rows.
		it.crea(paises);
		InstallDatosSAT i = new InstallDatosSAT();
		i.paises();
	}

}
