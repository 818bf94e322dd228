/*
 * Deletes every menudet row whose class is Fref631a, and nothing happens when none match.
 */
package com.lordavex.update;

import com.dradero.util.Origen;

public class Update2_56 {

	public Update2_56() {
		Origen origen = new Origen();
		origen.executeUpdate("DELETE from menudet WHERE men1Class = 'Fref631a'");
	}

}
