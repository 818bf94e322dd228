package com.lordavex.update;

import com.dradero.cfdi.fd.Faccan;
import com.dradero.util.InstallTablas;

/**
 * Para agregar el campo motivo que da lugar a la elaboración de una nota de crédito
 * Además de: relacionado y uuid_relacoinado
 */
public class Update2_19 {

	public Update2_19() {
		//Notas de crédito
		InstallTablas installTablas = new InstallTablas();
		Faccan faccan = new Faccan();
		// Adds the credit note reason, related flag and related UUID columns to faccan.
		installTablas.creaCampo(faccan.fcanMot);
		installTablas.creaCampo(faccan.fcanRel);
		installTablas.creaCampo(faccan.fcanUUIDRel);
	}

}//fin de la clase
