/*
 * Sets men1Sta to 0 on menudet rows with class Fref611eV40, which Update2_26 inserted with 1.
 */
package com.lordavex.update;

import com.dradero.util.Origen;

public class Update2_32 {

	public Update2_32() {
		Origen origen = new Origen();
		origen.executeUpdate("UPDATE menudet SET men1Sta=0 WHERE men1Class='Fref611eV40'"); 
	}

}
