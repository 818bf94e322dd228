package com.dradero.predial.fd;

import com.dradero.campos.Area;
import com.dradero.campos.Entero;
import com.dradero.campos.Numero;
import com.dradero.campos.Texto;
import com.dradero.campos.XCampo;
import com.dradero.util.Buscador;
import com.dradero.util.BuscadorListener;
import com.dradero.util.XTabla;

import java.awt.event.KeyEvent;

/**
 * Property catalog for lease invoices: predial account number and SAT product key.
 */
public class Predial extends XTabla {
	public Entero predNum = new Entero("00");
	public Texto predDesc = new Texto(60);
	public Texto predNumPre = new Texto(30);
	public Entero predCveSAT = new Entero("00000000");
	// Columns of the earlier table, named only by Update1_83, Update_005 and Update_007
	public Area predDescr = new Area(3, 60, 180);
	public Numero predPrecio = new Numero("###,##0.00");

	private Buscador buscador;
	private Predial predial;

	public Predial() {
		init(1);

		predNum.getComponent().addKeyListener(new BuscadorListener(KeyEvent.VK_F1) {
			@Override
			public void ejecutaBuscador(XCampo campoReturn) {
				if (predial == null)
					predial = new Predial();
				buscador = new Buscador(predial, "Clave", predial.predNum, "Descripción", predial.predDesc, "Cuenta predial", predial.predNumPre);
				buscador.busca(campoReturn);
			}
		});
	}
}
