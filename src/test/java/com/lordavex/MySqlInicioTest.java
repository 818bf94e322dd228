package com.lordavex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.dradero.util.Inicio;
import com.dradero.util.Origen;

import java.io.File;

import org.junit.jupiter.api.Test;

/** MySQL mode: a normal start on a database made by "install" opens the main menu on it. */
class MySqlInicioTest {

    @Test
    void abreElMenuPrincipalSobreMySql() throws Exception {
        Programa.preparaCarpeta();
        MariaDb.baseNueva("lordavex_inicio");
        // the installer, run without a screen: it ends at its closing message
        MariaDb.conf("lordavex_inicio", "CONSOLA=SI");
        MariaDb.lanza("install");
        try (java.sql.Connection c = MariaDb.conecta("lordavex_inicio")) {
            c.createStatement().executeUpdate("UPDATE empresa SET empNom='EMPRESA EN MARIADB' WHERE empNum=1");
        }

        MariaDb.conf("lordavex_inicio");
        Programa.inicia();

        assertEquals(Origen.DRIVER_MYSQL, Origen.DRIVER);
        assertEquals("EMPRESA EN MARIADB", Inicio.getContainer().getTitle());
        assertEquals("Menú de inicio", Inicio.tabbedMenus.getTitleAt(0));
        assertFalse(new File("datos").exists(), "no company is made in Derby");
    }
}
