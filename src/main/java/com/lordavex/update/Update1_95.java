package com.lordavex.update;

import com.dradero.cfdi.fd.Fiscales;
import com.dradero.cfdi.ventas.fd.Impuestos;
import com.dradero.util.InstallTablas;
import com.lordavex.ConstantLordavex;

public class Update1_95 {
	public Update1_95() {
		//RETENCION DE SEGURIDAD SOCIAL
		Impuestos impuestos = new Impuestos();
		InstallTablas installTablas = new InstallTablas();
		installTablas.creaCampo(impuestos.impuIvaAnt);
		
		//Para datos fiscales: buscar el primer registro y ver si se requiere activar la constante
		Fiscales fiscales = new Fiscales();
		// Fiscal record 1 decides which tax settings below apply.
		fiscales.fisNum.setDato(1);
		fiscales.leeRandom();
		//Para marcar el impuesto de SS
		if(fiscales.fisReg.getDato().equals("CCI950407K74") || fiscales.fisReg.getDato().equals("TCM970625MB1")){
			impuestos.impuNum.setDato(1);
			// Tax 1 gets the impuIvaAnt flag when it exists; otherwise it is created as a 5%
			// social security retention with the flag set.
			if(impuestos.leeRandom()){
				impuestos.impuIvaAnt.setDato(1);
				impuestos.regraba();
			}else{
				impuestos.impuNom.setDato("RETENCION SEGURIDAD SOCIAL 5%");
				impuestos.impuTasa.setDato(5);
				impuestos.impuIvaAnt.setDato(1);
				impuestos.insert();
			}
		}
		
		if(fiscales.fisReg.getDato().equals("LAU140509JE8")){
			//Activar la constante
			ConstantLordavex.getUSA_SEPARADOR_CONCEPTOS()
					.setValor(true);
		
			
		}
		
	}
}//fin de la clase
