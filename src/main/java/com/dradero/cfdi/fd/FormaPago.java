/*
 * Table of payment-form codes and names whose code field opens a search on F1, handing the search
 * the field where the key was pressed.
 */
package com.dradero.cfdi.fd;

import com.dradero.campos.Entero;
import com.dradero.campos.Texto;
import com.dradero.campos.XCampo;
import com.dradero.util.Buscador;
import com.dradero.util.BuscadorListener;
import com.dradero.util.XTabla;

import java.awt.event.KeyEvent;

/**
 * SAT catalog of payment forms (c_FormaPago).
 */
public class FormaPago extends XTabla {
	public Entero formaPagoNum = new Entero("000");
	public Texto formaPagoNom = new Texto(40);

	private Buscador buscador;
	private FormaPago formaPago;

	public FormaPago() {
		init(1);

		formaPagoNum.getComponent().addKeyListener(new BuscadorListener(KeyEvent.VK_F1) {
			@Override
			public void ejecutaBuscador(XCampo campoReturn) {
				// The lookup table is created on the first F1 and reused after that, while a new
				// Buscador is built on every press.
				if (formaPago == null)
					formaPago = new FormaPago();
				buscador = new Buscador(formaPago, "Clave", formaPago.formaPagoNum, "Descripción", formaPago.formaPagoNom);
				buscador.busca(campoReturn);
			}
		});
	}
}
