/*
 * Reworks menudet in three ways. It adds option 6 under Fref620 for Fref660b and replaces Fref600
 * option 3 with an entry whose class is Cancel00. It also fills Cancel00 with options 1 and 2.
 */
package com.lordavex.update;

import com.dradero.util.Origen;

/**
 * Esta clase agrega menú para consultar facturas por cliente y fecha.
 *
 */
public class Update2_38 {

	public Update2_38() {
		Origen o = new Origen();
		o.executeUpdate("INSERT INTO menudet VALUES('Fref620', 6, 'Consultar facturas por cliente y fecha', 'Fref660b', '', 0)");
		// These deletes come first, so the inserts below can reuse Fref600 option 3 and Cancel00
		// option 1 without clashing with existing rows.
		o.executeUpdate("DELETE FROM menudet WHERE men1Menu='Fref600' AND men1Opc=3");
		o.executeUpdate("DELETE FROM menudet WHERE men1Menu='Fref600' AND men1Opc=11");
		o.executeUpdate("DELETE FROM menudet WHERE men1Menu='Cancel00' AND men1Opc=1");
		// This option's class, Cancel00, matches the menu key of the next two rows.
		o.executeUpdate("INSERT INTO menudet VALUES('Fref600', 3, 'Módulo de cancelaciones', 'Cancel00', '', 0)");
		o.executeUpdate("INSERT INTO menudet VALUES('Cancel00', 1, 'Cancelar documentos', 'Fref650', '', 0)");
		o.executeUpdate("INSERT INTO menuDet VALUES('Cancel00', 2, 'Envío de cancelaciones al SAT', 'Cancel01', '', 0)");
	}

}
