package com.lordavex.update;

import com.dradero.fd.MenuDet;

/**
 * Agrega cambios al menu: actualiza el estado de una opcion y borra otras
 * 
 *
 */
public class Update2_43 {
	private MenuDet menuDet;

	public Update2_43() {
		menuDet = new MenuDet();

		menuDet.men1Menu.setDato("Fref600");
		menuDet.men1Opc.setDato("2");
		menuDet.leeRandom();
		// Option 2 of Fref600 gets status 1.
		menuDet.men1Sta.setDato("1");
		menuDet.regraba();
		
		// borrar opciones de menu
		menuDet.men1Menu.setDato("Fref600");
		// Options 13 to 17 came from Update2_25 to Update2_31; their classes now sit at options 0,
		// 1, 9, 10 and 12.
		menuDet.men1Opc.setDato("13");
		menuDet.borra();
		menuDet.men1Menu.setDato("Fref600");
		menuDet.men1Opc.setDato("14");
		menuDet.borra();
		menuDet.men1Menu.setDato("Fref600");
		menuDet.men1Opc.setDato("15");
		menuDet.borra();
		menuDet.men1Menu.setDato("Fref600");
		menuDet.men1Opc.setDato("16");
		menuDet.borra();
		menuDet.men1Menu.setDato("Fref600");
		menuDet.men1Opc.setDato("17");
		menuDet.borra();
	}

}
