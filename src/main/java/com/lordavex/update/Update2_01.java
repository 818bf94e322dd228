package com.lordavex.update;

import com.dradero.cfdi.fd.Fiscales;
import com.lordavex.ConstantLordavex;

/**
 * Para activar las constantes de factura en inglés y separador de conceptos según el rfc
 */
public class Update2_01 {
	public Update2_01() {
		Fiscales fiscales = new Fiscales();
		fiscales.fisNum.setDato(1);
		fiscales.leeRandom();
		// For either RFC both constants are switched on together; any other RFC leaves them
		// unchanged.
		if(fiscales.fisReg.getDato().equals("LAU140509JE8") || fiscales.fisReg.getDato().equals("TCM970625MB1")){
			ConstantLordavex.getUSA_FACTURA_EN_INGLES()
					.setValor(true);
			ConstantLordavex.getUSA_SEPARADOR_CONCEPTOS()
					.setValor(true);
					
			
		}
	}

}//fin de la clase
