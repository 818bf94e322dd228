/*
 * When a regimenfiscal table exists, it is dropped, rebuilt from Regimen and refilled by
 * InstallDatosSAT.regimenFiscal(). Otherwise the record numbered 625 is written with regraba.
 */
package com.lordavex.update;

import com.dradero.cfdi.fd.Regimen;
import com.dradero.cfdi.v33.install.InstallDatosSAT;
import com.dradero.util.InstallTablas;
import com.dradero.util.Origen;

public class Update2_35 {

	public Update2_35() {
		InstallTablas it = new InstallTablas();
		if (it.existeTabla("regimenfiscal")) {
			Origen origen = new Origen();
			origen.executeUpdate("DROP TABLE regimenfiscal");
			Regimen r = new Regimen();
			it.crea(r);
			InstallDatosSAT i = new InstallDatosSAT();
			i.regimenFiscal();
		} else {
			Regimen r = new Regimen();
			// alterCampo on regNom runs before the long name is set, and the record is then saved
			// with regraba rather than insert.
			it.alterCampo(r.regNom);
			r.regNum.setDato(625);
			r.regNom.setDato("Régimen de las Actividades Empresariales con ingresos a través de Plataformas Tecnológicas");
			r.regFis.setDato("Sí");
			r.regMor.setDato("No");
			r.regraba();
		}
	}

}
