/*
 * Inserts a menuDet row for menu Fref600, option 17, whose class is Porte001v40 and whose last
 * value is 0.
 */
package com.lordavex.update;

import com.dradero.util.Origen;

public class Update2_31 {

	private Origen origen = new Origen();
	
	public Update2_31() {
		origen.executeUpdate("INSERT INTO menuDet VALUES('Fref600', 17, 'Elaborar CFDI de Traslados 4.0 ', 'Porte001v40', '', 0)");
	}

}
