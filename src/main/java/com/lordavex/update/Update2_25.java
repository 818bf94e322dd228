package com.lordavex.update;

import com.dradero.util.Origen;

/**
 * Esta clase agrega la opcion de menu para facturación de CFDI 4.0
 *
 */
public class Update2_25 {

	private Origen origen = new Origen();

	public Update2_25() {

		// Adds option 13 to menu Fref600 for class Fref611v40, with status 0.
		origen.executeUpdate("INSERT INTO menuDet VALUES('Fref600', 13, 'Facturación CFDI 4.0', 'Fref611v40', '', 0)");
	}

}
