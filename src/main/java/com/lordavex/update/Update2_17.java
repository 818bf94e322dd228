/*
 * Merges each client's two name columns into one. It renames two client columns and alters cliNom
 * and cliTel to their current field definitions. A SQL walk then reads every client row, joins
 * cliNom and cliNom1, and saves the result through the shared clientes record. cliNom1 is dropped
 * only after the walk, because the SELECT names that column.
 */
package com.lordavex.update;

import com.dradero.util.InstallTablas;
import com.dradero.util.LecturaSecuencialSQL;
import com.dradero.util.Origen;
import com.lordavex.fd.Clientes;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Para fusionar los campos de nombre y nombre2 en un solo campo
 */
public class Update2_17 {
	/**
	 * Shared by every row in the walk; each row overwrites its cliNum and cliNom.
	 */
	private Clientes clientes = new Clientes();

	public Update2_17() {
		Origen origen = new Origen();
		origen.executeUpdate("RENAME COLUMN clientes.cliFisNum TO cliRegimen");
		origen.executeUpdate("RENAME COLUMN clientes.cliMetPag TO cliFormaPag");
		InstallTablas installTablas = new InstallTablas();
		installTablas.alterCampo(clientes.cliNom);
		installTablas.alterCampo(clientes.cliTel);
		new LecturaSecuencialSQL("SELECT cliNum, cliNom, cliNom1 FROM clientes"){

			@Override
			public void subLectura(ResultSet resul) throws SQLException {
				//Revisar el campo2
				String cliNum = resul.getString("cliNum");
				String cliNom = resul.getString("cliNom");
				String cliNom1 = resul.getString("cliNom1");

				// For example, "ANA " and " LOPEZ" give "ANA LOPEZ"; when cliNom1 is empty, the
				// name is only trimmed.
				if(!cliNom1.equals(""))
					cliNom = cliNom.trim() + " " + cliNom1.trim();
				//Grabar el cambio
				clientes.cliNum.setDato(cliNum);
				clientes.cliNom.setDato(cliNom.trim());
				// Rewrites the client row whose cliNum was set just above.
				clientes.regraba();
			}

			// The empty body means SQL errors are neither logged nor rethrown here.
			@Override
			public void onErrorSql(SQLException ex) {
			}

			@Override
			public void alTerminar() {
			}
		};
		origen.executeUpdate("ALTER TABLE clientes DROP COLUMN cliNom1");
	}

}
