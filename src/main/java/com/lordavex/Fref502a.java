/*
 * Prints the client directory in client-number order. Each client gets a block with number,
 * wrapped name and RFC, plus address, phone and e-mail when the detail option is 1. encabezado
 * prints the title, page number and column headings on each page.
 */
package com.lordavex;

import com.dradero.campos.Numero;
import com.dradero.imprime.Imprime;
import com.dradero.util.ArmaPanelComponent;
import com.dradero.util.LecturaSecuencial;
import com.lordavex.fd.Clientes;

import java.util.ArrayList;

public class Fref502a extends Imprime {
	private Clientes clientes = new Clientes();
	private Numero wDatos = new Numero("0");
	private String wString;

	public Fref502a(Numero pDatos) {
		this.wDatos = pDatos;
		clientes.cliMail.setTotSize(50);
	}

	public void detalle() {

		// Only clients numbered above 1 are read.
		new LecturaSecuencial(clientes, "cliNum > 1 ", "cliNum") {
			public void subLectura() {
				ArmaPanelComponent.setMensaje("Procesando:" + clientes.cliNum + ": " + clientes.cliNom);

				setColumnasPosicion(0.0, 1.2, 15.5);
				wString = clientes.cliNom.getDato();

				// The name is split into lines. The first line shares the row with the number and
				// RFC, and each remaining line prints alone in the name column.
				ArrayList<String> array = cuadroTextoToArray(wString, 4, 14);
				write(clientes.cliNum, array.get(0), clientes.cliReg.getDato());
				for (int i = 1; i < array.size(); i++) {
					write("", array.get(i));
				}

				// Option 1 adds the wrapped address, indented under the name column, followed by a
				// line with phone and mail.
				if (wDatos.igual(1)) {
					setColumnasPosicion(1.2);
					ArrayList<String> direc = cuadroTextoToArray(Fref502a.this.clientes.cliDir.getDato(), 4, 14);
					for (String string : direc) {
						write(string);
					}
					setColumnasPosicion(1.2, 4.3, 8.6);
					write("Tel. " + clientes.cliTel, "Mail:" + clientes.cliMail);
				}
			}
		};
	}

	@Override
	public void encabezado(int numPag) {
		setFontSize(8);
		setColumnasAlineacion(2, 1);
		setColumnasPosicion(0.0, 17, 19);
		write("DIRECTORIO DE CLIENTES", "PAGINA:" + numPag + "/" + "NUMERO_DE_HOJAS_NUMERO_DE_HOJAS");
		avanceDeLinea(1);
		dibujaLinea(0.0, getAnchoImpresion());
		avanceDeLinea(1);
		setColumnasAlineacion(0, 0);
		setColumnasPosicion(0.0, 1.2, 15.5);
		write("CLAVE", "NOMBRE DEL CLIENTE", "R.F.C.");
		dibujaLinea(0.0, getAnchoImpresion());
		avanceDeLinea(1);
	}

	@Override
	public void pieReporte() {
	}

	@Override
	public void piePagina(int NumPag, boolean ultimaPag) {
	}

}
