/*
 * Describes an invoice line record with series, invoice number, line counter, article, quantity,
 * prices, four discounts, description, unit and VAT indicator, then calls init(3).
 */
package com.lordavex.fd;

import com.dradero.campos.Area;
import com.dradero.campos.Entero;
import com.dradero.campos.Numero;
import com.dradero.campos.TextoMay;
import com.dradero.util.XTabla;

public class Facmes1 extends XTabla {
	public TextoMay fac1Serie 	= new TextoMay(1);
	public Entero fac1NoFac 	= new Entero("000000");
	public Entero fac1ArtCon 	= new Entero("000");
	public Entero fac1Artic 	= new Entero("000000");
	public Numero fac1Canti		= new Numero("##,##0.000");
	public Numero fac1PreVe		= new Numero("##,###,##0.0000");
	public Numero fac1PreNet	= new Numero("##,###,##0.0000");
	/**
	 * occurs(4) yields four discount fields that share the one-decimal pattern.
	 */
	public Numero[] fac1Desct	= new Numero("#0.0").occurs(4);
	public Area fac1Descr		= new Area(3,80,1000);
	public Entero fac1Unidad	= new Entero("000");
	public Entero fac1IndIva	= new Entero("0");

	public Facmes1() {
		init(3);
	}
}
