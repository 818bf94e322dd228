package com.lordavex.temp;

import com.dradero.util.Origen;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Para verificar los datos de la base derby en cuanto al ordenamiento se refiere.
 * Los campos alfabéticos se ordenan de acuerdo a como lo especifique el territorio
 */
public class Temp_derby {

	/**
	 * Prints the collation and territory database properties, which decide how text columns sort;
	 * a failing query is only logged.
	 */
	public Temp_derby(){
		Origen origen = new Origen();

		ResultSet rs = origen.executeQuery("VALUES SYSCS_UTIL.SYSCS_GET_DATABASE_PROPERTY('derby.database.collation')");
		try {
			if(rs.next())
				System.out.println("Collation: " + rs.getString(1));

			// rs is reused for the second query, and each line prints only when a row comes back.
			rs = origen.executeQuery("VALUES SYSCS_UTIL.SYSCS_GET_DATABASE_PROPERTY('derby.database.territory')");
			if(rs.next())
				System.out.println("Territory: " + rs.getString(1));

		} catch (SQLException ex) {
			Logger.getLogger(Temp_derby.class.getName()).log(Level.SEVERE, null, ex);
		}

	}
	
	
}//FIN DE LA CLASE
