/*
 * Sets men1Sta to 0 on every menudet row whose class is Fref611v40.
 */
package com.lordavex.update;

import com.dradero.util.Origen;

public class Update2_36 {

	public Update2_36() {
		Origen origen = new Origen();
		origen.executeUpdate("UPDATE menudet SET men1Sta=0 WHERE men1Class='Fref611v40'");
	}

}
