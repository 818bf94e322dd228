package com.lordavex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradero.cfdi.ConstantCFDI;
import com.dradero.cfdi.Registro1;
import com.dradero.cfdi.fd.Certifi;
import com.dradero.cfdi.fd.Fiscales;
import com.dradero.registro.Fref808;
import com.dradero.util.BotonArch;
import com.dradero.util.Inicio;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Fiscal data (Registro1) and the certificate (Fref808) on a new company, then the account
 * registration with the provider's stand-in. The test certificates under
 * src/test/resources/certificados were made with openssl, never a real one:
 * <pre>
 * openssl req -x509 -newkey rsa:2048 -nodes -keyout k.pem -out c.pem -days 3650 \
 *   -set_serial 0x$(printf 30001000000500003416 | xxd -p) \
 *   -subj "/CN=ESCUELA KEMPER URGATE/x500UniqueIdentifier=EKU9003173C9 \/ VADA800927HSRSRL05"
 * openssl x509 -in c.pem -outform DER -out csd.cer
 * openssl pkcs8 -topk8 -in k.pem -outform DER -out csd.key -v2 des3 -v2prf hmacWithSHA1 -passout pass:12345678a
 * </pre>
 * otro.cer the same way for RFC XIQB891116QE4.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DatosFiscalesTest {

    @BeforeAll
    static void inicia() throws Exception {
        Files.deleteIfExists(Path.of("registrados.txt"));
        Programa.arranca();
    }

    private static File certificado(String nombre) {
        return new File(DatosFiscalesTest.class.getResource("/certificados/" + nombre).getFile());
    }

    @Test
    @Order(1)
    void datosFiscalesDesdeElMenu() throws Exception {
        Registro1 pantalla = EnPantalla.abre("Registro1", Registro1.class);
        Fiscales fiscal = EnPantalla.campo(pantalla, "fiscal");
        // a bad RFC typed and left with Aceptar clicked is refused, and nothing is saved
        Programa.espera("el foco en el RFC", fiscal.fisReg.getComponent()::isFocusOwner);
        Teclado.teclea("ABC123");
        EnPantalla.acepta(pantalla);
        assertEquals("El R.F.C. debe tener 12 o 13 caracteres", EnPantalla.error(pantalla));
        assertEquals(0, Programa.entero("SELECT COUNT(*) FROM fiscales WHERE fisReg = 'ABC123'"));

        Programa.enEDT(() -> {
            fiscal.fisReg.setDato("EKU9003173C9");
            fiscal.fisNom.setDato("ESCUELA KEMPER URGATE");
            fiscal.fisRegFis.setDato("601");
            fiscal.fisDirec.setDato("AV. REFORMA 100, CENTRO");
            fiscal.fisCP.setDato("42501");
        });
        EnPantalla.acepta(pantalla);
        EnPantalla.responde("¡Datos registrados con exito!", "OK");

        assertEquals("EKU9003173C9", EnPantalla.texto("SELECT fisReg FROM fiscales WHERE fisNum=1"));
        assertEquals("ESCUELA KEMPER URGATE", EnPantalla.texto("SELECT fisNom FROM fiscales WHERE fisNum=1"));
        assertEquals(601, Programa.entero("SELECT fisRegFis FROM fiscales WHERE fisNum=1"));
        assertEquals(42501, Programa.entero("SELECT fisCP FROM fiscales WHERE fisNum=1"));
        assertFalse(ConstantCFDI.DATOS_FISCALES, "sin certificado todavía");
    }

    /** From the toolbar: no files, a certificate of another RFC, a key the password doesn't open. */
    @Test
    @Order(2)
    void certificadoRechazado() throws Exception {
        Programa.enEDT(EnPantalla.boton("Registrar Certificado de Sello Digital")::doClick);
        Fref808 pantalla = EnPantalla.espera(Fref808.class);
        Certifi certifi = EnPantalla.campo(pantalla, "certifi");
        BotonArch cer = EnPantalla.campo(pantalla, "archCer");
        BotonArch key = EnPantalla.campo(pantalla, "archKey");

        EnPantalla.acepta(pantalla);
        assertEquals("Seleccione el certificado", EnPantalla.error(pantalla));

        Programa.enEDT(() -> cer.ejecuta(certificado("otro.cer")));
        assertTrue(EnPantalla.responde("no coincide", "OK").contains("XIQB891116QE4"));
        assertEquals("", certifi.cerCerti.getDato());

        Programa.enEDT(() -> {
            cer.ejecuta(certificado("csd.cer"));
            key.ejecuta(certificado("csd.key"));
            certifi.cerArchPass.setDato("malo");
        });
        EnPantalla.acepta(pantalla);
        Programa.espera("el rechazo de la llave", () -> EnPantalla.error(pantalla).equals("La contraseña no abre la llave privada"));

        assertEquals(0, Programa.entero("SELECT COUNT(*) FROM certifi"));
        assertFalse(ConstantCFDI.DATOS_FISCALES);
        Programa.enEDT(Inicio::cancel);
    }

    @Test
    @Order(3)
    void certificadoDesdeElMenu() throws Exception {
        Fref808 pantalla = EnPantalla.abre("Fref808", Fref808.class);
        Certifi certifi = EnPantalla.campo(pantalla, "certifi");
        BotonArch cer = EnPantalla.campo(pantalla, "archCer");
        BotonArch key = EnPantalla.campo(pantalla, "archKey");
        Programa.enEDT(() -> {
            cer.ejecuta(certificado("csd.cer"));
            key.ejecuta(certificado("csd.key"));
            certifi.cerArchPass.setDato("12345678a");
        });
        EnPantalla.acepta(pantalla);
        EnPantalla.responde("Ahora puede comenzar a facturar", "OK");

        assertEquals("30001000000500003416", EnPantalla.texto("SELECT cerCerti FROM certifi WHERE cerNum=1"));
        assertEquals("12345678a", EnPantalla.texto("SELECT cerArchPass FROM certifi WHERE cerNum=1"));
        assertEquals(certificado("csd.key").length(), Programa.entero("SELECT LENGTH(cerArchKey) FROM certifi WHERE cerNum=1"));
        assertEquals("EKU9003173C9", EnPantalla.texto("SELECT fisRegValid FROM fiscales WHERE fisNum=1"));
        assertTrue(Files.readAllLines(Path.of("registrados.txt")).contains("EKU9003173C9"), "cuenta dada de alta");
        assertTrue(ConstantCFDI.DATOS_FISCALES);
        assertFalse(EnPantalla.boton("Registrar Certificado de Sello Digital").isVisible());
        assertFalse(EnPantalla.boton("Actualizar datos fiscales").isVisible());
    }

    /**
     * A fiscal RFC the certificate doesn't carry stops invoicing; the test certificate (number
     * 3...) keeps the provider's test service even for an RFC off the test list.
     */
    @Test
    @Order(4)
    void rfcFiscalDistintoAlDelCertificado() throws Exception {
        Registro1 pantalla = EnPantalla.abre("Registro1", Registro1.class);
        Fiscales fiscal = EnPantalla.campo(pantalla, "fiscal");
        Programa.enEDT(() -> fiscal.fisReg.setDato("CACX7605101P8"));
        EnPantalla.acepta(pantalla);
        EnPantalla.responde("¡Datos registrados con exito!", "OK");
        assertTrue(EnPantalla.responde("no coincide con el RFC de los datos fiscales", "OK").contains("EKU9003173C9"));

        assertFalse(ConstantCFDI.DATOS_FISCALES);
        assertTrue(EnPantalla.boton("Actualizar datos fiscales").isVisible(), "vuelve el aviso");
        assertFalse(ConstantCFDI.EN_PRODUCCION);
        assertEquals("EKU9003173C9", EnPantalla.texto("SELECT fisRegValid FROM fiscales WHERE fisNum=1"));
    }
}
