/*
 * Yes/no parameter that turns a menu program on or off. It reads as checked when menudet has a row
 * with men1Sta 0 for the class name, and saving sets men1Sta to 0 or 1 on every row for that
 * class. It does not use the Config or local stores.
 */
package com.dradero.configura;

import com.dradero.util.Origen;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ParametroOpcion extends ParametroBooleano {

	public ParametroOpcion(String display, String programa) {
		// The class name travels inside display after a | because the base constructor calls the
		// overridden init before this constructor body runs.
		super(-1, display+"|"+programa, true, false);
	}

	@Override
	public void init(int indice, String display, String valorDefault, boolean configLocal) {
		String tmp[] = display.split("[|]");
		this.display = tmp[0];
		this.programa = tmp[1];
		
		origen = new Origen();
		result = origen.executeQuery("SELECT COUNT(*) FROM menudet WHERE men1Class='"+this.programa.replace("'", "''")+"' AND men1Sta=0");
		int cuenta = 0;
		try {
			if (result.next()) {
				cuenta = result.getInt(1);
			}
		} catch (SQLException ex) {
			Logger.getLogger(ParametroOpcion.class.getName()).log(Level.SEVERE, null, ex);
		}
		if (cuenta>0) {
			valor = "S";
		} else {
			valor = "N";
		}
	}

	@Override
	public void setValor(String valor) {
		if (this.valor.equals(valor)) {
			return;
		}
		String status;
		if (valor.equals("S")) {
			// S maps to status 0, anything else to 1.
			status = "0";
		} else {
			status = "1";
		}

		origen.executeUpdate("UPDATE menudet SET men1Sta="+status+" WHERE men1Class='"+this.programa.replace("'", "''")+"'");
		this.valor = valor;
	}

	/**
	 * These fields have no initializers, so the values init assigns during the super constructor
	 * are kept.
	 */
	private Origen origen;
	private ResultSet result;
	private String programa; // Nombre de la clase
}
