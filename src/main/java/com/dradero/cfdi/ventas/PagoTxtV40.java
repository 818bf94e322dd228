/*
 * Holds one payment's data for the version 4.0 payment complement: the payment header, its totals,
 * its bank details, its related documents and its payment-level withheld and transferred taxes.
 * PagosComplementoV40 reads these public fields to build both the cadena and the XML.
 */
package com.dradero.cfdi.ventas;

import com.dradero.cfdi.AbstractTxt;
import com.dradero.cfdi.CampoXML;

import java.util.ArrayList;

public class PagoTxtV40 extends AbstractTxt {
	public CampoXML	FechaPago=new CampoXML(true);
	public CampoXML	FormaDePagoP=new CampoXML(true);
	public CampoXML	MonedaP=new CampoXML(true);
	public CampoXML			TipoCambioP=new CampoXML(false);
//	parent Pagos.Totales
	public CampoXML	MontoTotalPagos=new CampoXML(true,2);
	public CampoXML	TotalRetencionesIVA=new CampoXML(true,2);
	public CampoXML	TotalTrasladosBaseIVA16=new CampoXML(true,2);
	public CampoXML	TotalTrasladosImpuestoIVA16=new CampoXML(true,2);
	public CampoXML	TotalRetencionesISR=new CampoXML(true,2);
	public CampoXML	TotalTrasladosBaseIVA0=new CampoXML(true,2);
	public CampoXML	TotalTrasladosImpuestoIVA0=new CampoXML(true,2);
	public CampoXML	TotalTrasladosBaseIVAExento=new CampoXML(true,2);
		public CampoXML	Monto=new CampoXML(true);
		public CampoXML	NumOperacion=new CampoXML(false);
		public CampoXML	RfcEmisorCtaOrd=new CampoXML(false);
		public CampoXML	NomBancoOrdExt=new CampoXML(false);
		public CampoXML	CtaOrdenante=new CampoXML(false);
		public CampoXML	RfcEmisorCtaBen=new CampoXML(false);
		public CampoXML	CtaBeneficiario=new CampoXML(false);
//		parent pago
	public ArrayList<PagoTxt1v40> pagoTxt1s =new ArrayList<>();
	public ArrayList<ImpuestoPagoP> RetencionesP = new ArrayList<>();
	public ArrayList<ImpuestoPagoP> TrasladosP = new ArrayList<>();
/**
 * Java runs all the field initializers above before this body, so every CampoXML already exists
 * when poneNombres() is called.
 */
public PagoTxtV40() {
	poneNombres();
}
	  
}
