/*
 * Writes ten company names into their own two-digit numbered conf files, unpacks a single company
 * database, and checks that the start-up choice lists exactly those ten with no free slot. It then
 * accepts the dialog and expects the first company to be opened.
 */
package com.lordavex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dradero.util.Constant;
import com.dradero.util.Inicio;
import com.dradero.util.UnZip;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JComboBox;
import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

/** With all ten company names taken the start lists the ten, with no free slot. */
class DiezEmpresasTest {

    @Test
    void conLasDiezSeEligeEntreEllas() throws Exception {
        Programa.preparaCarpeta();
        new UnZip(Init.class.getResourceAsStream("/com/lordavex/install/datos.zip"), "datos/lordavex01");
        // The %02d format gives nomCia01.conf through nomCia10.conf, so the tenth entry reads "10)
        // Empresa 10".
        for (int i = 1; i <= 10; i++) {
            Files.writeString(Path.of(String.format("datos/nomCia%02d.conf", i)), "Empresa " + i);
        }

        Init.main(new String[0]);
        JDialog eleccion = Programa.dialogo("Sistemas Administrativos Ejemplo");
        JComboBox<?> empresas = Captura.busca(JComboBox.class, c -> true);
        assertEquals(10, empresas.getItemCount());
        assertEquals("10) Empresa 10", empresas.getItemAt(9));
        // No entry is picked by hand, so the entry already selected is accepted, and the company
        // number is checked to be "01".
        Programa.pulsa(eleccion, "Aceptar");
        Programa.espera("el menú principal", () -> Inicio.getContainer() != null && Inicio.getContainer().isShowing());
        assertEquals("01", Constant.NUM_EMPRESA);
    }
}
