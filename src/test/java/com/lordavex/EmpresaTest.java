/*
 * Runs five ordered screen tests against one started program, each leaving data that later ones
 * read: the company name saved first is the one the backup and the new-company step check. Logos
 * are drawn as solid-color JPEGs in a temporary folder, and the stored logo is read back from the
 * imgemp table. The last test installs a JVM security manager so that the program's exit after
 * creating a company throws instead of ending the run. The after-all step removes it again.
 */
package com.lordavex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradero.campos.Casilla;
import com.dradero.campos.Texto;
import com.dradero.configura.ConfiguraAbstract;
import com.dradero.configura.ParametroEntero;
import com.dradero.fd.Empresa;
import com.dradero.registro.Registro809;
import com.dradero.util.BotonArch;
import com.dradero.util.Inicio;
import com.dradero.util.Origen;
import com.dradero.util.TablaCaptura;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Permission;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/** Company data, invoice logo, advanced settings, daily backup and another company, in that order. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class EmpresaTest {

    /**
     * The folder is static, so one folder lives for the whole class and files written by one test
     * stay available to later ones.
     */
    @TempDir
    static Path archivos;

    @BeforeAll
    static void inicia() throws Exception {
        Programa.arranca();
    }

    @AfterAll
    static void quitaGuardia() {
        System.setSecurityManager(null);
    }

    /**
     * Builds a solid 400x120 image of one color, so any pixel read back can be compared with that
     * color.
     */
    private static File imagen(String nombre, Color color) throws Exception {
        BufferedImage img = new BufferedImage(400, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 400, 120);
        g.dispose();
        File f = archivos.resolve(nombre).toFile();
        ImageIO.write(img, "jpg", f);
        return f;
    }

    /**
     * Returns an empty array when no logo row exists, so the length checks fail as assertions
     * rather than erroring on the result set. The Origen connection is closed in finally.
     */
    private static byte[] logotipo() throws SQLException {
        Origen origen = new Origen(true);
        try (ResultSet rs = origen.executeQuery("SELECT imgImg FROM imgemp WHERE imgNum=1")) {
            return rs.next() ? rs.getBytes(1) : new byte[0];
        } finally {
            origen.close();
        }
    }

    @Test
    @Order(1)
    void datosDeLaEmpresa() throws Exception {
        Fref809 pantalla = EnPantalla.abre("Fref809", Fref809.class);
        Empresa empresa = EnPantalla.campo(pantalla, "empresa");
        BotonArch archivo = EnPantalla.campo(pantalla, "archEnc");
        // A text file given a .jpg name, which the file button must refuse with a message instead
        // of storing.
        File noEsImagen = Files.writeString(archivos.resolve("nota.jpg"), "texto").toFile();
        Programa.enEDT(() -> archivo.ejecuta(noEsImagen));
        EnPantalla.responde("No se puede leer la imagen", "OK");

        File logo = imagen("logo.jpg", Color.BLUE);
        Programa.enEDT(() -> {
            empresa.empNom.setDato("Kemper Norte");
            archivo.ejecuta(logo);
            empresa.empBanco.setDato("BANCO EJEMPLO CTA 0123456789");
        });
        EnPantalla.acepta(pantalla);
        EnPantalla.responde("Datos guardados", "OK");

        assertEquals("Kemper Norte", EnPantalla.texto("SELECT empNom FROM empresa WHERE empNum=1"));
        assertEquals("BANCO EJEMPLO CTA 0123456789", EnPantalla.texto("SELECT empBanco FROM empresa WHERE empNum=1"));
        assertTrue(logotipo().length > 0);
        assertEquals("Kemper Norte", Files.readString(Path.of("datos/nomCia.conf")));
        assertEquals("Kemper Norte", Inicio.getContainer().getTitle());
    }

    @Test
    @Order(2)
    void logotipoDesdeLaBarra() throws Exception {
        // The earlier bytes are kept to prove that the toolbar path replaced the blue logo saved
        // by the first test.
        byte[] antes = logotipo();
        Programa.enEDT(EnPantalla.boton("Agregar Logotipo de factura")::doClick);
        Registro809 pantalla = EnPantalla.espera(Registro809.class);
        BotonArch archivo = EnPantalla.campo(pantalla, "archEnc");
        File logo = imagen("rojo.jpg", Color.RED);
        Programa.enEDT(() -> archivo.ejecuta(logo));
        EnPantalla.acepta(pantalla);
        EnPantalla.responde("Datos guardados", "OK");

        byte[] despues = logotipo();
        assertTrue(despues.length > 0);
        assertFalse(Arrays.equals(antes, despues));
        // The 0xE0E0E0 mask keeps only the top three bits of each channel, so small JPEG color
        // drift still matches: pure red 0xFF0000 masks to 0xE00000, and a decoded 0xFC0204 masks
        // to the same value.
        assertEquals(Color.RED.getRGB() & 0xE0E0E0, ImageIO.read(new java.io.ByteArrayInputStream(despues)).getRGB(5, 5) & 0xE0E0E0);
    }

    @Test
    @Order(3)
    void configuracionAvanzada() throws Exception {
        Fref812 pantalla = EnPantalla.abre("Fref812", Fref812.class);
        TablaCaptura tabla = (TablaCaptura) pantalla.getComponent().xCampo.get(0);

        // A parameter's index in the screen's list is also used as its table row, so procesa opens
        // the editor for that row and getValueAt reads that row back.
        int copias = pantalla.parametros.indexOf(ConstantLordavex.getNUM_COPIAS());
        Programa.enEDT(() -> tabla.procesa(copias));
        ConfiguraAbstract parametro = EnPantalla.espera(ConfiguraAbstract.class);
        Programa.enEDT(() -> ((ParametroEntero) pantalla.parametros.get(copias)).getCampo().setDato("3"));
        EnPantalla.acepta(parametro);
        // The value typed as "3" is shown back with two digits as "03", which is also the value
        // the config row is expected to hold.
        Programa.espera("el valor en la tabla", () -> "03".equals(tabla.getValueAt(copias, 1)));

        int observaciones = pantalla.parametros.indexOf(ConstantLordavex.getUSA_OBSERVACIONES());
        Programa.enEDT(() -> tabla.procesa(observaciones));
        ConfiguraAbstract casilla = EnPantalla.espera(ConfiguraAbstract.class);
        Programa.enEDT(() -> ((Casilla) EnPantalla.campo(casilla, "casilla")).setDato(true));
        EnPantalla.acepta(casilla);
        // A ticked box shows "Si" in the table and is stored as "S".
        Programa.espera("el valor en la tabla", () -> "Si".equals(tabla.getValueAt(observaciones, 1)));

        assertEquals("03", EnPantalla.texto("SELECT confValor FROM config WHERE confNum=6"));
        assertEquals("S", EnPantalla.texto("SELECT confValor FROM config WHERE confNum=4"));
        Programa.enEDT(Inicio::cancel);
    }

    @Test
    @Order(4)
    void respaldoDiario() throws Exception {
        Programa.enEDT(() -> com.dradero.util.Menu.ejecutaClase("Respaldo", ""));
        String mensaje = EnPantalla.responde("Respaldo realizado en", "OK");
        // Takes the message text after its first line break as the backup folder. The database
        // copy is the lordavex folder inside it, and that folder's parent must be named as a
        // year-month-day date in digits.
        File copia = new File(mensaje.substring(mensaje.indexOf('\n') + 1).trim(), "lordavex");
        assertTrue(copia.getParentFile().getName().matches("\\d{4}-\\d{2}-\\d{2}"), copia.getPath());
        try (Connection c = DriverManager.getConnection("jdbc:derby:" + copia.getPath())) {
            ResultSet rs = c.createStatement().executeQuery("SELECT empNom FROM empresa WHERE empNum=1");
            assertTrue(rs.next());
            assertEquals("Kemper Norte", rs.getString(1).trim());
        }
        // Shuts down only the backup database, so its files are let go before the run goes on.
        try {
            DriverManager.getConnection("jdbc:derby:" + copia.getPath() + ";shutdown=true");
        } catch (SQLException cerrada) {
            // Derby answers a shutdown with an exception
        }
    }

    /** Last: the program ends itself after creating the company (the exit is stopped here). */
    @Test
    @Order(5)
    void otraEmpresa() throws Exception {
        Fref813 pantalla = EnPantalla.abre("Fref813", Fref813.class);
        Texto nombre = EnPantalla.campo(pantalla, "nombre");
        EnPantalla.acepta(pantalla);
        // Aceptar with an empty name keeps the same screen on top.
        assertTrue(EnPantalla.espera(Fref813.class) == pantalla, "sin nombre no sigue");

        Programa.enEDT(() -> nombre.setDato("Sucursal Sur"));
        EnPantalla.acepta(pantalla);
        EnPantalla.responde("¿Esta seguro?", "Si");
        // The word typed in lower case does not match INSTALAR, so the process is cancelled and no
        // second database folder appears.
        EnPantalla.escribe("INSTALAR", "instalar");
        EnPantalla.responde("Proceso cancelado.", "OK");
        assertFalse(new File("datos/lordavex02").exists());

        // checkPermission is left empty so every other permission passes, while checkExit throws.
        // This turns the program's System.exit into a SecurityException and keeps the test JVM
        // running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("el programa pide reiniciar");
            }
        });
        Programa.enEDT(() -> nombre.setDato("Sucursal Sur"));
        EnPantalla.acepta(pantalla);
        EnPantalla.responde("¿Esta seguro?", "Si");
        EnPantalla.escribe("INSTALAR", "INSTALAR");
        EnPantalla.responde("La empresa se creo correctamente", "OK");

        // After the second company is created, the first database sits under lordavex01 beside the
        // new lordavex02 and the unnumbered folder is gone. Each company also has its own numbered
        // conf file and cfdiXML folder.
        assertTrue(new File("datos/lordavex01/service.properties").exists());
        assertTrue(new File("datos/lordavex02/service.properties").exists());
        assertFalse(new File("datos/lordavex").exists());
        assertEquals("Kemper Norte", Files.readString(Path.of("datos/nomCia01.conf")));
        assertEquals("Sucursal Sur", Files.readString(Path.of("datos/nomCia02.conf")));
        assertTrue(new File("cfdiXML/Empresa_01").isDirectory());
        assertTrue(new File("cfdiXML/Empresa_02").isDirectory());
    }
}
