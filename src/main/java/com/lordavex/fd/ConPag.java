/*
 * Describes a payment-condition record with a two-digit key and a description. F1 and F2 on the
 * key open searches over a lazily created second ConPag that list Id and Descripción, and F2
 * passes the description field to Buscador first.
 */
package com.lordavex.fd;

import com.dradero.campos.Area;
import com.dradero.campos.Entero;
import com.dradero.campos.XCampo;
import com.dradero.util.Buscador;
import com.dradero.util.BuscadorListener;
import com.dradero.util.XTabla;

import java.awt.event.KeyEvent;

public class ConPag extends XTabla {
	public Entero conPagCve 	= new Entero("00"); 
	public Area conPagDes 		= new Area(3,50,250); 
	private ConPag conPag;
	private Buscador buscador;
	private Buscador buscador1;

	
	public ConPag() {
		init(1);
		conPagCve.getComponent().addKeyListener(new BuscadorListener(KeyEvent.VK_F1) {
			@Override
			public void ejecutaBuscador(XCampo campoReturn) {
				// The helper is built once and shared by both keys.
				if (conPag==null) conPag = new ConPag();
				buscador = new Buscador(conPag,"Id",conPag.conPagCve,"Descripción",conPag.conPagDes);
				buscador.busca(campoReturn);
			}
		});
		conPagCve.getComponent().addKeyListener(new BuscadorListener(KeyEvent.VK_F2) {
			@Override
			public void ejecutaBuscador(XCampo campoReturn) {
				if (conPag==null) conPag = new ConPag();
				buscador1 = new Buscador(conPag.conPagDes,conPag,"Id",conPag.conPagCve,"Descripción",conPag.conPagDes);
				buscador1.busca(campoReturn);
			}
		});
	}

	
}
