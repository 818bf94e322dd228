/*
 * Sets the text to 'Consultar facturas por fecha' and clears men1Param on every menudet row with
 * class Fref660a.
 */
package com.lordavex.update;

import com.dradero.util.Origen;

public class Update2_53 {

	public Update2_53() {
		Origen origen = new Origen();
		origen.executeUpdate("UPDATE menudet SET men1Tex='Consultar facturas por fecha', men1Param='' WHERE men1Class='Fref660a'");	
	}

}
