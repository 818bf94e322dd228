/*
 * Edits the status of one quote: inicializa reads the record by the folio given to the
 * constructor, and ejecutaPrograma rewrites it with the captured status.
 */
package com.lordavex;

import com.dradero.util.ArmaPanel;
import com.lordavex.fd.FacmesCot;

public class Fref614b extends ArmaPanel {
	private FacmesCot facmes = new FacmesCot();
	private String nFolio;
	public Fref614b(String facLLames) {
		nFolio = facLLames;
		setName("Modificar cotización");
		agregaEnc("Cotización: ", facLLames);
		avanceDeLinea(1);
		agregar("Status: ", facmes.facSt);
		setTipoDePrograma(1);
	}

	public void inicializa() {
		facmes.facLLames.setDato(nFolio);
		facmes.leeRandom();
	}

	public void ejecutaPrograma() {
		facmes.regraba();
	}
}
