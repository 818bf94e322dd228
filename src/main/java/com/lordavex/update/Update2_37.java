/*
 * Sets men1Sta to 0 on menudet rows with class Fref771v40, which Update2_27 inserted with 1.
 */
package com.lordavex.update;

import com.dradero.util.Origen;

public class Update2_37 {

	public Update2_37() {
		Origen o = new Origen();
		o.executeUpdate("UPDATE menudet SET men1Sta=0 WHERE men1Class='Fref771v40'");
	}

}
