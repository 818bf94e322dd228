package com.lordavex.update;

import com.dradero.cfdi.fd.Fiscales;
import com.lordavex.ConstantLordavex;

/**
 * Para darle la opción de que los productos y servicios se impriman a 2 renglones,
 * Busca el rfc y, si corresponde, se asigna a la constante para el separador de conceptos
 */
public class Update1_94 {

	public Update1_94() {

		Fiscales fiscales = new Fiscales();
		// Reads the fiscal record without setting fisNum; only one specific RFC turns the
		// separator constant on.
		fiscales.leeRandom();
		if(fiscales.fisReg.getDato().equals("LAU140509JE8")){
			//Activar la constante
			ConstantLordavex.getUSA_SEPARADOR_CONCEPTOS()
					.setValor(true);
		}
	}

}//fin de la clase
