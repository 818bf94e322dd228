/*
 * Merges the three description columns of predial into a single predDescr column. It adds the new
 * column, walks every row with a raw SELECT, joins the non-empty parts with newlines and rewrites
 * each record. The old columns are dropped last because the read loop still needs them until it
 * ends.
 */
package com.lordavex.update;

import com.dradero.predial.fd.Predial;
import com.dradero.util.InstallTablas;
import com.dradero.util.LecturaSecuencialSQL;
import com.dradero.util.Origen;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Junta predDescr_0, predDescr_1 y predDescr_2 en un solo campo predDescr
 */
@SuppressWarnings(value = {"empty-statement"})
public class Update_005 {

    private Predial   predial = new Predial();
    
    public Update_005() {
        //crea el campo predDescr
        InstallTablas install = new InstallTablas();
        install.creaCampo(predial.predDescr);
        //junta los 3 campos para  hacer una sola entrada
        new LecturaSecuencialSQL("SELECT * FROM predial"){
            @Override
            public void alTerminar() {
            }

            @Override
            public void onErrorSql(SQLException error) {
            }

            @Override
            public void subLectura(ResultSet resul) throws SQLException {
                // Example: the parts "Lote 5", null and "Mz 2" give "Lote 5\nMz 2"; a null or
                // empty later part adds nothing.
                String tmp0 = resul.getString("predDescr_0");
                if (tmp0 == null) tmp0 = "";
                String tmp1 = resul.getString("predDescr_1");
                if (tmp1 != null && !tmp1.equals("")) tmp0+="\n"+tmp1;                 
                String tmp2 = resul.getString("predDescr_2");
                if (tmp2 != null && !tmp2.equals("")) tmp0+="\n"+tmp2;
                // Setting the record's predNum from the row and reading it by key positions
                // regraba on that same row before the merged text replaces predDescr.
                predial.predNum.setDato(resul);
                predial.leeRandom(predial.predDescr);
                predial.predDescr.setDato(tmp0);
                predial.regraba();
            }
        };
        //borra los 3 campos
        Origen myConn = new Origen();
        myConn.executeUpdate("ALTER TABLE predial DROP COLUMN predDescr_0");
        myConn.executeUpdate("ALTER TABLE predial DROP COLUMN predDescr_1");
        myConn.executeUpdate("ALTER TABLE predial DROP COLUMN predDescr_2");
    }
    
}
