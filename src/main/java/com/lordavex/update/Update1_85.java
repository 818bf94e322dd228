/*
 * Drops the fac1TasaIva column from facmes1 with raw SQL, then adds fac1IndIva as the Facmes1
 * field defines it.
 */
package com.lordavex.update;

import com.dradero.util.InstallTablas;
import com.dradero.util.Origen;
import com.lordavex.fd.Facmes1;

public class Update1_85 {
	private Origen origen = new Origen();
	private InstallTablas installTablas = new InstallTablas();
	private Facmes1 facmes1 = new Facmes1();

	public Update1_85() {
		origen.executeUpdate("ALTER TABLE facmes1 DROP COLUMN fac1TasaIva");
		installTablas.creaCampo(facmes1.fac1IndIva);
	}

}//fin de la clase
