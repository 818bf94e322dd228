/*
 * Inserts a menuDet row for menu Fref600, option 16, whose class is Fref611cV40 and whose last
 * value is 0.
 */
package com.lordavex.update;

import com.dradero.util.Origen;

public class Update2_30 {

	private Origen origen = new Origen();

	public Update2_30() {

		origen.executeUpdate("INSERT INTO menuDet VALUES('Fref600', 16, 'Emisión de notas de crédito 4.0 ', 'Fref611cV40', '', 0)");
	}

}
