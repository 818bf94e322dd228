/*
 * Drops the monedas table, recreates a table from the Monedas definition, then reloads rows with
 * InstallDatos.catMonedas(). Each step needs the one before it.
 */
package com.lordavex.update;

import com.dradero.cfdi.fd.Monedas;
import com.dradero.util.InstallTablas;
import com.dradero.util.Origen;
import com.lordavex.install.InstallDatos;

public class Update2_50 {

	public Update2_50() {
		Monedas monedas = new Monedas();
		InstallTablas it = new InstallTablas();
		Origen origen = new Origen();
		origen.executeUpdate("DROP TABLE monedas");
		it.crea(monedas);
		InstallDatos datos = new InstallDatos();
		datos.catMonedas();
	}

}
