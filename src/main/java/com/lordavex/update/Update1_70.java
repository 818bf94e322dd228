/*
 * Adds the CFDI 3.3 catalogue tables. It creates seven tables through InstallTablas, one for each
 * record class built above. It then fills six of them with SAT data through InstallDatosSAT. Last,
 * it sets the number field of a fresh Version object to zero. Every crea call runs before any data
 * load, so the tables exist when the loaders write to them.
 */
package com.lordavex.update;

import com.dradero.cfdi.fd.FormaPago;
import com.dradero.cfdi.fd.Monedas;
import com.dradero.cfdi.fd.Regimen;
import com.dradero.cfdi.fd.Relacion;
import com.dradero.cfdi.fd.Unidades;
import com.dradero.cfdi.fd.Usos;
import com.dradero.cfdi.v33.install.InstallDatosSAT;
import com.dradero.cfdi.ventas.fd.Codigos;
import com.dradero.fd.Version;
import com.dradero.util.InstallTablas;

/**
 * Para agregar nuevos catálogos utilizados en cfdi 3.3
 */
public class Update1_70 {

	public Update1_70() {
               Codigos codigos = new Codigos();
               FormaPago formaPago = new FormaPago();
               Monedas monedas = new Monedas();
               Regimen regimenFiscal = new Regimen();
               Relacion relacion = new Relacion();
               Unidades unidades = new Unidades();
               Usos usos = new Usos();

		InstallTablas installTablas = new InstallTablas();
		installTablas.crea(codigos);
                installTablas.crea(formaPago);
                installTablas.crea(monedas);
                installTablas.crea(regimenFiscal);
                installTablas.crea(relacion);
                installTablas.crea(unidades);
                installTablas.crea(usos);

		InstallDatosSAT installDatosSAT = new InstallDatosSAT();
		installDatosSAT.codigos();
                installDatosSAT.formaPago();
                installDatosSAT.regimenFiscal();
                installDatosSAT.relacion();
                installDatosSAT.unidades();
                installDatosSAT.usos();

		//Inicializar el número de versión
		Version version = new Version();
		// Only the in-memory field is set; this constructor makes no read or save call on the
		// version record.
		version.verNum.setDato(0);
	}
	
}//fin de la clase
