package com.lordavex.update;

import com.dradero.cfdi.ventas.fd.Impuestos;
import com.dradero.util.InstallTablas;

/*
 * Para agregar el campo importe del impuesto
 */
public class Update2_05 {

	/**
	 * Adds the impuImpor tax amount column to the taxes table.
	 */
	public Update2_05() {
		InstallTablas installTablas = new InstallTablas();
		Impuestos impuestos = new Impuestos();
		installTablas.creaCampo(impuestos.impuImpor);
	}
	
}
