package com.lordavex.update;

import com.dradero.cfdi.fd.Fiscales;
import com.dradero.util.InstallTablas;

/**
 * En la tabla de datos fiscales se requiere agregar el número de régimen fiscal, según el SAT
 */
public class Update1_71 {

	/**
	 * Adds the fisRegFis column to the existing fiscal data table.
	 */
	public Update1_71() {
		InstallTablas installTablas = new InstallTablas();
		Fiscales fiscales = new Fiscales();
		installTablas.creaCampo(fiscales.fisRegFis);
	}

}
