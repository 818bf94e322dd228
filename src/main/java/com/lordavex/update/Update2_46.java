/*
 * Reads fiscales record 1 and sets getUSA_TITULOS_EN_CONCEPTOS() to true only when fisReg equals
 * the string shown.
 */
package com.lordavex.update;

import com.dradero.cfdi.fd.Fiscales;
import com.lordavex.ConstantLordavex;

public class Update2_46 {

	public Update2_46() {
		Fiscales fiscales = new Fiscales();
		fiscales.fisNum.setDato(1);
		fiscales.leeRandom();
		
		if (fiscales.fisReg.getDato().equals("ABCD800101XX1")) {
			ConstantLordavex.getUSA_TITULOS_EN_CONCEPTOS().setValor(true);
		}
	
	}

}
