/*
 * Renames the cliFisNum column of clientes to cliRegimen, then has InstallTablas create the
 * columns for the cliCod and cliRegimen fields.
 */
package com.lordavex.update;

import com.dradero.util.InstallTablas;
import com.dradero.util.Origen;
import com.lordavex.fd.Clientes;

public class Update2_23 {

	public Update2_23() {
		Origen origen = new Origen();
		origen.executeUpdate("RENAME COLUMN clientes.cliFisNum TO cliRegimen");
		Clientes clientes = new Clientes();
		InstallTablas ins = new InstallTablas();
		ins.creaCampo(clientes.cliCod);
		ins.creaCampo(clientes.cliRegimen);
	}

}
