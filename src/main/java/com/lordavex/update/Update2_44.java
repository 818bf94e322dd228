package com.lordavex.update;

import com.dradero.cfdi.cartaporte.fd.Estados;

/**
 * Actualiza la clave al estado para Ciudad de Mexico, anteriormente habia
 * ocupado la clave DIF pero lo correcto es CMX
 * 
 *
 */
public class Update2_44 {

	public Update2_44() {
		Estados estados = new Estados();
		// Only the estado with estCve 9 is read and changed.
		estados.estCve.setDato(9);
		estados.leeRandom();
		estados.estClave.setDato("CMX");
		estados.regraba();
	}

}
