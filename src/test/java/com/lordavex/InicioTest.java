/*
 * Starts the program on a fresh folder and checks that the company was created in Derby and that
 * the main menu opened. It then opens eight submenus one at a time on the event thread and waits
 * for each to appear as the tab at index 1 among three. It compares that tab's radio buttons with
 * the active rows of menudet, then cancels back to two tabs before the next menu. Last, it sends a
 * window-closing event and answers No.
 */
package com.lordavex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradero.util.Inicio;
import com.dradero.util.Menu;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.WindowEvent;
import java.io.File;
import java.sql.ResultSet;

import javax.swing.JRadioButton;

import org.junit.jupiter.api.Test;

/** The start on a new working folder: company 01 is created and the main menu and its submenus open. */
class InicioTest {

    @Test
    void primerInicioCreaLaEmpresaYAbreLosMenus() throws Exception {
        Programa.arranca();

        assertTrue(new File("datos/lordavex/service.properties").exists());
        assertEquals("Empresa creada", new String(java.nio.file.Files.readAllBytes(new File("datos/nomCia.conf").toPath())));
        assertEquals(21, Programa.entero("SELECT verVer FROM version"));
        assertTrue(Programa.entero("SELECT COUNT(*) FROM formapago") > 20, "catálogos del SAT");
        assertTrue(Inicio.getContainer().getTitle().startsWith("\"Empresa creada\""));
        assertEquals("Menú de inicio", Inicio.tabbedMenus.getTitleAt(0));
        assertEquals(Programa.entero("SELECT COUNT(*) FROM menudet WHERE men1Menu='Fref002' AND men1Sta=0"), opciones());

        for (String menu : new String[] {"Fref200", "Fref500", "Fref600", "Fref620", "Fref800", "Fref840", "Fref100", "Cancel00"}) {
            // The title is read before the menu opens so the wait below can match the new tab
            // against it; it is trimmed since the column may come padded.
            ResultSet rs = new com.dradero.util.Origen(true).executeQuery("SELECT menTitulo FROM menuenc WHERE menMenu='" + menu + "'");
            assertTrue(rs.next(), menu);
            String titulo = rs.getString(1).trim();
            Programa.enEDT(() -> Menu.ejecutaClase(menu, ""));
            Programa.espera(menu, () -> Inicio.tabbedMenus.getTabCount() == 3 && titulo.equals(Inicio.tabbedMenus.getTitleAt(1)));
            assertEquals(Programa.entero("SELECT COUNT(*) FROM menudet WHERE men1Menu='" + menu + "' AND men1Sta=0"), opciones(), menu);
            Programa.enEDT(Inicio::cancel);
            Programa.espera("volver de " + menu, () -> Inicio.tabbedMenus.getTabCount() == 2);
        }

        // Closing asks first; answering No keeps the program open.
        Programa.enEDT(() -> Inicio.getContainer().dispatchEvent(new WindowEvent(Inicio.getContainer(), WindowEvent.WINDOW_CLOSING)));
        Programa.pulsa(Programa.dialogo("¡Confirmación!"), "No");
        Programa.pausa(500);
        assertTrue(Inicio.getContainer().isShowing());
    }

    /** Options of the menu on the selected tab. */
    private static int opciones() {
        return cuenta((Container) Inicio.tabbedMenus.getSelectedComponent());
    }

    private static int cuenta(Container c) {
        int n = 0;
        for (Component hijo : c.getComponents()) {
            // JRadioButton is tested first because it is itself a Container; each button counts
            // once and its children are not walked. A panel holding a label and a sub-panel with
            // three buttons gives 3.
            n += hijo instanceof JRadioButton ? 1 : hijo instanceof Container ? cuenta((Container) hijo) : 0;
        }
        return n;
    }
}
