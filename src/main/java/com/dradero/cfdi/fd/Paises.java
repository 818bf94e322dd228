/*
 * Country table record with a three-character uppercase code and a 60-character name, plus two
 * lookups that share one lazily built Paises instance. F1 on paiNum and F2 on paiNom both open a
 * Buscador showing code and name.
 */
package com.dradero.cfdi.fd;

import com.dradero.campos.Texto;
import com.dradero.campos.TextoMay;
import com.dradero.campos.XCampo;
import com.dradero.util.Buscador;
import com.dradero.util.BuscadorListener;
import com.dradero.util.XTabla;

import java.awt.event.KeyEvent;

public class Paises extends XTabla {
	public TextoMay paiNum = new TextoMay(3);
	public Texto paiNom = new Texto(60);

	private Buscador buscador;
	private Paises paises;

	public Paises() {
		init(1);

		paiNum.getComponent().addKeyListener(new BuscadorListener(KeyEvent.VK_F1) {
			@Override
			public void ejecutaBuscador(XCampo campoReturn) {
				if (paises == null)
					paises = new Paises();
				buscador = new Buscador(paises, "C_Pais", paises.paiNum, "Nombre", paises.paiNom);
				buscador.busca(campoReturn);
			}
		});

		paiNom.getComponent().addKeyListener(new BuscadorListener(KeyEvent.VK_F2) {
			@Override
			public void ejecutaBuscador(XCampo campoReturn) {
				if (paises == null)
					paises = new Paises();
				// Unlike the F1 lookup, this one also passes this record's paiNom as the first
				// argument, so the search is given the name field the user pressed F2 in.
				buscador = new Buscador(paiNom, paises, "C_Pais", paises.paiNum, "Nombre", paises.paiNom);
				buscador.busca(campoReturn);
			}
		});
	}
}
