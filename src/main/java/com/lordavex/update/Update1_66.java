package com.lordavex.update;

import com.dradero.util.Origen;

/**
 * Update a la version 1.66
 * Es para modificar las claves de las formas de pago, para que los métodos de pago sean las que indique el SAT
 */
public class Update1_66 {

	public Update1_66() {
		Origen origen = new Origen();

		// Order matters: 2 is cleared to 28 first, and 4 becomes 2 before 3 becomes 4; swapping
		// those two would send both to 2.
		origen.executeUpdate("UPDATE facmes SET facMetPag=28 WHERE facMetPag=2");//Cambio - a 28
		origen.executeUpdate("UPDATE facmes SET facMetPag=02 WHERE facMetPag=4");//Cheque
		origen.executeUpdate("UPDATE facmes SET facMetPag=04 WHERE facMetPag=3");//TC
		origen.executeUpdate("UPDATE facmes SET facMetPag=99 WHERE facMetPag=5");//Por definir
		origen.executeUpdate("UPDATE facmes SET facMetPag=03 WHERE facMetPag=6");//Transferencia
		origen.executeUpdate("UPDATE facmes SET facMetPag=03 WHERE facMetPag=7");//TD -> transferencia
		
		//Borrar la opcion Fref705 del menu
		origen.executeUpdate("DELETE FROM menuDet WHERE men1Class='Fref705'");
		
	}

}//fin de la clase
