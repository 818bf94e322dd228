/*
 * When a regimenfiscal table exists, it is dropped, rebuilt from the Regimen definition and
 * refilled by InstallDatosSAT.regimenFiscal(). Otherwise one Regimen record numbered 625 is
 * inserted.
 */
package com.lordavex.update;

import com.dradero.cfdi.fd.Regimen;
import com.dradero.cfdi.v33.install.InstallDatosSAT;
import com.dradero.util.InstallTablas;
import com.dradero.util.Origen;

public class Update2_48 {

	public Update2_48() {
		InstallTablas it = new InstallTablas();
		if (it.existeTabla("regimenfiscal")) {
			Origen origen = new Origen();
			// The drop precedes crea, so the rebuilt table starts empty before the reload.
			origen.executeUpdate("DROP TABLE regimenfiscal");
			Regimen r = new Regimen();
			it.crea(r);
			InstallDatosSAT i = new InstallDatosSAT();
			i.regimenFiscal();
		} else {
			Regimen r = new Regimen();
			r.regNum.setDato(625);
			r.regNom.setDato("Régimen de las Actividades Empresariales con ingresos a través de Plataformas Tecnológicas");
			r.regFis.setDato("Sí");
			r.regMor.setDato("No");
			r.insert();
		}
	}

}
