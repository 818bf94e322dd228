package com.lordavex.update;

import com.dradero.fd.Config;
import com.dradero.util.LecturaSecuencial;
import com.dradero.util.Origen;
import com.lordavex.fd.Facmes1;

/**
 * Update a la version 1.62
 * La tabla facmes1, campo fac1Canti, se requiere de tipo decimal (7,3)
 */
public class Update1_62 {
    private Facmes1 facmes1 = new Facmes1();
	private Config config = new Config();
	private Origen origen = new Origen();

	/**
	 * The column is widened by copying into fac1Canti1, dropping fac1Canti and renaming, so the
	 * values must be copied before the drop.
	 */
	public Update1_62() {
        //NO OLVIDAR MANDAR LA SENTENCIA PARA ALTERAR LA TABLA
        origen.executeUpdate("ALTER TABLE facmes1 ADD COLUMN fac1Canti1 decimal(7,3) not null default 0");

        //SE DEFINE LA LECTURA DE LAS FACTURAS
        new LecturaSecuencial(facmes1, "", facmes1.fac1Canti){
            @Override
            public void subLectura() {
                // Each invoice line read is copied into fac1Canti1, matched by series and invoice
                // number.
                System.out.println("NUM:" + facmes1.fac1NoFac);
                //EJECUTAR EL UPDATE
                origen.executeUpdate("UPDATE facmes1 SET fac1Canti1=fac1Canti WHERE fac1Serie='" + facmes1.fac1Serie + "' AND fac1NoFac=" + facmes1.fac1NoFac);
                System.out.println("UPDATE facmes1 SET fac1Canti1=" + facmes1.fac1Canti.getDato().trim() + " WHERE fac1Serie='" + facmes1.fac1Serie + "' AND fac1NoFac=" + facmes1.fac1NoFac);
            }
        };
        System.out.println("FIN");
        // Drop and rename come after the read loop so the quantities already sit in fac1Canti1.
        origen.executeUpdate("ALTER TABLE facmes1 DROP COLUMN fac1Canti");
        //CAMBIAR EL NOMBRE DE LA COLUMNA

        origen.executeUpdate("RENAME COLUMN facmes1.fac1Canti1 TO fac1Canti");
    }
}
