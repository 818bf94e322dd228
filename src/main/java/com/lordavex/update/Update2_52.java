/*
 * Inserts menu Fref800, option 8, 'Catálogo de monedas', whose class is Fref262.
 */
package com.lordavex.update;

import com.dradero.util.Origen;

public class Update2_52 {

	public Update2_52() {
		Origen origen = new Origen();
		origen.executeUpdate("INSERT INTO menudet VALUES('Fref800', 8, 'Catálogo de monedas', 'Fref262', '', 0)");
	}

}
