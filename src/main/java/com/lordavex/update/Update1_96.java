/*
 * Renames the Fref134 menu entry to cover taxes and withholdings. It then reads fiscal record 1
 * and, when fisReg matches either listed code, turns on the local taxes constant.
 */
package com.lordavex.update;

import com.dradero.cfdi.fd.Fiscales;
import com.dradero.util.Origen;
import com.lordavex.ConstantLordavex;

/**
 * Para agregar la constante de impuestos locales
 */
public class Update1_96 {
	public Update1_96() {
		Origen origen = new Origen();
		origen.executeUpdate("UPDATE menudet SET men1Tex='Catálogo de impuestos y retenciones' WHERE men1Class='Fref134'");

		Fiscales fiscales = new Fiscales();
		// Setting the key before leeRandom makes the read fetch record 1.
		fiscales.fisNum.setDato(1);
		fiscales.leeRandom();
		if(fiscales.fisReg.getDato().equals("CCI950407K74") || fiscales.fisReg.getDato().equals("TCM970625MB1")){
			ConstantLordavex.getUSA_IMPUESTOS_LOCALES()
				.setValor(true);
		}
		
	}

}//fin de la clase
