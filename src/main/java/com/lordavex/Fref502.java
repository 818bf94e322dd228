/*
 * Asks whether the client directory should print general data or only name and RFC. It then runs
 * the Fref502a report, passing that choice as a number.
 */
package com.lordavex;

import com.dradero.campos.Enumerado;
import com.dradero.campos.Numero;
import com.dradero.util.ArmaPanel;

public class Fref502 extends ArmaPanel {
	private Numero wDatos1 = new Numero("#");
	private Enumerado wDatos = new Enumerado(new String[] { "1) Datos generales", "2) Solo nombre y RFC" });
	private Fref502a fref502a;

	public Fref502() {
		setName("Directorio de clientes");
		setTipoDePrograma(1);
		setValidarDatos(true);
		tabulacion(1, 7);
		avanceDeLinea(1);
		agregar("Datos", wDatos);
	}

	public void inicializa() {
		// The form opens with option 1, general data, selected.
		wDatos.setDato(1);
	}

	public void ejecutaPrograma() {
		wDatos1.setDato(wDatos);
		fref502a = new Fref502a(wDatos1);
		fref502a.init(1);
	}

}
