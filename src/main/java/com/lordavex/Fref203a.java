/*
 * Prints a list of articles whose key lies between two given keys, read in key order, with key,
 * name and unit description, and with the price for list 1. The constructor fixes the key range
 * and list number, and encabezado and detalle both use them to choose their columns.
 */
package com.lordavex;

import com.dradero.campos.Entero;
import com.dradero.campos.Numero;
import com.dradero.cfdi.ventas.fd.CatUnid;
import com.dradero.imprime.Imprime;
import com.dradero.util.ArmaPanelComponent;
import com.dradero.util.LecturaSecuencial;
import com.lordavex.fd.Articu;

public class Fref203a extends Imprime {
	private Articu articu = new Articu();
	private CatUnid catUnid = new CatUnid();

	private Entero wArt1 = new Entero("000000");
	private Entero wArt2 = new Entero("000000");
	private Numero wLis = new Numero("000");
	private Numero wLis1 = new Numero("0");
	private String wlista = "";

	/**
	 * A list number of 1 sets the price column heading. For any other value wlista stays empty, so
	 * the header's fourth column is blank.
	 */
	public Fref203a(Entero pArt1, Entero pArt2, Numero pLis) {
		this.wArt1 = pArt1;
		this.wArt2 = pArt2;
		this.wLis = pLis;
		setGenerarExcel(true);
		if (wLis.igual(1)) {
			wLis1.setDato(wLis);
			wlista = "Precio";
		}
	}

	public String titulo() {
		return "Lista de articulos";
	}

	public void encabezado(int NumPag) {
		write(titulo());
		setColumnasPosicion(0.0, 1.5, 14.0, 17.0);
		dibujaLinea();
		avanceDeLinea(1);
		// List code 999 switches the header to six columns with three list headings.
		if (wLis.igual(999)) {
			setColumnasPosicion(0.0, 1.5, 10.0, 13.0, 16.0, 17.0);
			write(" Clave", "Descripción", "Unidad", "Lista 1", "Lista 2", "Lista 3");
		} else {
			write(" Clave", "Descripción", "Unidad", wlista);

		}
		dibujaLinea();
		avanceDeLinea(1);
	}

	@Override
	public void pieReporte() {
	}

	@Override
	public void piePagina(int NumPag, boolean ultimaPag) {
	}

	public void detalle() {
		// Both bounds are inclusive, so keys 10 and 20 select articles 10 through 20.
		String wLlave = "artLla>=" + wArt1 + " AND artLla<=" + wArt2;
		new LecturaSecuencial(articu, wLlave, "artLla") {
			public void subLectura() {
				ArmaPanelComponent.setMensaje("Procesando:" + articu.artLla);
				setColumnasPosicion(0.0, 1.5, 14.0, 16.7);
				// The article's unit key drives a random read of the unit catalog. On a miss the
				// description is replaced by a placeholder so the row still prints.
				catUnid.catUUni.setDato(articu.artUnidad);
				if (!catUnid.leeRandom(catUnid.catUDes))
					catUnid.catUDes.setDato(" ** Sin registro **");
				// Rows are written only when the list is 0 (no price) or 1 (with price).
				if (wLis.igual(0))
					Fref203a.this.write(articu.artLla, articu.artNom, catUnid.catUDes);
				if (wLis.igual(1))
					Fref203a.this.write(articu.artLla, articu.artNom, catUnid.catUDes, articu.artPre);
			}
		};
	}
}
