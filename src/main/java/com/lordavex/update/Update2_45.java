/*
 * Changes codPosEdo from DIF to CMX in every codigopostal row that holds DIF, so rerunning changes
 * nothing.
 */
package com.lordavex.update;

import com.dradero.util.Origen;

public class Update2_45 {
	public Update2_45 () {
		Origen origen = new Origen();
		origen.executeUpdate("UPDATE codigopostal SET codPosEdo='CMX' WHERE codPosEdo='DIF'");
	}
}
