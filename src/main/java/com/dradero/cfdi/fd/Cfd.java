/*
 * Table record keyed by series and folio: cfdLLa joins the one-letter uppercase cfdSer with the
 * six-digit cfdFol. The other fields hold short texts, a text of up to 10000 characters, binary
 * XML content and several integer codes.
 */
package com.dradero.cfdi.fd;

import com.dradero.campos.Binario;
import com.dradero.campos.Entero;
import com.dradero.campos.Redefines;
import com.dradero.campos.Texto;
import com.dradero.campos.TextoMay;
import com.dradero.util.XTabla;

public class Cfd extends XTabla {
	public TextoMay cfdSer = new TextoMay(1);
	public Entero cfdFol = new Entero("000000");

	public Redefines cfdLLa = new Redefines(cfdSer, cfdFol);

	public Texto cfdSerSello = new Texto(20);
	public Texto cfdSelloV2 = new Texto(300);
	public Texto cfdNumApr = new Texto(10);
	public Entero cfdAnoApr = new Entero("0000");
	public Texto cfdCadenaV2 = new Texto(10000);
	public Binario cfdXMLv2 = new Binario();
	public Entero cfdCode = new Entero("00000");
	public Entero cfdRecu = new Entero("0");
	public Entero cfdVersion = new Entero("0");

	public Cfd() {
		init(2);
	}
}
