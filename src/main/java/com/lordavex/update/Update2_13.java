package com.lordavex.update;

import com.dradero.cfdi.fd.Fiscales;
import com.lordavex.ConstantLordavex;

/**
 * Para llenar la constante de títulos en conceptos según el rfc
 */
public class Update2_13 {
	public Update2_13() {
		Fiscales fiscales = new Fiscales();
		fiscales.fisNum.setDato(1);
		fiscales.leeRandom();
		// Only fiscal record 1 is checked; other RFCs leave the concept titles constant untouched.
		if(fiscales.fisReg.getDato().equals("LAU140509JE8") || fiscales.fisReg.getDato().equals("TCM970625MB1")){
			ConstantLordavex.getUSA_TITULOS_EN_CONCEPTOS()
					.setValor(true);
			
		}
		
	}
	
}
