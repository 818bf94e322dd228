/*
 * Recreates a company left at version 16 with three invoices whose amounts are all zero. Each
 * invoice is paired with a cfd row holding a stored XML from the test resources and a cfdVersion
 * of 0, 3 or 4. After Derby is shut down the program is started, and it must bring the version to
 * 21 and refill the amounts. The rows are read back as one string ordered by folio, so a single
 * assertion covers all three.
 */
package com.lordavex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dradero.util.UnZip;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.jupiter.api.Test;

/**
 * Update_017 on a company left at version 16: the documents whose amounts were lost (zero) take
 * them back from their stored XML, each read by the reader of its version: LeeXML_TEMP (3.2, IVA at
 * 16% and at 0%), LeeXMLv331_TEMP (3.3) and LeeXMLv40_TEMP (4.0, with an ISR retention).
 */
class LecturaDeCfdiGuardadosTest {

    @Test
    void losImportesPerdidosSeLeenDelXmlDeCadaVersion() throws Exception {
        Programa.preparaCarpeta();
        new UnZip(Init.class.getResourceAsStream("/com/lordavex/install/datos.zip"), "datos/lordavex");
        try (Connection c = DriverManager.getConnection("jdbc:derby:datos/lordavex")) {
            c.createStatement().executeUpdate("UPDATE version SET verVer=16");
            // Each row is series, folio, the cfdVersion stored with the XML, and the resource name
            // under /cfdi/.
            Object[][] docs = {{"C", 32, 0, "v32.xml"}, {"B", 33, 3, "v33.xml"}, {"D", 40, 4, "v40.xml"}};
            for (Object[] d : docs) {
                PreparedStatement fac = c.prepareStatement("INSERT INTO facmes (facSerie, facNumFac, facNumCte, facFecha, facImpBto, "
                        + "facImpIva, facImpFac, facIvaRet, facIsrRet, facSt, facTpoDocto) VALUES (?, ?, 2, '2021-06-15', 0, 0, 0, 0, 0, 0, 0)");
                fac.setString(1, (String) d[0]);
                fac.setInt(2, (Integer) d[1]);
                fac.executeUpdate();
                PreparedStatement cfd = c.prepareStatement("INSERT INTO cfd (cfdSer, cfdFol, cfdXMLv2, cfdVersion) VALUES (?, ?, ?, ?)");
                cfd.setString(1, (String) d[0]);
                cfd.setInt(2, (Integer) d[1]);
                cfd.setBytes(3, getClass().getResourceAsStream("/cfdi/" + d[3]).readAllBytes());
                cfd.setInt(4, (Integer) d[2]);
                cfd.executeUpdate();
            }
        }
        // The embedded database is shut down here so the program's start opens it itself.
        try {
            DriverManager.getConnection("jdbc:derby:datos/lordavex;shutdown=true");
        } catch (SQLException cerrada) {
            // Derby answers a shutdown with an exception
        }

        Programa.inicia();

        assertEquals(21, Programa.entero("SELECT verVer FROM version"));
        // Each block is series, subtotal, IVA, total, ISR retention and IVA retention, in that
        // order; for D, 1000.00 + 160.00 - 100.00 = 1060.00.
        assertEquals("C 100.50 16.08 116.58 0.00 0.00|B 300.00 32.00 329.00 0.00 0.00|D 1000.00 160.00 1060.00 100.00 0.00|", importes());
    }

    private static String importes() throws SQLException {
        ResultSet rs = new com.dradero.util.Origen(true).executeQuery(
                "SELECT facSerie, facImpBto, facImpIva, facImpFac, facIsrRet, facIvaRet FROM facmes ORDER BY facNumFac");
        StringBuilder sb = new StringBuilder();
        while (rs.next()) {
            sb.append(rs.getString(1).trim());
            for (int i = 2; i <= 6; i++) {
                // setScale(2) without a rounding mode pads 100.5 to 100.50, but it throws if a
                // stored amount has nonzero digits past the second decimal.
                sb.append(' ').append(rs.getBigDecimal(i).setScale(2));
            }
            sb.append('|');
        }
        return sb.toString();
    }
}
