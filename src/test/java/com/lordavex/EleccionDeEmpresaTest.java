/*
 * Builds two company databases from the same install zip and renames the company inside the second
 * Derby database. It writes both names to their numbered conf files, starts the program and picks
 * the second company in the start-up dialog. The choice is then checked four ways: the company
 * number, the database path, the window title and a read from the open database.
 */
package com.lordavex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dradero.util.Constant;
import com.dradero.util.Inicio;
import com.dradero.util.Origen;
import com.dradero.util.UnZip;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.swing.JComboBox;
import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

/** The start after another company was added (as Fref813 leaves the folder) asks which one to open. */
class EleccionDeEmpresaTest {

    @Test
    void alIniciarSeEligeLaEmpresa() throws Exception {
        Programa.preparaCarpeta();
        for (String num : new String[] {"01", "02"}) {
            new UnZip(Init.class.getResourceAsStream("/com/lordavex/install/datos.zip"), "datos/lordavex" + num);
        }
        // After unzipping, both copies hold the same company row, so the second one is renamed
        // here to tell them apart when it is read back at the end.
        try (Connection c = DriverManager.getConnection("jdbc:derby:datos/lordavex02");
                PreparedStatement ps = c.prepareStatement("UPDATE empresa SET empNom=? WHERE empNum=1")) {
            ps.setString(1, "Sucursal Sur");
            ps.executeUpdate();
        }
        // Shutting down the whole Derby system releases lordavex02 before the program opens it
        // itself.
        try {
            DriverManager.getConnection("jdbc:derby:;shutdown=true");
        } catch (SQLException cerrada) {
            // Derby answers a shutdown with an exception
        }
        Files.writeString(Path.of("datos/nomCia01.conf"), "Kemper Norte");
        Files.writeString(Path.of("datos/nomCia02.conf"), "Sucursal Sur");

        Init.main(new String[0]);
        JDialog eleccion = Programa.dialogo("Sistemas Administrativos Ejemplo");
        JComboBox<?> empresas = (JComboBox<?>) buscaCombo(eleccion.getContentPane());
        // Two used companies plus one free slot: after 01 and 02 the list offers 03 as available.
        assertEquals(3, empresas.getItemCount());
        assertEquals("01) Kemper Norte", empresas.getItemAt(0));
        assertEquals("02) Sucursal Sur", empresas.getItemAt(1));
        assertEquals("03) Disponible***", empresas.getItemAt(2));
        Programa.enEDT(() -> empresas.setSelectedIndex(1));
        Programa.pulsa(eleccion, "Aceptar");
        Programa.espera("el menú principal", () -> Inicio.getContainer() != null && Inicio.getContainer().isShowing()
                && Inicio.tabbedMenus != null && Inicio.tabbedMenus.getTabCount() > 0);

        assertEquals("02", Constant.NUM_EMPRESA);
        assertEquals("datos/lordavex02", Origen.DB);
        assertEquals("Sucursal Sur", Inicio.getContainer().getTitle());
        assertEquals("Sucursal Sur", EnPantalla.texto("SELECT empNom FROM empresa WHERE empNum=1"));
    }

    /**
     * Searches the dialog depth-first and returns the first JComboBox found, or null when there is
     * none.
     */
    private static java.awt.Component buscaCombo(java.awt.Container c) {
        for (java.awt.Component hijo : c.getComponents()) {
            java.awt.Component hallado = hijo instanceof JComboBox ? hijo
                    : hijo instanceof java.awt.Container ? buscaCombo((java.awt.Container) hijo) : null;
            if (hallado != null) {
                return hallado;
            }
        }
        return null;
    }
}
