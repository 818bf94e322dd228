package com.dradero.cfdi.ventas;

import com.dradero.cfdi.AbstractTxt;
import com.dradero.cfdi.CampoXML;

import java.util.ArrayList;

/**
 * Flat holder for one pago20:DoctoRelacionado of a payment, with its document-level taxes.
 */
public class PagoTxt1v40 extends AbstractTxt {
	public CampoXML	IdDocumento=new CampoXML(true);
	public CampoXML	Serie=new CampoXML(false);
	public CampoXML	Folio=new CampoXML(false);
	public CampoXML	MonedaDR=new CampoXML(true);
	public CampoXML	EquivalenciaDR=new CampoXML(false);
	public CampoXML	NumParcialidad=new CampoXML(true);
	public CampoXML	ImpSaldoAnt=new CampoXML(true,2);
	public CampoXML	ImpPagado=new CampoXML(true,2);
	public CampoXML	ImpSaldoInsoluto=new CampoXML(true,2);
	public CampoXML	ObjetoImpDR=new CampoXML(true);
//	parent ImpuestosDR; when both lists are empty no ImpuestosDR element is written
	public ArrayList<ImpuestoPago> RetencionesDR = new ArrayList<>();
	public ArrayList<ImpuestoPago> TrasladosDR = new ArrayList<>();
public PagoTxt1v40() {
	poneNombres();
}

}
