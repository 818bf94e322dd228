/*
 * Read-only view of one sale. The constructor lays out the folio header and disables every data
 * field. inicializa reads the sale by folio, then the customer's name by the sale's customer
 * number, and ejecutaPrograma does nothing, so nothing is ever saved.
 */
package com.lordavex;

import com.dradero.campos.AbstractCampo;
import com.dradero.util.ArmaPanel;
import com.lordavex.fd.Clientes;
import com.lordavex.fd.Facmes;

/**
 * Consulta de una venta: muestra, sin permitir cambios, los datos generales del documento. inicializa
 * lo lee por folio.
 */
public class Fref615 extends ArmaPanel {
	private Facmes facmes = new Facmes();
	private Clientes clientes = new Clientes();
	private String nFolio;

	public Fref615(String facLLames) {
		nFolio = facLLames;
		setName("Consultar factura");
		agregaEnc("Factura: ", facLLames);
		avanceDeLinea(1);
		agregar("Fecha", facmes.facFecha);
		agregar("Cliente", facmes.facNumCte, " ", clientes.cliNom);
		agregar("Subtotal", facmes.facImpBto);
		agregar("I.V.A.", facmes.facImpIva);
		agregar("Total", facmes.facImpFac);
		agregar("Status", facmes.facSt);
		agregar("Observaciones", facmes.facObs);
		for (AbstractCampo campo : new AbstractCampo[]{facmes.facFecha, facmes.facNumCte, clientes.cliNom,
				facmes.facImpBto, facmes.facImpIva, facmes.facImpFac, facmes.facSt, facmes.facObs}) {
			campo.setEnabled(false);
		}
	}

	public void inicializa() {
		facmes.facLLames.setDato(nFolio);
		facmes.leeRandom();
		// Must follow the sale read, because the customer number comes from the record just read.
		clientes.cliNum.setDato(facmes.facNumCte);
		clientes.leeRandom(clientes.cliNom);
	}

	public void ejecutaPrograma() {
	}
}
