package com.lordavex;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradero.util.Inicio;

import java.awt.EventQueue;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** Console mode: CONSOLA=SI runs the PROG_INI class without the main window. */
class ConsolaTest {

    @Test
    void ejecutaLaClaseSinVentana() throws Exception {
        Programa.preparaCarpeta();
        new ProcessBuilder("rm", "-rf", "datosInstall").start().waitFor();
        Files.writeString(Path.of("sucursal.conf"), "TIPO_DB=derby\nCLIENT_HOST=NULL\nCONSOLA=SI\n"
                + "PROG_INI=com.lordavex.install.CrearDatosDeInstalador\n");

        Init.main(new String[0]);
        EventQueue.invokeAndWait(() -> { }); // the class runs on the event thread, in the start's own event

        assertNull(Inicio.getContainer(), "sin ventana principal");
        assertTrue(new File("datosInstall/lordavex/service.properties").exists());
        assertTrue(Programa.entero("SELECT COUNT(*) FROM menudet WHERE men1Menu='Fref002'") > 0);
    }
}
