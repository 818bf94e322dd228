package com.dradero.cfdi.ventas;

import com.dradero.cfdi.AbstractTxt;
import com.dradero.cfdi.CampoXML;

/**
 * One TrasladoP or RetencionP of a payment. A RetencionP uses only ImpuestoP and ImporteP; an
 * Exento TrasladoP has no TasaOCuotaP or ImporteP.
 */
public class ImpuestoPagoP extends AbstractTxt {
	public CampoXML	BaseP=new CampoXML(true,2);
	public CampoXML	ImpuestoP=new CampoXML(true);
	public CampoXML	TipoFactorP=new CampoXML(true);
	public CampoXML	TasaOCuotaP=new CampoXML(false);
	public CampoXML	ImporteP=new CampoXML(false,2);
public ImpuestoPagoP() {
	poneNombres();
}

}
