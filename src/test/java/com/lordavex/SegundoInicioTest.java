package com.lordavex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dradero.util.Inicio;
import com.dradero.util.UnZip;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.junit.jupiter.api.Test;

/** A start on a folder that already has the company: the database is kept and brought up to date. */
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
    }
}
