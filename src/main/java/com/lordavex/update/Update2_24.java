/*
 * Adds the cliTel column to clientes and renames cliFisNum and cliMetPag. It then passes each
 * client record read by LecturaSecuencial through subLectura, which stores the name with outer
 * blanks removed.
 */
package com.lordavex.update;

import com.dradero.util.InstallTablas;
import com.dradero.util.LecturaSecuencial;
import com.dradero.util.Origen;
import com.lordavex.fd.Clientes;

public class Update2_24 {

	@SuppressWarnings("serial")
	public Update2_24() {
		Clientes clientes = new Clientes();
		InstallTablas ins = new InstallTablas();
		ins.creaCampo(clientes.cliTel);
		Origen o = new Origen();
		o.executeUpdate("RENAME COLUMN clientes.cliFisNum TO cliRegimen");
		o.executeUpdate("RENAME COLUMN clientes.cliMetPag TO cliFormaPag");
		// The anonymous reader is never stored, so building it is the whole step.
		new LecturaSecuencial(clientes, "", clientes.cliNom) {

			@Override
			public void subLectura() {
				String nombreSinEspacios = clientes.cliNom.getDato();
				nombreSinEspacios = nombreSinEspacios.trim();
				// Runs of two or more whitespace characters become one space. For example, ' CASA
				// AZUL ' trims to 'CASA   AZUL' and then becomes 'CASA AZUL'.
				nombreSinEspacios = nombreSinEspacios.replaceAll("\\s{2,}", " ");
				System.out.println(nombreSinEspacios);
				clientes.cliNom.setDato(nombreSinEspacios);
				System.out.println(clientes.cliNom.getDato());
				clientes.regraba();
			}

		};
	}

}
