/*
 * Exercises the client catalog screen and the client list report through Captura and Programa, and
 * checks ValidaRFC on its own. The tests run by @Order: catalogoDeClientes saves clients 2 and 3,
 * and listadoDeClientes then expects both in the printed report. reglasDelRFC has no @Order, so
 * the order-annotation orderer runs it after both. The list is checked by reading the text of the
 * PDF that the print dialog's default printer writes under the home PDF folder.
 */
package com.lordavex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradero.campos.AbstractCampo;
import com.dradero.campos.Casilla;
import com.dradero.util.PanelIni;
import com.dradero.util.ValidaRFC;

import java.awt.Window;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Módulo de clientes: the client catalog with its RFC check and SAT lists, and the client list. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ClientesTest {

    @BeforeAll
    static void inicia() throws Exception {
        Programa.arranca();
    }

    @AfterEach
    void cierra() {
        Captura.cierraTodo();
    }

    @Test
    @Order(1)
    void catalogoDeClientes() throws Exception {
        Fref501 clientes = Captura.abre(Fref501.class, "Fref500", "Catálogo de clientes");
        Captura.opcion(clientes, PanelIni.TpoOpcion.ALTAS);
        AbstractCampo rfc = Captura.campo(clientes, "cliReg");
        // The name is typed with extra spaces; after reopening it reads back trimmed, with each
        // inner run of spaces cut to one.
        Captura.escribe(Captura.campo(clientes, "cliNum"), "2", Captura.campo(clientes, "cliNom"), "  COMERCIAL   DEL NORTE SA ");
        // a wrong RFC shows ValidaRFC's message, and Aceptar saves nothing
        Captura.escribe(rfc, "ABC991340XY1");
        // ABC991340XY1 has month 13 in its date part; the screen shows ValidaRFC's message with
        // three leading spaces.
        assertEquals("   Fecha incorrecta en el R.F.C.", clientes.getComponent().mensajeErr.getText());
        Captura.acepta(clientes, false);
        // Waits a second for a confirmation to appear before asserting that none did; the count of
        // 1 is the client that was there before this test.
        Programa.pausa(1000);
        assertNull(Captura.busca(JOptionPane.class, m -> true), "sin pregunta");
        assertTrue(rfc.getComponent().isFocusOwner());
        assertEquals(1, Programa.entero("SELECT COUNT(*) FROM clientes"));

        // The RFC goes in lower case with a space and is stored as CND010203AB1, the same clean-up
        // that ordenaRFC does in reglasDelRFC.
        Captura.escribe(rfc, "cnd010203 ab1", Captura.campo(clientes, "cliRegimen"), "601", Captura.campo(clientes, "cliUso"), "G03",
                Captura.campo(clientes, "cliDir"), "AV. JUAREZ 100, MONTERREY NL", Captura.campo(clientes, "cliCod"), "64000",
                Captura.campo(clientes, "cliFormaPag"), "3", Captura.campo(clientes, "cliMail"), "ventas@cnd.mx");
        assertEquals("CND010203AB1", rfc.getDato());
        // usoNom is filled in from the cliUso key G03 without being typed.
        assertEquals("Gastos en general", Captura.campo(clientes, "usoNom").getDato());
        Captura.acepta(clientes, true);

        // a foreign client: the check box gives the generic RFC and opens the country
        Captura.escribe(Captura.campo(clientes, "cliNum"), "3", Captura.campo(clientes, "cliNom"), "ACME CORPORATION");
        // The first Casilla among the screen's fields is taken as the foreign-client box.
        Casilla extranjero = (Casilla) clientes.getComponent().xCampo.stream().filter(c -> c instanceof Casilla).findFirst().get();
        // The click runs on the event thread through Programa.enEDT, as Swing components require.
        Programa.enEDT(((AbstractButton) extranjero.getComponent())::doClick);
        assertEquals("XEXX010101000", rfc.getDato());
        // The generic RFC is written again together with the country and the foreign tax id;
        // regime 616 is the value checked in the table afterwards.
        Captura.escribe(rfc, "XEXX010101000", Captura.campo(clientes, "cliReci"), "USA", Captura.campo(clientes, "cliIdTrib"), "123456789",
                Captura.campo(clientes, "cliRegimen"), "616", Captura.campo(clientes, "cliUso"), "S01",
                Captura.campo(clientes, "cliFormaPag"), "99");
        Captura.acepta(clientes, true);

        clientes = Captura.reabre(Fref501.class, "Catálogo de clientes");
        Captura.consulta(clientes, "2");
        assertEquals("COMERCIAL DEL NORTE SA", Captura.campo(clientes, "cliNom").getDato());
        // The description fields come from the keys: regime 601 and payment form 3 show the names
        // asserted here.
        assertEquals("General de Ley Personas Morales", Captura.campo(clientes, "regNom").getDato());
        assertEquals("Transferencia electrónica de fondos", Captura.campo(clientes, "formaPagoNom").getDato());
        assertEquals(1, Programa.entero("SELECT COUNT(*) FROM clientes WHERE cliNum=3 AND cliReci='USA' AND cliRegimen=616"));

        // with an address of full length, a click on another field leaves the focus there
        try (java.sql.PreparedStatement ps = new com.dradero.util.Origen(true).getConn().prepareStatement("UPDATE clientes SET cliDir=? WHERE cliNum=3")) {
            ps.setString(1, "AV. JUAREZ ".repeat(27) + "100");
            ps.executeUpdate();
        }
        Captura.opcion(clientes, PanelIni.TpoOpcion.CAMBIOS);
        // In cambios, key 3 goes into the first field of the screen's table, which loads the
        // stored client.
        Captura.escribe((AbstractCampo) clientes.getTabla().campos[0], "3");
        java.awt.Component direccion = Captura.campo(clientes, "cliDir").getComponent(), correo = Captura.campo(clientes, "cliMail").getComponent();
        // The focus is first moved to the address and confirmed there, then requested for the mail
        // field; a second later it must still be on the mail field.
        Programa.enEDT(direccion::requestFocusInWindow);
        Programa.espera("el foco en la dirección", direccion::isFocusOwner);
        Programa.enEDT(correo::requestFocusInWindow);
        Programa.pausa(1000);
        assertTrue(correo.isFocusOwner());
    }

    @Test
    void reglasDelRFC() {
        ValidaRFC valida = new ValidaRFC();
        // Spaces, hyphens and dots are dropped and letters are upper-cased, so ' gode-561231.gr8'
        // gives GODE561231GR8; a valid RFC leaves an empty message.
        assertEquals("GODE561231GR8", valida.ordenaRFC(" gode-561231.gr8"));
        assertTrue(valida.isValido());
        assertEquals("", valida.getMensajeError());
        // One case per message: empty input; 11 characters; a digit in the third place of a
        // 12-character RFC; and 010229, 29 February of year 01, which is not a leap year.
        String[][] malos = {
            {"", "Capture el R.F.C."},
            {"ABC01010A1B", "El R.F.C. debe tener 12 o 13 caracteres"},
            {"AB1010101A1B", "R.F.C. incorrecto"},
            {"ABC010229A1B", "Fecha incorrecta en el R.F.C."},
        };
        // The same ValidaRFC is reused, so each call must replace the validity and message left by
        // the one before; the input is passed as the assertion message to name the failing case.
        for (String[] malo : malos) {
            valida.ordenaRFC(malo[0]);
            assertFalse(valida.isValido(), malo[0]);
            assertEquals(malo[1], valida.getMensajeError(), malo[0]);
        }
        // Year 00 is read as 2000, a leap year, so 29 February is valid; Ñ and & are accepted in
        // the letter part.
        valida.ordenaRFC("ÑA&000229A1B");
        assertTrue(valida.isValido(), "Ñ, & y el 29 de febrero de 2000");
    }

    @Test
    @Order(2)
    void listadoDeClientes() throws Exception {
        // Runs after catalogoDeClientes, whose clients 2 and 3 must appear in the report.
        Fref502 listado = Captura.abre(Fref502.class, "Fref500", "Listado de cliente");
        AbstractCampo datos = (AbstractCampo) listado.getComponent().xCampo.get(0);
        // The first field refuses 3 and accepts 1; the printed report must then include clients 2
        // and 3 but not client 1.
        Captura.escribe(datos, "3");
        assertFalse(datos.isValidado());
        Captura.escribe(datos, "1");
        // The time is taken before accepting, so impreso ignores any PDF written before this
        // print.
        long antes = System.currentTimeMillis();
        Captura.acepta(listado, false);
        // the list goes to the printer chosen in the print dialog: the default one (cups-pdf)
        // leaves a PDF in ~/PDF
        JDialog[] impresion = new JDialog[1];
        Programa.espera("el diálogo de impresión", () -> (impresion[0] = dialogoDeImpresion()) != null);
        // Both the Spanish and the English label are pressed, to cover the dialog's localized
        // button text.
        Programa.pulsa(impresion[0], "Imprimir");
        Programa.pulsa(impresion[0], "Print");
        String[] texto = new String[1];
        Programa.espera("el PDF impreso", () -> (texto[0] = impreso(antes)) != null);
        assertTrue(texto[0].contains("COMERCIAL DEL NORTE SA") && texto[0].contains("AV. JUAREZ 100")
                && texto[0].contains("ACME CORPORATION"), texto[0]);
        assertFalse(texto[0].contains("VENTAS MOSTRADOR"), "el cliente 1 no se lista");
    }

    private static JDialog dialogoDeImpresion() {
        for (Window w : Window.getWindows()) {
            // sun.print.ServiceDialog is the JDK's own print dialog; the first one showing is
            // returned, cast to JDialog.
            if (w.isShowing() && w.getClass().getName().equals("sun.print.ServiceDialog")) {
                return (JDialog) w;
            }
        }
        return null;
    }

    /** Text of the newest PDF that cups-pdf wrote since then with the client list, or null. */
    private static String impreso(long desde) {
        // listFiles returns null when the folder is missing; that is turned into an empty array,
        // so the loop finds nothing and espera tries again.
        File[] pdfs = new File(System.getProperty("user.home"), "PDF").listFiles((d, n) -> n.endsWith(".pdf"));
        for (File pdf : pdfs == null ? new File[0] : pdfs) {
            try {
                // Files older than desde get empty text and never match; only page 1 is read, and
                // the first file found with the report heading is returned.
                String texto = pdf.lastModified() < desde ? "" : new PdfTextExtractor(new PdfReader(pdf.getPath())).getTextFromPage(1);
                if (texto.contains("DIRECTORIO DE CLIENTES")) {
                    return texto;
                }
            } catch (Exception aunEscribiendose) {
                // cups-pdf may not have finished the file yet
            }
        }
        // null tells espera to keep polling.
        return null;
    }
}
