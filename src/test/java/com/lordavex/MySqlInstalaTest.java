/*
 * Runs the installer in this JVM against a freshly created MariaDB database. It waits until a
 * showing JOptionPane carries the closing message and leaves that message unanswered. It then
 * asserts that no main window was made, and reads the version, company name, menu, catalog and
 * folio rows straight from the database.
 */
package com.lordavex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradero.util.Inicio;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

/** MySQL mode: "install" as the first argument creates the tables and the first company's data. */
class MySqlInstalaTest {

    @Test
    void installCreaLasTablasYTermina() throws Exception {
        Programa.preparaCarpeta();
        MariaDb.baseNueva("lordavex_instala");
        MariaDb.conf("lordavex_instala");

        Init.main(new String[] {"install"});
        // it ends with "Instalación finalizada." and exits once the user accepts (not done here)
        Programa.espera("Instalación finalizada.", () -> aviso("Instalación finalizada."));

        assertNull(Inicio.getContainer(), "sin ventana principal");
        assertEquals("21", MariaDb.dato("lordavex_instala", "SELECT verVer FROM version"));
        assertEquals("Empresa creada", MariaDb.dato("lordavex_instala", "SELECT empNom FROM empresa WHERE empNum=1"));
        assertTrue(Integer.parseInt(MariaDb.dato("lordavex_instala", "SELECT COUNT(*) FROM menudet WHERE men1Menu='Fref002'")) > 0);
        assertTrue(Integer.parseInt(MariaDb.dato("lordavex_instala", "SELECT COUNT(*) FROM formapago")) > 20, "catálogos del SAT");
        assertTrue(Integer.parseInt(MariaDb.dato("lordavex_instala", "SELECT COUNT(*) FROM folios")) > 0);
    }

    /**
     * Scans every window AWT knows of and skips hidden ones, so a dialog already closed does not
     * count.
     */
    private static boolean aviso(String texto) {
        for (Window w : Window.getWindows()) {
            if (w.isShowing() && tiene(w, texto)) {
                return true;
            }
        }
        return false;
    }

    private static boolean tiene(Container c, String texto) {
        for (Component hijo : c.getComponents()) {
            // && binds tighter than ||, so a match is either a JOptionPane with exactly that
            // message or any descendant container holding one; texto.equals keeps a null message
            // from throwing.
            if (hijo instanceof JOptionPane && texto.equals(((JOptionPane) hijo).getMessage())
                    || hijo instanceof Container && tiene((Container) hijo, texto)) {
                return true;
            }
        }
        return false;
    }
}
