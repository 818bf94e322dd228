package com.lordavex.update;

import com.dradero.cfdi.cartaporte.fd.CodigoPostal;
import com.dradero.cfdi.cartaporte.fd.Colonia;
import com.dradero.cfdi.cartaporte.fd.Estados;
import com.dradero.cfdi.cartaporte.fd.Localidad;
import com.dradero.cfdi.cartaporte.fd.Municipio;
import com.dradero.cfdi.cartaporte.fd.Operador;
import com.dradero.cfdi.cartaporte.fd.Sucursal;
import com.dradero.cfdi.cartaporte.fd.TipoPermiso;
import com.dradero.cfdi.cartaporte.fd.TipoTrans;
import com.dradero.cfdi.cartaporte.fd.Vehiculo;
import com.dradero.cfdi.cartaporte.install.InstallDatosCarta;
import com.dradero.cfdi.fd.Folios;
import com.dradero.cfdi.ventas.fd.Codigos;
import com.dradero.util.InstallTablas;
import com.dradero.util.Origen;
import com.lordavex.fd.Clientes;

public class Update2_18 {

	/**
	 * Sets up carta porte: catalog tables, new clientes and codigos columns, a menu option,
	 * initial data, operator, branch and vehicle tables, and a folio range.
	 */
	public Update2_18() {
		//Tablas agregadas para cartas de porte--------------------------------
		//Crear las tablas necesarias
		CodigoPostal codigoPostal = new CodigoPostal();
		Colonia colonia = new Colonia();
		Estados estados = new Estados();
		Localidad localidad = new Localidad();
		Municipio municipio = new Municipio();
		TipoPermiso tipoPermiso = new TipoPermiso();
		TipoTrans tipoTrans = new TipoTrans();
		InstallTablas installTablas = new InstallTablas();
		installTablas.crea(codigoPostal);
		installTablas.crea(colonia);
		installTablas.crea(estados);
		installTablas.crea(localidad);
		installTablas.crea(municipio);
		installTablas.crea(tipoPermiso);
		installTablas.crea(tipoTrans);
		
		//Se requiere agregar los campos que faltaron en la BD
		Clientes clientes = new Clientes();
		// These columns are added to clientes and codigos so existing databases match the current
		// field definitions.
		installTablas.creaCampo(clientes.cliEnEdo);  
		installTablas.creaCampo(clientes.cliEnMun);  
		installTablas.creaCampo(clientes.cliEnLoc);  
		installTablas.creaCampo(clientes.cliEnCP); 
		installTablas.creaCampo(clientes.cliEnCol);
		installTablas.creaCampo(clientes.cliEnCalle);
		installTablas.creaCampo(clientes.cliEnNumExt);
		installTablas.creaCampo(clientes.cliEnNumInt);
		installTablas.creaCampo(clientes.cliEnRefer); 
		Codigos codigos = new Codigos();
		installTablas.creaCampo(codigos.codCarta);
		
		

		
		//Agregar la opción de los menús
		Origen origen = new Origen();
		
		// Option 12 of menu Fref600; a second run would insert the same menu row again.
		origen.executeUpdate("INSERT INTO menudet VALUES('Fref600', 12, 'Elaborar CFDI de traslados', 'Porte001', '', 0)");
		
		//Para cargar los datos iniciales (códigos, tipo de trans, tipo de permiso
		InstallDatosCarta installDatosCarta = new InstallDatosCarta();
		// Runs after the catalog tables are created so the codes, transport types and permit types
		// have tables to go into.
		installDatosCarta.creaDatos();
		//-----------------------------------------------------------------
		//Tablas nuevas de cartas de porte
		Operador operador = new Operador();
		Sucursal sucursal = new Sucursal();
		Vehiculo vehiculo = new Vehiculo();
		
		installTablas.crea(operador);
		installTablas.crea(sucursal);
		installTablas.crea(vehiculo);
		
		//agregar el nuevo rango de fols para traslados (Sólo 1 registro)
	    Folios folios = new Folios();
	    // Folio key 9 with series T starting at folio 1; only this single record is inserted for
	    // transfers.
	    folios.folLla.setDato(9);
	    folios.folSer.setDato("T");
	    folios.folFol.setDato(1);
	    folios.folDesc.setDato("Folios de traslados");
	    folios.insert();

	}

}//fin de la clase
