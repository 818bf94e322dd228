/*
 * Adds a single cliTel column to clientes and renames cliFisNum and cliMetPag. It then reads every
 * client row, joins cliLad, cliTel1 and cliTel2 with spaces and stores the result with a direct
 * UPDATE. The three old columns are dropped only after the read loop ends.
 */
package com.lordavex.update;

import com.dradero.util.InstallTablas;
import com.dradero.util.LecturaSecuencialSQL;
import com.dradero.util.Origen;
import com.lordavex.fd.Clientes;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Agrega telefono en una columna unica cliTel en los clientes,
 * juntando cliLad, cliTel1 y cliTel2
 */
public class Update_011 {

    /**
     * Kept as a field so the anonymous reader can send its UPDATE statements through the same
     * Origen object.
     */
    private Origen origen = new Origen();
    
    public Update_011() {
        InstallTablas install = new InstallTablas();
        Clientes  reg = new Clientes();
        install.creaCampo(reg.cliTel);
        //Cambia nombre de columna
        origen.executeUpdate("RENAME COLUMN clientes.cliFisNum TO cliRegimen");
        origen.executeUpdate("RENAME COLUMN clientes.cliMetPag TO cliFormaPag");
        
        new LecturaSecuencialSQL("SELECT * FROM clientes"){
            @Override
            public void subLectura(ResultSet resul) throws SQLException {
                int cliNum     = resul.getInt("cliNum");
                String cliLad  = resul.getString("cliLad");
                String cliTel1 = resul.getString("cliTel1");
                String cliTel2 = resul.getString("cliTel2");
                String cliTel  =cliLad+" "+cliTel1+" "+cliTel2;
                        
                // Trimming removes the outer spaces, so an all-blank result becomes empty and no
                // UPDATE is sent for it.
                cliTel=cliTel.trim();

                if (!cliTel.equals("")) {
                    // Doubling single quotes keeps the phone text inside its SQL string literal.
                    origen.executeUpdate("UPDATE clientes SET cliTel='"+cliTel.replace("'", "''")+"' WHERE cliNum="+cliNum);
                }
            }

            @Override
            public void alTerminar() {
            }

            @Override
            public void onErrorSql(SQLException error) {
            }
        };
        origen.executeUpdate("ALTER TABLE clientes DROP COLUMN cliLad");
        origen.executeUpdate("ALTER TABLE clientes DROP COLUMN cliTel1");
        origen.executeUpdate("ALTER TABLE clientes DROP COLUMN cliTel2");
    }
}
