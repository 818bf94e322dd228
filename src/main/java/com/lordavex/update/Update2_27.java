/*
 * Inserts a menuDet row for menu Fref600, option 15, whose class is Fref771v40 and whose last
 * value is 1.
 */
package com.lordavex.update;

import com.dradero.util.Origen;

public class Update2_27 {

	private Origen origen;
	
	public Update2_27() {
		origen = new Origen();
		origen.executeUpdate("INSERT INTO menuDet VALUES('Fref600', 15, 'Recepción de pagos(SAT 4.0) ', 'Fref771v40', '', 1)");
	}

}
