/*
 * Table record for folio series (key folLla, one-letter series, six-digit folio, description and a
 * 200-character folImp) that also attaches an F1 lookup to folLla's component. On F1 it opens a
 * Buscador over a second Folios instance, with Id and description columns, and passes campoReturn
 * to busca.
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

public class Folios extends XTabla {
	public Entero folLla = new Entero("00");
	public TextoMay folSer = new TextoMay(1);
	public Entero folFol = new Entero("000000");
	public Texto folDesc = new Texto(25);
	public Texto folImp = new Texto(200);

	private Buscador buscador;
	private Folios folios;

	public Folios() {
		init(1);
		
		folLla.getComponent().addKeyListener(new BuscadorListener(KeyEvent.VK_F1) {
			@Override
			public void ejecutaBuscador(XCampo campoReturn) {
				// The search instance is created on the first F1, not in the constructor, because
				// building a Folios inside Folios's constructor would recurse without end; later
				// presses reuse it while the Buscador is rebuilt each time.
				if (folios == null)
					folios = new Folios();
				buscador = new Buscador(folios, "Id", folios.folLla, "Descripción", folios.folDesc);
				buscador.busca(campoReturn);
			}
		});
	}
}
