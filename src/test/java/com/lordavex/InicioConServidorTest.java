/*
 * Stands up a local update server and checks what one program start gets from it. The static setup
 * points CLIENT_HOST at localhost, rebuilds the servidor folder with five library files and a
 * newer jar, and serves it from ServidorActualizaciones on port 6903. Only after that does it
 * start the program, once for the whole class. Each test then waits for a single effect: the jar
 * in temp/tmpJar, the libraries in lib/, or an invoice XML saved under the server folder.
 */
package com.lordavex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.dradero.util.DraderoClient;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import servidor.ServidorActualizaciones;

/**
 * A start with CLIENT_HOST=localhost and the update server up: it brings the newer version and the
 * missing libraries, and keeps the invoice XML sent to it.
 */
class InicioConServidorTest {

    private static final File SERVIDOR = new File("servidor");
    private static final File NUEVA = new File(SERVIDOR, "lordavex-v99.0.jar");

    @BeforeAll
    static void arranca() throws Exception {
        Programa.preparaCarpeta();
        Files.writeString(Path.of("sucursal.conf"), "TIPO_DB=derby\nNUM_EMP=01\nCLIENT_HOST=localhost\n");
        // The folder is wiped with an external rm, and the test waits for it to finish, so files
        // saved by an earlier run, such as invoices, can't satisfy the checks below.
        new ProcessBuilder("rm", "-rf", SERVIDOR.getPath()).start().waitFor();
        SERVIDOR.mkdirs();
        // poi-3.10.jar is not among these, which is why descargaLasLibreriasQueFaltan can check
        // that it stays absent from lib/.
        for (String lib : new String[] {"derby-1014.jar", "derbynet-1014.jar", "derbyclient-1014.jar", "derbyLocale_es.jar", "dom4j-1.6.1.jar"}) {
            Files.writeString(new File(SERVIDOR, lib).toPath(), "biblioteca " + lib);
        }
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(NUEVA))) {
            jar.putNextEntry(new JarEntry("com/lordavex/Init.class"));
            jar.write(new byte[] {1, 2, 3});
        }
        // The port is bound here, before the thread starts and before Programa.inicia, so the
        // program's first connection finds a listener.
        ServerSocket socket = new ServerSocket(6903);
        Thread hilo = new Thread(() -> {
            try {
                new ServidorActualizaciones(SERVIDOR).atiende(socket);
            } catch (Exception fin) {
                // ends with the test JVM
            }
        });
        // A daemon thread lets the JVM exit while atiende is still serving.
        hilo.setDaemon(true);
        hilo.start();
        Programa.inicia();
    }

    @Test
    void recibeLaVersionNueva() throws Exception {
        File recibida = new File("temp/tmpJar");
        Programa.espera("temp/tmpJar", recibida::exists);
        // Only the bytes are compared; the entry holds three arbitrary bytes, not a real class.
        assertArrayEquals(Files.readAllBytes(NUEVA.toPath()), Files.readAllBytes(recibida.toPath()));
    }

    @Test
    void descargaLasLibreriasQueFaltan() throws Exception {
        Programa.espera("lib/dom4j-1.6.1.jar", new File("lib/dom4j-1.6.1.jar")::exists);
        assertEquals("biblioteca derby-1014.jar", Files.readString(Path.of("lib/derby-1014.jar")));
        assertEquals("biblioteca dom4j-1.6.1.jar", Files.readString(Path.of("lib/dom4j-1.6.1.jar")));
        assertFalse(new File("lib/poi-3.10.jar").exists(), "the server does not have it");
    }

    @Test
    void guardaElXmlDeLaFactura() throws Exception {
        // what CfdiInitV40 sends for each new invoice (the invoice screens are tested in FacturaTest)
        byte[] xml = "<cfdi:Comprobante Folio=\"7\"/>".getBytes(StandardCharsets.UTF_8);
        new DraderoClient().enviarFacturaXML("A7", xml);
        File guardado = new File(SERVIDOR, "facturas/RFC-PRUEBARFC/A7.xml");
        Programa.espera("el XML en el servidor", guardado::exists);
        assertArrayEquals(xml, Files.readAllBytes(guardado.toPath()));
    }
}
