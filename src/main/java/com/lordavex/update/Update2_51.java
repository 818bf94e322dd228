/*
 * Adds the cliTel column and renames cliFisNum and cliMetPag in clientes. It then lowers cliMoneda
 * by one for the values 1 and 2 and rewrites every record it reads.
 */
package com.lordavex.update;

import com.dradero.util.InstallTablas;
import com.dradero.util.LecturaSecuencial;
import com.dradero.util.Origen;
import com.lordavex.fd.Clientes;

public class Update2_51 {
	private Clientes clientes;

	@SuppressWarnings("serial")
	public Update2_51() {
		clientes = new Clientes();
		InstallTablas ins = new InstallTablas();
		ins.creaCampo(clientes.cliTel);
		Origen o = new Origen();
		o.executeUpdate("RENAME COLUMN clientes.cliFisNum TO cliRegimen");
		o.executeUpdate("RENAME COLUMN clientes.cliMetPag TO cliFormaPag");
		new LecturaSecuencial(clientes, "") {

			@Override
			public void subLectura() {
				// The else-if keeps a record from shifting twice. A 1 becomes 0 and a 2 becomes 1,
				// while 0 or 3 stay as they are. A second run would take a stored 2 on to 0.
				if (clientes.cliMoneda.getInt() == 1) {
					clientes.cliMoneda.setDato(0);
				} else if (clientes.cliMoneda.getInt() == 2) {
					clientes.cliMoneda.setDato(1);
				}
				clientes.regraba();
			}

		};
	}
}
