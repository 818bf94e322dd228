package com.lordavex.update;

import com.dradero.cfdi.fd.Regimen;
import com.dradero.cfdi.v33.install.InstallDatosSAT;
import com.dradero.util.InstallTablas;
import com.dradero.util.Origen;

/**
 * Agregar el nuevo registro de régimen fiscal
 */
public class Update2_20 {

	public Update2_20() {
		//Si ya existe la tabla, se debe de eliminar e insertar los nuevos registros
		InstallTablas ins = new InstallTablas();
		// An existing regimenfiscal table is dropped, recreated and reloaded in full; otherwise
		// only regime 626 is inserted as a new row.
		if(ins.existeTabla("regimenfiscal")){
			//Eliminar la tabla
			Origen origen = new Origen();
			origen.executeUpdate("DROP TABLE regimenfiscal");

			Regimen regimen = new Regimen();
			ins.crea(regimen);
			//Cargar los registros por default
			InstallDatosSAT datosSAT = new InstallDatosSAT();
			datosSAT.regimenFiscal();
			
		}else{
			//Registros a agregar
			Regimen regimenFiscal = new Regimen();
			regimenFiscal.regNum.setDato(626);
			regimenFiscal.regNom.setDato("Régimen Simplificado de Confianza");
			regimenFiscal.regFis.setDato("Sí");
			regimenFiscal.regMor.setDato("Sí");
			regimenFiscal.insert();
		}

	}

}
