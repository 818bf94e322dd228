/*
 * Currency table record (numeric key, 20-character name, three-letter uppercase SAT code) with an
 * F1 lookup attached to monLla's component. F1 builds a Buscador over a second Monedas instance
 * showing key, description and SAT code.
 */
package com.dradero.cfdi.fd;

import com.dradero.campos.Entero;
import com.dradero.campos.Texto;
import com.dradero.campos.TextoMay;
import com.dradero.campos.XCampo;
import com.dradero.util.Buscador;
import com.dradero.util.BuscadorListener;
import com.dradero.util.XTabla;

import java.awt.event.KeyEvent;

public class Monedas extends XTabla {
	public Entero monLla = new Entero("0");
	public Texto monNom = new Texto(20);
	public TextoMay monSAT = new TextoMay(3);

	private Buscador buscador;
	private Monedas monedas;

	public Monedas() {
		init(1);

		monLla.getComponent().addKeyListener(new BuscadorListener(KeyEvent.VK_F1) {
			@Override
			public void ejecutaBuscador(XCampo campoReturn) {
				// Created lazily for the same reason as in Folios: constructing a Monedas inside
				// its own constructor would recurse; one instance is reused across presses.
				if (monedas == null)
					monedas = new Monedas();
				buscador = new Buscador(monedas, "Clave", monedas.monLla, "Descripción", monedas.monNom, "Clave SAT",
						monedas.monSAT);
				buscador.busca(campoReturn);
			}
		});
	}
}
