/*
 * Dialog that edits one lease line: the property is looked up in Predial, cantidad times precio
 * gives the importe, and a VAT indicator is chosen. The caller passes the current values through
 * the setters, inicializa copies them into the fields on each display, and ejecutaPrograma copies
 * the fields back and sets modificado; ejecutaPrograma runs only after Aceptar passes the
 * validations. Between displays the String fields are the only state, so a cancelled dialog leaves
 * the caller's values untouched.
 */
package com.dradero.predial;

import com.dradero.campos.Area;
import com.dradero.campos.Entero;
import com.dradero.campos.Enumerado;
import com.dradero.campos.Numero;
import com.dradero.predial.fd.Predial;
import com.dradero.util.ArmaPanel;
import com.dradero.util.BotonABC;
import com.dradero.util.Validacion;

/**
 * Captures one row of a lease invoice for Fref611eV40: the property (its predial account and SAT
 * key come from the Fref131 catalog), the description, quantity, price and VAT indicator. The
 * caller fills the setters, shows the dialog and reads the getters only when isModificado.
 */
public class Fref654 extends ArmaPanel {
	/**
	 * Only its key, description, account and SAT key fields are placed on screen, and the
	 * validation on predNum reads the record into them.
	 */
	private Predial predial = new Predial();
	private Area wDescr = new Area(3, 60, 180);
	private Entero wCant = new Entero("#0");
	private Numero wPrecio = new Numero("###,##0.00");
	private Numero wImporte = new Numero("#,###,##0.00");
	// 1 means the price includes 16% VAT, as Fref611eV40 and CfdiInitV40 read it.
	private Enumerado wIndIva = new Enumerado(1, new String[]{"0) Tasa cero", "1) IVA 16%", "2) Exento de IVA"});

	/**
	 * These fields hold the text of each value, carried between the caller and each display of the
	 * dialog.
	 */
	private String predDescr = "";
	private String predCant = "";
	private String predPrecio = "";
	private String predImporte = "";
	private String predNum = "";
	private String predDesc = "";
	private String predPred = "";
	private String indIva = "";
	private String cveSat = "";
	private boolean modificado;

	public Fref654() {
		setName("Renglón de arrendamiento");
		setTipoDePrograma(1);
		setValidarDatos(true);
		// The description and account come from the lookup, so they are shown but cannot be typed;
		// the SAT key stays editable.
		predial.predDesc.setEnabled(false);
		predial.predNumPre.setEnabled(false);
		wImporte.setEnabled(false);
		tabulacion(1, 12);
		avanceDeLinea(1);
		agregar("Predio", predial.predNum, predial.predDesc, new BotonABC(predial.predNum, "Fref131"));
		agregar("Cuenta predial", predial.predNumPre);
		agregar("Clave SAT", predial.predCveSAT);
		avanceDeLinea(1);
		agregar("Descripción", wDescr);
		agregar("Cantidad", wCant);
		agregar("Precio", wPrecio);
		agregar("Importe", wImporte);
		agregar("% de I.V.A.", wIndIva);

		// The property must exist; reading it brings its account and SAT key.
		predial.predNum.addValidacion(new Validacion() {
			@Override
			public boolean valida() {
				// A failed read leaves predNum invalid with this message, so Enter does not move
				// on, and Aceptar, with validarDatos set, puts the focus back on it.
				if (!predial.leeRandom()) {
					predial.predNum.mensajeError = "No existe predio";
					return false;
				}
				return true;
			}
		});
		// This check recomputes the importe whenever cantidad or precio passes its check, and it
		// never blocks input. For example, cantidad 3 and precio 1,250.00 give 3,750.00.
		Validacion calculo = new Validacion() {
			@Override
			public boolean valida() {
				wImporte.setDato(wPrecio.multiply(wCant.getInt()));
				return true;
			}
		};
		wCant.addValidacion(calculo);
		wPrecio.addValidacion(calculo);
		setPregunta();
	}

	@Override
	public void inicializa() {
		// Reset on each display, so a cancelled dialog reports no change.
		modificado = false;
		// predDesc is loaded here only for display; ejecutaPrograma does not read it back.
		predial.predNum.setDato(predNum);
		predial.predDesc.setDato(predDesc);
		predial.predNumPre.setDato(predPred);
		predial.predCveSAT.setDato(cveSat);
		wDescr.setDato(predDescr);
		wCant.setDato(predCant);
		wPrecio.setDato(predPrecio);
		wImporte.setDato(predImporte);
		wIndIva.setDato(indIva);
	}

	@Override
	public void ejecutaPrograma() {
		predNum = predial.predNum.getDato();
		predPred = predial.predNumPre.getDato();
		cveSat = predial.predCveSAT.getDato();
		predDescr = wDescr.getDato();
		predCant = wCant.getDato();
		predPrecio = wPrecio.getDato();
		predImporte = wImporte.getDato();
		indIva = wIndIva.getDato();
		// This is set last, after every value is copied, so when isModificado is true all getters
		// hold the accepted data.
		modificado = true;
	}

	public boolean isModificado() {
		return modificado;
	}

	public void setPredDescr(String predDescr) {
		this.predDescr = predDescr;
	}

	public String getPredDescr() {
		return predDescr;
	}

	public void setPredCant(String predCant) {
		this.predCant = predCant;
	}

	public String getPredCant() {
		return predCant;
	}

	public void setPredPrecio(String predPrecio) {
		this.predPrecio = predPrecio;
	}

	public String getPredPrecio() {
		return predPrecio;
	}

	public void setPredImporte(String predImporte) {
		this.predImporte = predImporte;
	}

	public String getPredImporte() {
		return predImporte;
	}

	public void setPredNum(String predNum) {
		this.predNum = predNum;
	}

	public String getPredNum() {
		return predNum;
	}

	public void setPredDesc(String predDesc) {
		this.predDesc = predDesc;
	}

	public void setPredPred(String predPred) {
		this.predPred = predPred;
	}

	public String getPredPred() {
		return predPred;
	}

	public void setIndIva(String indIva) {
		this.indIva = indIva;
	}

	public String getIndIva() {
		return indIva;
	}

	public void setCveSat(String cveSat) {
		this.cveSat = cveSat;
	}

	public String getCveSat() {
		return cveSat;
	}
}
