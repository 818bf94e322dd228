package com.dradero.cfdi.ventas;

import com.dradero.cfdi.AbstractTxt;
import com.dradero.cfdi.CampoXML;

/**
 * One TrasladoDR or RetencionDR of a related document. TasaOCuotaDR and ImporteDR are optional
 * because an Exento transfer carries neither.
 */
public class ImpuestoPago extends AbstractTxt {
	public CampoXML	BaseDR=new CampoXML(true,2);
	public CampoXML	ImpuestoDR=new CampoXML(true);
	public CampoXML	TipoFactorDR=new CampoXML(true);
	public CampoXML	TasaOCuotaDR=new CampoXML(false);
	public CampoXML	ImporteDR=new CampoXML(false,2);
public ImpuestoPago() {
	poneNombres();
}

}
