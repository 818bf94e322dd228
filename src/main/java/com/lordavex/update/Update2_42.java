/*
 * Rewrites Fref600 menu options 0, 1, 9, 10 and 12 in place. For each, it sets the key, reads with
 * leeRandom, changes the class (and the text for three of them), then saves with regraba.
 */
package com.lordavex.update;

import com.dradero.fd.MenuDet;

/**
 * Acutaliza a nuevas clases para cfdi 4.0
 *
 */
public class Update2_42 {

	/**
	 * All five steps share this one record object. Any field a step does not set keeps whatever
	 * value it holds after that step's leeRandom.
	 */
	private MenuDet menuDet;

	public Update2_42() {
		menuDet = new MenuDet();

		menuDet.men1Menu.setDato("Fref600");
		menuDet.men1Opc.setDato("0");
		menuDet.leeRandom();
		menuDet.men1Tex.setDato("Facturación Cfdi");
		menuDet.men1Class.setDato("Fref611v40");
		menuDet.regraba();

		menuDet.men1Menu.setDato("Fref600");
		menuDet.men1Opc.setDato("1");
		menuDet.leeRandom();
		menuDet.men1Tex.setDato("Factura de arrendamiento");
		menuDet.men1Class.setDato("Fref611eV40");
		menuDet.regraba();

		menuDet.men1Menu.setDato("Fref600");
		menuDet.men1Opc.setDato("9");
		menuDet.leeRandom();
		menuDet.men1Tex.setDato("Emisión de notas de crédito");
		menuDet.men1Class.setDato("Fref611cV40");
		menuDet.regraba();

		menuDet.men1Menu.setDato("Fref600");
		menuDet.men1Opc.setDato("10");
		menuDet.leeRandom();
		menuDet.men1Class.setDato("Fref771v40");
		menuDet.regraba();

		menuDet.men1Menu.setDato("Fref600");
		menuDet.men1Opc.setDato("12");
		menuDet.leeRandom();
		menuDet.men1Class.setDato("Porte001v40");
		menuDet.regraba();

	}

}
