/*
 * Drops cliNom1 from clientes and adds the nine cliEn columns plus cliCod. It then renames
 * cliFisNum to cliRegimen and creates the cliRegimen field's column.
 */
package com.lordavex.update;

import com.dradero.util.InstallTablas;
import com.dradero.util.Origen;
import com.lordavex.fd.Clientes;

public class Update2_29 {

	public Update2_29() {
		Origen origen = new Origen();
		origen.executeUpdate("ALTER TABLE clientes DROP COLUMN cliNom1");
		Clientes clientes = new Clientes();
		InstallTablas ins = new InstallTablas();
		ins.creaCampo(clientes.cliEnEdo);
		ins.creaCampo(clientes.cliEnMun);
		ins.creaCampo(clientes.cliEnLoc);
		ins.creaCampo(clientes.cliEnCP);
		ins.creaCampo(clientes.cliEnCol);
		ins.creaCampo(clientes.cliEnCalle);
		ins.creaCampo(clientes.cliEnNumExt);
		ins.creaCampo(clientes.cliEnNumInt);
		ins.creaCampo(clientes.cliEnRefer);
		ins.creaCampo(clientes.cliCod);
		// Renaming first carries any data stored under cliFisNum into cliRegimen before creaCampo
		// runs for that field.
		origen.executeUpdate("RENAME COLUMN clientes.cliFisNum TO cliRegimen");
		ins.creaCampo(clientes.cliRegimen);

	}

}
