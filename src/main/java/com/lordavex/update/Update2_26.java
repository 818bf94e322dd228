/*
 * Inserts a menuDet row for menu Fref600, option 14, whose class is Fref611eV40 and whose last
 * value is 1.
 */
package com.lordavex.update;

import com.dradero.util.Origen;

public class Update2_26 {

	private Origen origen = new Origen();

	public Update2_26() {
		
		origen.executeUpdate("INSERT INTO menuDet VALUES('Fref600', 14, 'Factura de arrendamiento 4.0 ', 'Fref611eV40', '', 1)");
	}

}
