package com.lordavex.update;

import com.dradero.cfdi.fd.Cfd;
import com.dradero.cfdi.ventas.fd.CatUnid;
import com.dradero.util.InstallTablas;
import com.dradero.util.Origen;
import com.lordavex.fd.Articu;
import com.lordavex.fd.Facmes;
import com.lordavex.fd.Facmes1;
import com.lordavex.install.InstallDatos;

/**
 * Agregar las tablas para las versiones 3.2 y 3.3 de CFDI de venta
 * Tabla facmes : Agregar el campo de tipo de moneda y usos del CFDI
 * Tabla articu : Agregar el código SAT
 * Tabla cfdi   : Agregar el campo de versión
 */
public class Update1_77 {
	/**
	 * Adds columns to facmes, articu, cfdi and facmes1, then rebuilds the catunid catalog.
	 */
	public Update1_77() {
		//FACMES
		InstallTablas installTablas = new InstallTablas();
		Facmes facmes = new Facmes();
		installTablas.creaCampo(facmes.facMoneda);
		installTablas.creaCampo(facmes.facUso);
		
		//ARTICULOS
		Articu articu = new Articu();
		installTablas.creaCampo(articu.artCodSat);
		
		//CFDI
		Cfd cfd = new Cfd();
		installTablas.creaCampo(cfd.cfdVersion);

		//FACMES1
		Facmes1 facmes1 = new Facmes1();
		installTablas.creaCampo(facmes1.fac1Unidad);
		
		//Borrar la tabla de catunid
		Origen origen = new Origen();
		// catunid is dropped so crea builds it again with the current structure; catUniCreaDatos
		// then reloads its rows.
		origen.executeUpdate("DROP TABLE catunid");

		//CATALOGO DE UNIDADES
		CatUnid catUnid = new CatUnid();
		installTablas.crea(catUnid);

		//CARGAR DATOS DEL CATALOGO DE UNIDADES
		InstallDatos installDatos = new InstallDatos();
		installDatos.catUniCreaDatos();

	}
}
