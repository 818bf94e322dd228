package com.lordavex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.dradero.util.Inicio;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/**
 * CLIENT_HOST=localhost with the update server down: with the Derby libraries already in lib/ (else
 * the program says so and closes) the start goes on to the main menu without the update.
 */
class InicioSinServidorTest {

    @Test
    void sinServidorElInicioSigue() throws Exception {
        Programa.preparaCarpeta();
        Files.writeString(Path.of("sucursal.conf"), "TIPO_DB=derby\nNUM_EMP=01\nCLIENT_HOST=localhost\n");
        new File("lib").mkdirs();
        for (String lib : new String[] {"derby-1014.jar", "derbynet-1014.jar", "derbyclient-1014.jar", "derbyLocale_es.jar"}) {
            Files.writeString(new File("lib", lib).toPath(), lib);
        }

        Programa.inicia();
        Programa.pausa(3000);

        assertEquals("Menú de inicio", Inicio.tabbedMenus.getTitleAt(0));
        assertFalse(new File("temp/tmpJar").exists());
        assertFalse(new File("lib/dom4j-1.6.1.jar").exists());
    }
}
