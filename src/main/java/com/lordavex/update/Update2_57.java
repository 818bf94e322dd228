/*
 * Creates the table Entidades maps to, then uses graba to insert 38 rows numbered 1 through 38,
 * each with the code listed.
 */
package com.lordavex.update;

import com.dradero.cfdi.ine.fd.Entidades;
import com.dradero.util.InstallTablas;

public class Update2_57 {
	private Entidades entidades;
	
	public Update2_57() {
		entidades = new Entidades();
		InstallTablas it = new InstallTablas();
		it.crea(entidades);
		
		graba(1, "AGU");
		graba(2, "BCN");
		graba(3, "BCS");
		graba(4, "CAM");
		graba(5, "CHP");
		graba(6, "CHH");
		graba(7, "COA");
		graba(8, "COL");
		graba(9, "CR1");
		graba(10, "CR2");
		graba(11, "CR3");
		graba(12, "CR4");
		graba(13, "CR5");
		graba(14, "DIF");
		graba(15, "DUR");
		graba(16, "GUA");
		graba(17, "GRO");
		graba(18, "HID");
		graba(19, "JAL");
		graba(20, "MEX");
		graba(21, "MIC");
		graba(22, "MOR");
		graba(23, "NAC");
		graba(24, "NAY");
		graba(25, "NLE");
		graba(26, "OAX");
		graba(27, "PUE");
		graba(28, "QUE");
		graba(29, "ROO");
		graba(30, "SLP");
		graba(31, "SIN");
		graba(32, "SON");
		graba(33, "TAB");
		graba(34, "TAM");
		graba(35, "TLA");
		graba(36, "VER");
		graba(37, "YUC");
		graba(38, "ZAC");
	}

	/**
	 * Both fields are set on the shared entidades object before each insert, so no value carries
	 * over from the previous row. The table must already exist, which the crea call above ensures.
	 */
	private void graba(int entNum, String entNom) {
		entidades.entNum.setDato(entNum);
		entidades.entNom.setDato(entNom);
		entidades.insert();
	}

}
