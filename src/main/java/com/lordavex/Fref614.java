/*
 * Lists sales documents from facmes newest first, with the client name beside the client number
 * and an amount that counts only status 0 documents. Pressing Enter on a row opens that document
 * through a viewer chosen by its stored CFDI version. inicializa reloads the list and recomputes
 * the footer counts and sum with direct SQL each time the panel starts.
 */
package com.lordavex;

import com.dradero.campos.AbstractCampo;
import com.dradero.campos.Numero;
import com.dradero.cfdi.fd.Cfd;
import com.dradero.cfdi.ventas.Fref630aV40;
import com.dradero.cfdi.ventas.LeeXMLv40;
import com.dradero.util.ArmaPanel;
import com.dradero.util.Origen;
import com.dradero.util.TablaLectura;
import com.lordavex.archivar.Fref630aV33;
import com.lordavex.archivar.LeeXML;
import com.lordavex.archivar.LeeXMLv33;
import com.lordavex.fd.Clientes;
import com.lordavex.fd.Facmes;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Fref614 extends ArmaPanel {
	private Facmes facmes = new Facmes();
	private Clientes clientes = new Clientes();
	private Numero imp = new Numero("#,###,##0.00");
	private Numero impConIva = new Numero("#,###,##0.00");
	private Numero wCont = new Numero("#,##0");
	private Numero wCanc = new Numero("#,##0");
	private Numero wCred = new Numero("#,##0");
	private TablaLectura tablaDetalle;

	public Fref614() {
		setName("Consultar ventas");
		setTipoDeLinea23(2);
		// Ties the client name column to the client number so each row shows the name.
		facmes.facNumCte.ligarCampos(new AbstractCampo[]{clientes.cliNom});
		impConIva.setName("CASE WHEN facSt=0 THEN facImpFac ELSE 0 END AS importe");//solo considera las facturas con status 0 = ninguna
		tablaDetalle = new TablaLectura(
				"Docto.", facmes.facLLames,
				"Cliente", facmes.facNumCte,
				"Nombre del cliente", clientes.cliNom,
				"Fecha", facmes.facFecha,
				"Importe", impConIva,
				"Status", facmes.facSt
		) {
			@Override
			public void procesaFila(int selectedRow) {
				// Column 0 holds the document key.
				procesar(getValueAt(selectedRow, 0));
			}
		};
		// wCred is reset and disabled but never shown in the footer.
		agregaPie(
				"Canceladas", " ", wCanc,
				"Ventas", " ", wCont,
				"Imp. Total", " ", imp
		);
		wCont.setEnabled(false);
		wCanc.setEnabled(false);
		wCred.setEnabled(false);
		imp.setEnabled(false);
		tablaDetalle.setMensaje("Presione enter para consultar factura");
		agregar(tablaDetalle);
	}

	/**
	 * Version 3 opens the v3.3 reader and viewer, version 4 the v4.0 pair, and any other value the
	 * plain LeeXML reader with Fref630a.
	 */
	public void procesar(String folio) {
		Cfd cfd = new Cfd();
		cfd.cfdLLa.setDato(folio);
		cfd.leeRandom(cfd.cfdVersion);
		switch (cfd.cfdVersion.getInt()) {
			case 3 -> {
				LeeXMLv33 leeXMLv33 = new LeeXMLv33(folio);
				new Fref630aV33(folio, 4, leeXMLv33, 1);
			}
			case 4 -> {
				LeeXMLv40 leeXMLv40 = new LeeXMLv40(folio);
				new Fref630aV40(folio, 4, leeXMLv40, 1);
			}
			default -> {
				LeeXML leeXML = new LeeXML(folio);
				new Fref630a(folio, 4, leeXML, 1);
			}
		}
	}

	/**
	 * Footer values are reset before the queries, so on an SQLException the ones not yet read stay
	 * at their reset value.
	 */
	public void inicializa() {
		wCont.inicializa();
		wCanc.inicializa();
		wCred.inicializa();
		imp.inicializa();
		tablaDetalle.setOrderBy("facFecha DESC");
		tablaDetalle.init("", facmes);
		// The same footer as Fref660, over every document.
		Origen origen = new Origen();
		try {
			// Canceladas counts status 1 rows, Ventas counts every row whatever its status, and
			// the amount sums status 0 only; with 10 rows, 2 of them status 1, the footer shows 2
			// and 10.
			ResultSet resultSet = origen.executeQuery("SELECT COUNT(*) FROM facmes WHERE facSt=1");
			if (resultSet.next()) {
				wCanc.setDato(resultSet.getInt(1));
			}
			resultSet.getStatement().close();
			resultSet = origen.executeQuery("SELECT COUNT(*) FROM facmes");
			if (resultSet.next()) {
				wCont.setDato(resultSet.getInt(1));
			}
			resultSet.getStatement().close();
			// SUM over no rows yields SQL NULL, which getDouble returns as 0.
			resultSet = origen.executeQuery("SELECT SUM(facImpFac) FROM facmes WHERE facSt=0");
			if (resultSet.next()) {
				imp.setDato(resultSet.getDouble(1));
			}
			resultSet.getStatement().close();
		} catch (SQLException ex) {
			Logger.getLogger(Fref614.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

	public void ejecutaPrograma() {
	}
}
