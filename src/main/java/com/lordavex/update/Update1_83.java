package com.lordavex.update;

import com.dradero.predial.fd.Predial;
import com.dradero.util.InstallTablas;

/**
 * Para agregar el código SAT de clave de unidades del catálogo de conceptos predial
 */
public class Update1_83 {
	/**
	 * Adds the price, description and SAT unit code columns to the predial concepts table.
	 */
	public Update1_83() {
		Predial predial = new Predial();
		InstallTablas installTablas = new InstallTablas();
		installTablas.creaCampo(predial.predPrecio);
		installTablas.creaCampo(predial.predDescr);
		installTablas.creaCampo(predial.predCveSAT);
	}
	
}
