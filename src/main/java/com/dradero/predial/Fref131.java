/*
 * Catalog screen for properties in the Predial table, with fields for key, reference description,
 * property tax account and SAT key. The SAT key starts from a fixed code both on a new entry and
 * on a read record.
 */
package com.dradero.predial;

import com.dradero.predial.fd.Predial;
import com.dradero.util.ABCPanel;

public class Fref131 extends ABCPanel{
	private Predial predial=new Predial();
	public Fref131() {
		setTabla(predial);
		setName("Catálogo de Predios");
		avanceDeLinea(1);
		tabulacion(1,8);
		predial.predDesc.setMensaje("  La descripción es solo de referencia, no se imprime en factura");
		agregaEnc("Clave",predial.predNum);
		agregar("Descripción",predial.predDesc);
		agregar("Cuenta predial",predial.predNumPre,"  Dato indispensable para la factura");
		
		avanceDeLinea(1);
		agregar("","La descripción sirve de referencia para identificar el predio que será facturando, no se imprime en factura");
		
		agregar("Clave SAT",predial.predCveSAT);
	}
	
	@Override
	public void inicializa(){
		super.inicializa();
		predial.predCveSAT.setDato("80131500");
	}
	@Override
	public boolean leeRandom(){
		if(super.leeRandom()){
			if(predial.predCveSAT.isInicializado())
				predial.predCveSAT.setDato("80131500");
				
			return true;
		}else{
			return false;
		}
		
	}
	
}
