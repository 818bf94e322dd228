package com.lordavex.update;

import com.dradero.util.InstallTablas;
import com.lordavex.fd.Facmes;

/**
 * Para agregar el campo de %descuento
 */
public class Update1_99 {
	/**
	 * Adds the facDescto discount percentage column to facmes.
	 */
	public Update1_99() {
		//FACMES
		Facmes facmes = new Facmes();
		InstallTablas installTablas = new InstallTablas();
			installTablas.creaCampo(facmes.facDescto);
	}
}
