package com.lordavex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dradero.util.UnZip;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.junit.jupiter.api.Test;

/** MigraToMysql, run in console mode on a Derby company, copies its rows into the MySQL tables. */
class MigraToMysqlTest {

    @Test
    void copiaLaEmpresaDeDerbyAMySql() throws Exception {
        Programa.preparaCarpeta();
        MariaDb.baseNueva("lordavex_migra");
        MariaDb.conf("lordavex_migra", "CONSOLA=SI");
        MariaDb.lanza("install");
        // a Derby company with a name, a client and a cancellation sent at a time of its own
        new UnZip(Init.class.getResourceAsStream("/com/lordavex/install/datos.zip"), "datos/lordavex");
        try (Connection c = DriverManager.getConnection("jdbc:derby:datos/lordavex")) {
            c.createStatement().executeUpdate("UPDATE empresa SET empNom='EMPRESA DE DERBY' WHERE empNum=1");
            c.createStatement().executeUpdate("INSERT INTO clientes (cliNum, cliNom, cliReg) VALUES (7, 'CLIENTE DE DERBY', 'CUPU800825569')");
            c.createStatement().executeUpdate("INSERT INTO faccan (fcanSer, fcanFol, fcanEnvio) VALUES ('A', 1, '2024-05-10 13:45:10')");
        }
        try {
            DriverManager.getConnection("jdbc:derby:datos/lordavex;shutdown=true");
        } catch (SQLException cerrada) {
            // Derby answers a shutdown with an exception
        }

        Files.writeString(Path.of("sucursal.conf"), "TIPO_DB=derby\nCLIENT_HOST=NULL\nCONSOLA=SI\n"
                + "PROG_INI=com.lordavex.MigraToMysql\nDATABASE=lordavex_migra\nPASSWORD=lordavex\n");
        MariaDb.lanza();

        assertEquals("CUPU800825569", MariaDb.dato("lordavex_migra", "SELECT cliReg FROM clientes WHERE cliNum=7"));
        assertEquals("EMPRESA DE DERBY", MariaDb.dato("lordavex_migra", "SELECT empNom FROM empresa WHERE empNum=1"));
        assertEquals("1", MariaDb.dato("lordavex_migra", "SELECT COUNT(*) FROM empresa"));
        assertEquals("2024-05-10 13:45:10", MariaDb.dato("lordavex_migra", "SELECT fcanEnvio FROM faccan WHERE fcanFol=1"));
    }
}
