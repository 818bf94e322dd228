package com.lordavex.update;

import com.dradero.cfdi.ventas.fd.Pagos1;
import com.dradero.util.InstallTablas;
import com.dradero.util.Origen;

/**
 * Para agregar las tablas de CFDI de tipo Pagos 1.0
 */
public class Update1_81 {
	private Origen origen = new Origen();
	private InstallTablas installTablas = new InstallTablas();
	private Pagos1 pagos1 = new Pagos1();

	/**
	 * Adds option 13 to menu Fref600 and folio key 6 with series P; a second run inserts those
	 * rows again.
	 */
	public Update1_81() {
		//Datos del menu FACTURACION (Fref600)
		origen.executeUpdate("INSERT INTO menudet VALUES('Fref600',13, 'Recepción de pagos (SAT)', 'Fref771', '', 1)");
		
		//Folios de pagos
		origen.executeUpdate("INSERT INTO folios values(6, 'P', 1 , 'Recepción de pagos', '')");
		
		//Tablas de Pagos
		installTablas.crea(pagos1);
		
	}
	

}//fin de la clase
