package com.lordavex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dradero.util.Inicio;
import com.dradero.util.Origen;
import com.dradero.util.UnZip;

import com.lordavex.update.Update1_62;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.junit.jupiter.api.Test;

/** A start on a folder that already has the company: the database is kept and brought up to date; the 1.62 step on invoice lines. */
class SegundoInicioTest {

    @Test
    void abreLaMismaBaseYAplicaLasActualizaciones() throws Exception {
        Programa.preparaCarpeta();
        // a company left by an earlier start at version 20, with one client of its own
        new UnZip(Init.class.getResourceAsStream("/com/lordavex/install/datos.zip"), "datos/lordavex");
        try (Connection c = DriverManager.getConnection("jdbc:derby:datos/lordavex")) {
            c.createStatement().executeUpdate("UPDATE version SET verVer=20");
            c.createStatement().executeUpdate("INSERT INTO clientes (cliNum, cliNom) VALUES (7, 'CLIENTE PREVIO')");
        }
        try {
            DriverManager.getConnection("jdbc:derby:datos/lordavex;shutdown=true");
        } catch (SQLException cerrada) {
            // Derby answers a shutdown with an exception
        }

        Programa.inicia();

        assertEquals(21, Programa.entero("SELECT verVer FROM version"));
        assertEquals(1, Programa.entero("SELECT COUNT(*) FROM clientes WHERE cliNom='CLIENTE PREVIO'"));
        assertEquals("Menú de inicio", Inicio.tabbedMenus.getTitleAt(0));

        // the 1.62 step keeps each line's own quantity while it changes the column
        Origen origen = new Origen(true);
        origen.executeUpdate("INSERT INTO facmes1 (fac1Serie, fac1NoFac, fac1ArtCon, fac1Canti) VALUES ('A', 9, 0, 5), ('A', 9, 1, 1500)");
        new Update1_62();
        assertEquals(5, Programa.entero("SELECT fac1Canti FROM facmes1 WHERE fac1NoFac=9 AND fac1ArtCon=0"));
        assertEquals(1500, Programa.entero("SELECT fac1Canti FROM facmes1 WHERE fac1NoFac=9 AND fac1ArtCon=1"));
    }
}
