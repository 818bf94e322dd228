/*
 * Adds the cliTel column to clientes and renames cliFisNum and cliMetPag. It then passes each
 * client record read by LecturaSecuencial through subLectura, which stores the name in upper case.
 */
package com.lordavex.update;

import com.dradero.util.InstallTablas;
import com.dradero.util.LecturaSecuencial;
import com.dradero.util.Origen;
import com.lordavex.fd.Clientes;

public class Update2_47 {
	private Clientes clientes;

	@SuppressWarnings("serial")
	public Update2_47() {
		clientes = new Clientes();
		InstallTablas ins = new InstallTablas();
		ins.creaCampo(clientes.cliTel);
		Origen o = new Origen();
		o.executeUpdate("RENAME COLUMN clientes.cliFisNum TO cliRegimen");
		o.executeUpdate("RENAME COLUMN clientes.cliMetPag TO cliFormaPag");
		new LecturaSecuencial(clientes, "") {

			@Override
			public void subLectura() {
				// toUpperCase() uses the default locale, so 'café del río' becomes 'CAFÉ DEL RÍO'.
				String nombre = clientes.cliNom.getDato().toUpperCase();
				clientes.cliNom.setDato(nombre);
				clientes.regraba();
			}
		};
	}
}
