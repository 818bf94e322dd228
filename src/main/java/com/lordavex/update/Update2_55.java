/*
 * Has InstallTablas create the column for the vehiPesoBruto field in the table Vehiculo maps to.
 */
package com.lordavex.update;

import com.dradero.cfdi.cartaporte.fd.Vehiculo;
import com.dradero.util.InstallTablas;

public class Update2_55 {

	public Update2_55() {
		InstallTablas it = new InstallTablas();
		Vehiculo vehiculo = new Vehiculo();
		it.creaCampo(vehiculo.vehiPesoBruto);		
	}

}
