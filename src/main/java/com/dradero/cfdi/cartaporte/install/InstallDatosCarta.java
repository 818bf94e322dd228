/*
 * Loads the Carta Porte catalog tables from CSV entries packed in the DatosCarta.zip resource, one
 * method per table, and creaDatos runs them all in a fixed order. Each loader posts a status
 * message through Inicio, then subclasses LeeArchivoZip with a subLectura handler that copies one
 * row's columns into a reused table object (or a prepared statement for colonia) and writes it.
 * The last constructor argument matches how many columns each handler reads. Order matters: estado
 * runs before localidad and municipios, which resolve each row's state key against the estados
 * table and skip rows with no match.
 */
package com.dradero.cfdi.cartaporte.install;

import com.dradero.cfdi.cartaporte.fd.CodigoPostal;
import com.dradero.cfdi.cartaporte.fd.Estados;
import com.dradero.cfdi.cartaporte.fd.Localidad;
import com.dradero.cfdi.cartaporte.fd.Municipio;
import com.dradero.cfdi.cartaporte.fd.TipoPermiso;
import com.dradero.cfdi.cartaporte.fd.TipoTrans;
import com.dradero.util.Inicio;
import com.dradero.util.LeeArchivoZip;
import com.dradero.util.Origen;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class InstallDatosCarta {

	/**
	 * Only estado checks for an existing row before writing; every other loader calls insert for
	 * each row it reads.
	 */
	public void creaDatos() {
		codigoPostal();
		colonia();
		estado();
		localidad();
		municipios();
		tipoPermiso();
		tipoTrans();
	}

	public void codigoPostal() {
		CodigoPostal codigoPostal = new CodigoPostal();
		Inicio.setMensajeSistema("Actualizando catálogos Carta Porte: CodigoPostal");
		new LeeArchivoZip("/com/dradero/cfdi/cartaporte/install/DatosCarta.zip", "CodigoPostal.csv", 4) {

			@Override
			public void subLectura(String[] datos) {
				// One CodigoPostal object serves every row; all four fields are overwritten before
				// each insert, so no value carries over from the previous row.
				codigoPostal.codPosCP.setDato(datos[0]);
				codigoPostal.codPosEdo.setDato(datos[1]);
				codigoPostal.codPosMun.setDato(datos[2]);
				codigoPostal.codPosLoc.setDato(datos[3]);

				codigoPostal.insert();
			}
		};
	}

	private Origen origen = new Origen();

	public void colonia() {
		Inicio.setMensajeSistema("Actualizando catálogos Carta Porte: Colonia");

		// If the statement cannot be prepared, the error is logged and none of the colonia files
		// is loaded.
		// One statement serves all three files and is reused for every row.
		try (PreparedStatement psColonias = origen.getConn()
				.prepareStatement("INSERT INTO colonia (colCP,colNum,colNom) VALUES(?,?,?)")) {
			procesoColonia(psColonias, "colonia1.csv");
			procesoColonia(psColonias, "colonia2.csv");
			procesoColonia(psColonias, "colonia3.csv");
		} catch (SQLException ex) {
			Logger.getLogger(InstallDatosCarta.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

	/**
	 * A row whose insert throws is logged and skipped, so later rows and the remaining colonia
	 * files still run on the same statement.
	 */
	private void procesoColonia(PreparedStatement psColonias, String arch) {
		new LeeArchivoZip("/com/dradero/cfdi/cartaporte/install/DatosCarta.zip", arch, 3) {

			@Override
			public void subLectura(String[] datos) {
				try {
					// The file's second column goes to colCP and its first to colNum, so the CSV
					// column order differs from the INSERT column order.
					psColonias.setString(1, datos[1]);
					psColonias.setString(2, datos[0]);
					psColonias.setString(3, datos[2]);
					psColonias.executeUpdate();
				} catch (SQLException ex) {
					Logger.getLogger(InstallDatosCarta.class.getName()).log(Level.SEVERE, null, ex);
				}
			}
		};
	}

	public void estado() {
		Inicio.setMensajeSistema("Actualizando catálogos Carta Porte: Estados");
		Estados estados = new Estados();
		new LeeArchivoZip("/com/dradero/cfdi/cartaporte/install/DatosCarta.zip", "estado.csv", 4) {

			@Override
			public void subLectura(String[] datos) {
				// Upsert keyed on estCve: leeRandom looks the key up, and its result picks regraba
				// for an existing state or insert for a new one; both branches set the same three
				// fields.
				estados.estCve.setDato(datos[0]);
				if (estados.leeRandom()) {
					estados.estClave.setDato(datos[1]);
					estados.estNom.setDato(datos[2]);
					estados.estAbr.setDato(datos[3]);
					estados.regraba();
				} else {
					estados.estClave.setDato(datos[1]);
					estados.estNom.setDato(datos[2]);
					estados.estAbr.setDato(datos[3]);
					estados.insert();
				}
			}
		};
	}

	public void localidad() {
		Inicio.setMensajeSistema("Actualizando catálogos Carta Porte: Localidad");

		Localidad localidad = new Localidad();
		Estados estados = new Estados();
		new LeeArchivoZip("/com/dradero/cfdi/cartaporte/install/DatosCarta.zip", "localidad.csv", 3) {

			@Override
			public void subLectura(String[] datos) {
				// The CSV carries the state's estClave, not estCve; this lookup loads the matching
				// estCve into estados so the localidad row can reference it. Rows whose estClave
				// is not in estados are dropped without a log entry.
				if (estados.leeRandom("estClave='" + datos[1] + "'", estados.estCve)) {
					localidad.locEdo.setDato(estados.estCve);
					localidad.locNum.setDato(datos[0]);
					localidad.locNom.setDato(datos[2]);

					localidad.insert();
				}
			}
		};
	}

	public void municipios() {
		Inicio.setMensajeSistema("Actualizando catálogos Carta Porte: Municipios");
		Estados estados = new Estados();
		Municipio municipio = new Municipio();
		new LeeArchivoZip("/com/dradero/cfdi/cartaporte/install/DatosCarta.zip", "municipio.csv", 3) {

			@Override
			public void subLectura(String[] datos) {
				// Same estClave-to-estCve lookup as in localidad; municipios with an unknown state
				// are dropped silently.
				if (estados.leeRandom("estClave='" + datos[1] + "'", estados.estCve)) {
					municipio.munEdo.setDato(estados.estCve);
					municipio.munCve.setDato(datos[0]);
					municipio.munNom.setDato(datos[2]);
					// municipio.csv has no column for munAbr, so inicializa is applied to it on
					// every row before insert.
					municipio.munAbr.inicializa();

					municipio.insert();
				}
			}
		};
	}

	public void tipoPermiso() {
		TipoPermiso tipoPermiso = new TipoPermiso();
		Inicio.setMensajeSistema("Actualizando catálogos Carta Porte: TipoPermiso");
		new LeeArchivoZip("/com/dradero/cfdi/cartaporte/install/DatosCarta.zip", "tipopermiso.csv", 2) {

			@Override
			public void subLectura(String[] datos) {
				tipoPermiso.tpoPerCla.setDato(datos[0]);
				tipoPermiso.tpoPerDes.setDato(datos[1]);
				tipoPermiso.insert();
			}
		};
	}
	
	public void tipoTrans() {
		TipoTrans tipoTrans = new TipoTrans();
		Inicio.setMensajeSistema("Actualizando catálogos Carta Porte: TipoTrans");
		new LeeArchivoZip("/com/dradero/cfdi/cartaporte/install/DatosCarta.zip", "tipotrans.csv", 4) {

			@Override
			public void subLectura(String[] datos) {
				tipoTrans.tipTraNum.setDato(datos[0]);
				tipoTrans.tipTraNom.setDato(datos[1]);
				tipoTrans.tipTraEjes.setDato(datos[2]);
				tipoTrans.tipTraLlanta.setDato(datos[3]);
				tipoTrans.insert();
			}
		};
	}

}
