/*
 * Drives the program's report, query and regeneration screens end to end over one company built
 * once for the class: the before-all step starts the program on a fresh folder, registers the
 * issuer, makes two invoices of today and stores four older CFDIs. Each test opens a screen, types
 * its fields and accepts, then checks the rows of its read-only table, its private footer fields
 * read by reflection, or the text pulled from a PDF the screen writes. Screens are found by
 * position of their fields and by a depth-first walk for their table. Tests share the database and
 * the cfdiXML folder, but every screen is closed after each test.
 */
package com.lordavex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradero.campos.AbstractCampo;
import com.dradero.util.ArmaPanel;
import com.dradero.util.GetDate;
import com.dradero.util.Inicio;
import com.dradero.util.TablaLecturaComponent;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import javax.swing.JPanel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Reports, queries, CFDI folder and regeneration over a company with two stamped 4.0 invoices of
 * today (A000001 for 232.00 and A000002 for 580.00, made by the program's invoice code) and two
 * stored older CFDIs: B000033, a 3.3 invoice of 2021-06-15 with a 0% line and a local retention
 * (implocal), and C000032, a 3.2 invoice of 2016-03-10 for 116.58; C000030 and C000031, two 3.2
 * invoices of 2015-12-31, are the same document with another concept and amounts.
 */
class ReportesTest {

    /**
     * Taken from the program's own clock (GetDate) rather than the system date, so it matches the
     * dates the program gives today's invoices and can be typed into date fields as is.
     */
    private static final String HOY = new java.text.SimpleDateFormat("yyyy-MM-dd").format(GetDate.getDate());
    /**
     * The first seven characters of HOY are year and month, so a yyyy-MM-dd day gives the folder
     * cfdiXML/yyyy-MM/, where today's documents are written.
     */
    private static final String MES = "cfdiXML/" + HOY.substring(0, 7) + "/";

    @BeforeAll
    static void empresaConVentas() throws Exception {
        Programa.arranca();
        // The issuer and its certificate are stored before any invoice is made; the catalogs come
        // before the two invoices that use them.
        Programa.registraEmisor();
        Ventas.catalogos();
        Ventas.factura(2);
        Ventas.factura(5);
        // B000033's total is 329.00, not 300.00 + 32.00 = 332.00: the 3.00 local retention is
        // taken off, and the tests below check both figures.
        Ventas.guardado("B000033", "2021-06-15", 3, recurso("v33.xml"), "300.00", "32.00", "329.00",
                new String[] {"10", "2", "100", "TORNILLO"}, new String[] {"12", "1", "100", "LIBRO DE TEXTO"});
        Ventas.guardado("C000032", "2016-03-10", 0, recurso("v32.xml"), "100.50", "16.08", "116.58",
                new String[] {"10", "1", "100.50", "TORNILLO"});
        // C000030 and C000031 come from the same 3.2 XML through v32 and share one day, so the
        // by-day query lists both and must reprint each from its own data.
        Ventas.guardado("C000030", "2015-12-31", 0, v32("30", "TUERCA", "50.00", "8.00", "58.00"), "50.00", "8.00", "58.00",
                new String[] {"10", "1", "50.00", "TUERCA"});
        Ventas.guardado("C000031", "2015-12-31", 0, v32("31", "ARANDELA", "25.00", "4.00", "29.00"), "25.00", "4.00", "29.00",
                new String[] {"10", "1", "25.00", "ARANDELA"});
    }

    /** C000032's XML for another folio of 2015-12-31, with another concept and amounts. */
    private static String v32(String folio, String concepto, String subtotal, String iva, String total) throws Exception {
        // Amounts are replaced before the concept and folio, each search string occurring once in
        // the resource. The UUID tail assumes a two-digit folio: "0000000000" plus "31" keeps the
        // twelve digits of "000000000032".
        return recurso("v32.xml").replace("116.58", total).replace("100.50", subtotal).replace("16.08", iva)
                .replace("TORNILLO", concepto).replace("folio=\"32\"", "folio=\"" + folio + "\"").replace("2016-03-10", "2015-12-31")
                .replace("000000000032", "0000000000" + folio);
    }

    /**
     * Runs after every test, so the next test opens its screens from scratch instead of finding
     * the last one still on top.
     */
    @AfterEach
    void cierra() {
        Captura.cierraTodo();
    }

    @Test
    void corteDiarioDeVentas() throws Exception {
        // No date is typed at first, so the report runs on the date field's initial value.
        ArmaPanel corte = Captura.abre(Fref640.class, "Fref600", "Corte diario de ventas");
        Captura.acepta(corte, false);
        String texto = pdfDeLaVistaPrevia("corte.pdf");
        // Today's rows are 200.00 + 32.00 = 232.00 and 500.00 + 80.00 = 580.00, which sum to the
        // cash line of 2 invoices, 700.00, 112.00 and 812.00; the older stored B000033 must not
        // appear.
        contiene(texto, "A000001 200.00 32.00 232.00", "A000002 500.00 80.00 580.00", "Ventas de contado 2 700.00 112.00 812.00");
        assertFalse(texto.contains("B000033"), texto);
        // a day without sales gives the report with its totals at zero
        Programa.enEDT(Inicio::cancel);
        // Field 0 is the report's date; the preview was cancelled first so the report screen is
        // back on top to take the new day.
        Captura.escribe(campo(corte, 0), "2020-01-01");
        Captura.acepta(corte, false);
        contiene(pdfDeLaVistaPrevia("corte-vacio.pdf"), "Facturas emitidas el 01 de enero de 2020",
                "Ventas de contado 0 0.00 0.00 0.00", "** Total de ventas ** 0 0.00 0.00 0.00");
    }

    @Test
    void reporteDeVentasConFolio() throws Exception {
        ArmaPanel reporte = Captura.abre(Fref645.class, "Fref600", "Reporte de ventas con Folio");
        // Field 0 is the start date and field 1 the end, left at its initial value; field 2 is set
        // to "2".
        Captura.escribe(campo(reporte, 0), "2016-01-01", campo(reporte, 2), "2");
        Captura.acepta(reporte, false);
        String texto = guardaReporte("folio");
        // The four documents from the start date on add up to 200.00 + 500.00 + 300.00 + 100.50 =
        // 1,100.50 and 32.00 + 80.00 + 32.00 + 16.08 = 160.08, giving 1,260.58; B000033 counts
        // here as 332.00, subtotal plus tax.
        contiene(texto, "DOCUMENTOS EMITIDOS DEL 01 DE ENERO DE 2016 AL",
                "Emitidas el 15 de junio de 2021 B000033 XIQB891116QE4 6F1B2C3D-4E5F-4A6B-8C7D-9E0F1A2B3C4D 300.00 32.00 332.00",
                "Emitidas el 10 de marzo de 2016 C000032 XIQB891116QE4 0A1B2C3D-0000-4000-8000-000000000032 100.50 16.08 116.58",
                "Documentos CFDI: 4 0 1,100.50 160.08 1,260.58");
        // Today's UUIDs are made at stamping, so only their shape of 36 hex digits and dashes is
        // matched, with all whitespace removed since the PDF text can split them.
        assertTrue(texto.replaceAll("\\s+", "").matches(".*A000001XIQB891116QE4[0-9A-F-]{36}200.0032.00232.00A000002.*"), texto);

        // an inverted range reads no document: the report has its totals at zero
        reporte = Captura.abre(Fref645.class, null, "Reporte de ventas con Folio");
        // Start later than end: the header shows the end date and no document is read.
        Captura.escribe(campo(reporte, 0), HOY, campo(reporte, 1), "2016-01-01", campo(reporte, 2), "2");
        Captura.acepta(reporte, false);
        texto = guardaReporte("invertido");
        contiene(texto, "AL 01 DE ENERO DE 2016", "Documentos CFDI: 0 0 0.00 0.00 0.00");
        assertFalse(texto.contains("A000001"), texto);
    }

    /** Fref645's PDF: ImprimePDF asks where to save it, then Fref645a asks again (adding ".pdf") and says where it wrote. */
    private static String guardaReporte(String nombre) throws Exception {
        Captura.guardaComo(new File(nombre + "1.pdf").getAbsoluteFile());
        Captura.aviso("Reporte generado en: \n" + new File(nombre + "1.pdf").getAbsolutePath());
        // Given without an extension: the second notice must show the path with ".pdf" added, and
        // that second file is the one whose text is returned.
        Captura.guardaComo(new File(nombre + "2").getAbsoluteFile());
        Captura.aviso("Reporte generado en: \n" + new File(nombre + "2.pdf").getAbsolutePath());
        return texto(nombre + "2.pdf");
    }

    @Test
    void consultarVentasReimprimeUnCfdi33() throws Exception {
        ArmaPanel consulta = Captura.abre(Fref614.class, "Fref620", "Consultar de ventas");
        TablaLecturaComponent tabla = tabla(consulta);
        // All six stored documents are listed by folio, highest first.
        assertEquals("A000002 A000001 B000033 C000032 C000031 C000030", columna(tabla, 0));
        // Footer: no cancelled, six documents, and 232.00 + 580.00 + 329.00 + 116.58 + 58.00 +
        // 29.00 = 1,344.58, so B000033 counts here with its stored 329.00.
        assertEquals("0 6 1,344.58", privado(consulta, "wCanc") + " " + privado(consulta, "wCont") + " " + privado(consulta, "imp"));
        // Row 2 is B000033 in the order checked above.
        abreFila(tabla, 2);
        String texto = pdfDeLaVistaPrevia("b33.pdf");
        // Tax is 16% of the 200.00 line only, 32.00, the book line being at the zero rate; then
        // 300.00 + 32.00 - 3.00 cedular retention = 329.00.
        contiene(texto, "FACTURA: B000033", "2 000010 PIEZA TORNILLO 100.00 200.00", "1 000012 PIEZA LIBRO DE TEXTO 100.00 100.00",
                "TASA IVA CERO", "SUBTOTAL : 300.00 MXN IVA 16.0%: 32.00 MXN 3.00 MXN CEDULAR T O T A L : 329.00 MXN",
                "Uso CFDI: G03");
    }

    /** A 3.2 document is read by its own folio, not by the row the table read last. */
    @Test
    void reimpresionDeCfdi32PorSuFolio() throws Exception {
        ArmaPanel consulta = Captura.abre(Fref614.class, "Fref620", "Consultar de ventas");
        // Row 3 is C000032.
        abreFila(tabla(consulta), 3);
        contiene(pdfDeLaVistaPrevia("c32-ventas.pdf"), "FACTURA: C000032", "PIEZA TORNILLO 100.50 100.50", "116.58");
        // The first screen is closed so the by-day screen's preview is the newest entry of
        // panelesVentana.
        Captura.cierraTodo();
        ArmaPanel porDia = Captura.abre(Fref660.class, "Fref620", "Consultar facturas por día");
        Captura.escribe(campo(porDia, 0), "2015-12-31");
        TablaLecturaComponent tabla = tabla(porDia);
        assertEquals("C000030 C000031", columna(tabla, 0));
        // Row 0 is opened after the table has read both rows; the PDF must carry TUERCA and 58.00,
        // never C000031's ARANDELA.
        abreFila(tabla, 0);
        String texto = pdfDeLaVistaPrevia("c30.pdf");
        contiene(texto, "FACTURA: C000030", "PIEZA TUERCA 50.00 50.00", "58.00");
        assertFalse(texto.contains("ARANDELA"), texto);
    }

    @Test
    void consultarPorDiaYDescargarLosArchivos() throws Exception {
        ArmaPanel porDia = Captura.abre(Fref660.class, "Fref620", "Consultar facturas por día");
        Captura.escribe(campo(porDia, 0), "2020-01-01");
        // A day with no invoices shows no rows, only this message, so the test waits on the
        // message text.
        Programa.espera("el aviso", () -> porDia.getComponent().mensajeErr.getText().trim().equals("No existen facturas en este día"));
        Captura.escribe(campo(porDia, 0), HOY);
        TablaLecturaComponent tabla = tabla(porDia);
        assertEquals("A000001 A000002", columna(tabla, 0));
        // Emptying cfdiXML first makes the files checked below the ones the download button
        // writes.
        borraCarpeta();
        abreFila(tabla, 0);
        Programa.espera("la vista previa", () -> !Inicio.panelesVentana.isEmpty());
        // The download button lives on the newest preview panel, the one just opened.
        Programa.pulsa(Inicio.panelesVentana.get(Inicio.panelesVentana.size() - 1), "Descargar PDF y XML");
        Captura.aviso("Los archivos se encuentran en:\n" + new File(MES + "A000001.xml").getAbsolutePath() + "\n"
                + new File(MES + "A000001.pdf").getAbsolutePath());
        // The downloaded XML must be byte for byte the one stored in the cfd row.
        assertArrayEquals(xml("A000001"), Files.readAllBytes(Path.of(MES + "A000001.xml")));
        contiene(texto(MES + "A000001.pdf"), "FACTURA: A000001", "232.00");
    }

    /** The same notice when each path is one word wider than the message box: shown with the paths whole. */
    @Test
    void avisoConRutasMasAnchasQueElMensaje() {
        // Twelve repeats of "facturas-" make each path wider than the message box.
        String ruta = new File(MES + "facturas-".repeat(12) + "A000001.xml").getAbsolutePath();
        Programa.enEDT(() -> Inicio.mensajeAlert("Los archivos se encuentran en:\n" + ruta + " " + ruta + "\n" + ruta));
        // The break goes after the space that joined the first two paths, so each path stays whole
        // on its own line instead of being cut.
        Captura.aviso("Los archivos se encuentran en:\n" + ruta + " \n" + ruta + "\n" + ruta);
    }

    @Test
    void consultarPorFechaReimprimeUnCfdi32() throws Exception {
        ArmaPanel porFecha = Captura.abre(Fref660a.class, "Fref620", "Consultar facturas por fecha");
        // the range is queried on leaving the first date; an inverted one finds nothing
        Captura.escribe(campo(porFecha, 1), "2016-01-01", campo(porFecha, 0), HOY);
        // The query ran on leaving field 0 with the end already earlier than the start, so only
        // the message shows.
        Programa.espera("el aviso", () -> porFecha.getComponent().mensajeErr.getText().trim().equals("No existen facturas en esta fecha"));
        // The end date is typed first so it already holds when leaving the start date runs the
        // query.
        Captura.escribe(campo(porFecha, 1), HOY, campo(porFecha, 0), "2016-01-01");
        TablaLecturaComponent tabla = tabla(porFecha);
        assertEquals("A000001 A000002 B000033 C000032", columna(tabla, 0));
        // Four documents in range: 232.00 + 580.00 + 329.00 + 116.58 = 1,257.58; the two C folios
        // of the earlier day fall outside.
        assertEquals("0 4 1,257.58", privado(porFecha, "wCanc") + " " + privado(porFecha, "wCont") + " " + privado(porFecha, "imp"));
        // Row 3 is C000032; place of issue and payment method come from its 3.2 XML.
        abreFila(tabla, 3);
        contiene(pdfDeLaVistaPrevia("c32.pdf"), "FACTURA: C000032", "1 000010 PIEZA TORNILLO 100.50 100.50", "I.V.A.16%: 16.08", "116.58",
                "Lugar de expedición: MONTERREY, NUEVO LEON", "Método de pago:Efectivo");
    }

    @Test
    void consultarPorClienteYFecha() throws Exception {
        ArmaPanel porCliente = Captura.abre(Fref660b.class, "Fref620", "Consultar facturas por cliente y fecha");
        Captura.escribe(campo(porCliente, 0), "99");
        // Field 1 shows the client's name, or this marker when the number typed in field 0 has no
        // client.
        assertEquals("*** NO EXISTE REGISTRO", campo(porCliente, 1).getDato().trim());
        // Client 2 with the range from field 2 to field 3 leaves out the older C documents.
        Captura.escribe(campo(porCliente, 0), "2", campo(porCliente, 2), "2021-01-01", campo(porCliente, 3), HOY);
        assertEquals("A000001 A000002 B000033", columna(tabla(porCliente), 0));
    }

    @Test
    void regeneracionDeXmlYPdf() throws Exception {
        // With cfdiXML gone, any folder found later was written by the regeneration.
        borraCarpeta();
        // an inverted range reads no document and writes nothing
        ArmaPanel regenera = Captura.abre(Fref678.class, "Fref800", "Regeneración de XMLs y PDFs");
        Captura.escribe(campo(regenera, 0), HOY, campo(regenera, 1), "2016-01-01");
        Captura.acepta(regenera, false);
        // The process is over once the screen on top is no longer Fref678.
        Programa.espera("el fin del proceso", () -> !(Captura.pantalla() instanceof Fref678));
        // The inverted range must not even create cfdiXML.
        assertFalse(new File("cfdiXML").exists());

        regenera = Captura.abre(Fref678.class, null, "Regeneración de XMLs y PDFs");
        Captura.escribe(campo(regenera, 0), "2016-01-01");
        Captura.acepta(regenera, false);
        // Waits for this one PDF to have bytes before checking all four folios' files.
        Programa.espera("la regeneración", () -> new File("cfdiXML/2016-03/C000032.pdf").length() > 0);
        for (String folio : new String[] {"A000001", "A000002", "B000033", "C000032"}) {
            // Each regenerated XML must match the stored XML byte for byte.
            assertArrayEquals(xml(folio), Files.readAllBytes(Path.of(carpeta(folio) + folio + ".xml")), folio);
        }
        contiene(texto(MES + "A000002.pdf"), "FACTURA: A000002", "580.00");
        contiene(texto("cfdiXML/2021-06/B000033.pdf"), "FACTURA: B000033", "LIBRO DE TEXTO", "329.00");
        contiene(texto("cfdiXML/2016-03/C000032.pdf"), "FACTURA: C000032", "116.58");
    }

    private static String carpeta(String folio) {
        // A folios are today's and go under MES; B and C go under the months their stored
        // documents are dated.
        return folio.startsWith("A") ? MES : folio.startsWith("B") ? "cfdiXML/2021-06/" : "cfdiXML/2016-03/";
    }

    /** The XML stored in the cfd row. */
    private static byte[] xml(String folio) {
        com.dradero.cfdi.fd.Cfd cfd = new com.dradero.cfdi.fd.Cfd();
        cfd.cfdLLa.setDato(folio);
        cfd.leeRandom(cfd.cfdXMLv2);
        return cfd.cfdXMLv2.getBytes();
    }

    private static String recurso(String nombre) throws Exception {
        // Read as UTF-8 so accented text survives the replacements in v32.
        return new String(ReportesTest.class.getResourceAsStream("/cfdi/" + nombre).readAllBytes(), "UTF-8");
    }

    /** Field i of the screen, in the order the screen adds them. */
    private static AbstractCampo campo(ArmaPanel pantalla, int i) {
        // xCampo holds the screen's fields; the cast fails on a component that is not an
        // AbstractCampo.
        return (AbstractCampo) pantalla.getComponent().xCampo.get(i);
    }

    /** Saves the preview on top with its "Generar PDF" button and gives the PDF's text. */
    private static String pdfDeLaVistaPrevia(String archivo) throws Exception {
        Programa.espera("la vista previa", () -> !Inicio.panelesVentana.isEmpty());
        // The last entry of panelesVentana is the preview opened most recently.
        JPanel vista = Inicio.panelesVentana.get(Inicio.panelesVentana.size() - 1);
        Programa.pulsa(vista, "Generar PDF");
        Captura.guardaComo(new File(archivo).getAbsoluteFile());
        Captura.aviso("Reporte generado en: \n" + new File(archivo).getAbsolutePath());
        return texto(archivo);
    }

    /** Each part is in the text, spaces and line ends aside (the PDF's text runs join or split words). */
    private static void contiene(String texto, String... partes) {
        for (String parte : partes) {
            // Whitespace is removed from both sides, so "A000001 200.00" matches text extracted as
            // "A000001200.00".
            assertTrue(texto.replaceAll("\\s+", "").contains(parte.replaceAll("\\s+", "")), parte + " en:\n" + texto);
        }
    }

    /** Text of every page, with runs of spaces made one. */
    private static String texto(String archivo) throws Exception {
        PdfReader pdf = new PdfReader(archivo);
        StringBuilder sb = new StringBuilder();
        for (int p = 1; p <= pdf.getNumberOfPages(); p++) {
            sb.append(new PdfTextExtractor(pdf).getTextFromPage(p)).append('\n');
        }
        // Runs of spaces become one; line ends from the page breaks stay.
        return sb.toString().replaceAll(" +", " ");
    }

    /** A footer field the screen keeps private, as shown. */
    private static String privado(ArmaPanel pantalla, String nombre) throws Exception {
        // getDeclaredField only finds a field declared on the screen's own class, not one
        // inherited.
        java.lang.reflect.Field f = pantalla.getClass().getDeclaredField(nombre);
        f.setAccessible(true);
        return ((AbstractCampo) f.get(pantalla)).getDato().trim();
    }

    private static TablaLecturaComponent tabla(ArmaPanel pantalla) {
        return busca(pantalla.getComponent());
    }

    private static TablaLecturaComponent busca(Container c) {
        for (Component h : c.getComponents()) {
            // Depth-first in component order: the first table found wins, and null comes back when
            // there is none.
            TablaLecturaComponent t = h instanceof TablaLecturaComponent ? (TablaLecturaComponent) h
                    : h instanceof Container ? busca((Container) h) : null;
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    private static String columna(TablaLecturaComponent tabla, int col) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < tabla.getRowCount(); i++) {
            // Cell values are joined with single spaces, which is the form the assertions compare.
            sb.append(i == 0 ? "" : " ").append(tabla.getValueAt(i, col));
        }
        return sb.toString();
    }

    /** Selects the row and presses Enter on the table, as a user opens a document. */
    private static void abreFila(TablaLecturaComponent tabla, int fila) throws Exception {
        // Selection and focus are set on the event thread; the test then waits for the focus so
        // the real Enter key reaches the table and its own key binding opens the row.
        Programa.enEDT(() -> {
            tabla.setRowSelectionInterval(fila, fila);
            tabla.requestFocusInWindow();
        });
        Programa.espera("el foco en la tabla", tabla::isFocusOwner);
        Robot robot = new Robot();
        robot.keyPress(KeyEvent.VK_ENTER);
        robot.keyRelease(KeyEvent.VK_ENTER);
    }

    private static void borraCarpeta() throws Exception {
        // Reverse order deletes each file before the folder that holds it.
        try (Stream<Path> s = Files.walk(Path.of("cfdiXML"))) {
            s.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        }
    }
}
