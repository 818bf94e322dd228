package com.lordavex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradero.util.DraderoClient;
import com.dradero.util.Inicio;
import com.dradero.util.Menu;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.dradero.cfdi.ventas.fd.Impuestos;
import com.lordavex.fd.Clientes;
import com.lordavex.fd.ConfMail;
import com.lowagie.text.pdf.PRStream;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import servidor.ServidorActualizaciones;

/**
 * Elaborar facturas from the main menu: refused without fiscal data, then with them and the
 * certificate registered, three lines (16%, 0% and exempt), a discount and a local tax withheld
 * before IVA are sealed, stamped, printed with the QR, mailed through the mail catalog's server
 * and sent to the backup server.
 */
class FacturaTest {

    private static Robot robot;

    @Test
    void facturaCapturadaSelladaTimbradaImpresaYEnviada() throws Exception {
        Path correo = Path.of("correo").toAbsolutePath();
        for (String d : new String[] {"new", "cur", "tmp"}) {
            Files.createDirectories(correo.resolve(d));
        }
        try (Stream<Path> s = Files.list(correo.resolve("new"))) {
            s.forEach(f -> f.toFile().delete());
        }
        Process smtp = servidorDeCorreo(correo);
        try {
            Programa.arranca();
            robot = new Robot();
            catalogos();

            // sin datos fiscales ni certificado no se factura
            Programa.enEDT(() -> Menu.ejecutaClase("Fref611v40", ""));
            Teclado.teclea("10\n1\n\u001b\n\u0001" + "2\n\n\n\n\n\n\n\n");
            Programa.pulsa(Programa.dialogo("Mensaje:"), "OK");
            assertEquals(0, Programa.entero("SELECT COUNT(*) FROM facmes"));

            Programa.registraEmisor();
            DraderoClient.HOST = "localhost";
            ServerSocket respaldo = new ServerSocket(6903);
            new Thread(() -> {
                try {
                    new ServidorActualizaciones(new File("respaldo")).atiende(respaldo);
                } catch (Exception fin) {
                    // closed with the test
                }
            }).start();

            // de nuevo a Elaborar facturas: 99 no existe; el uso del CFDI vacío no se acepta
            Programa.enEDT(Inicio::cancel);
            Programa.enEDT(() -> Menu.ejecutaClase("Fref611v40", ""));
            Teclado.teclea("10\n3\n99\n11\n2\n12\n1\n");
            aceptar();
            Teclado.teclea("\u0001" + "2\n\n\u0001\b\n");
            aceptar();
            assertEquals(0, Programa.entero("SELECT COUNT(*) FROM cfd"));
            Teclado.teclea("G03\n\n10\n\n\n\n");
            Programa.espera("la vista previa", () -> ventana().equals("Vista previa"));
            respaldo.close();

            assertEquals(3, Programa.entero("SELECT COUNT(*) FROM facmes1 WHERE fac1Serie='A' AND fac1NoFac=1"));
            assertEquals(10 + 11 + 12, Programa.entero("SELECT SUM(fac1Artic) FROM facmes1 WHERE fac1Serie='A' AND fac1NoFac=1"));
            assertEquals(0, Programa.entero("SELECT cfdCode FROM cfd WHERE cfdSer='A' AND cfdFol=1"));
            String carpeta = "cfdiXML/" + new SimpleDateFormat("yyyy-MM").format(new Date()) + "/A000001";
            byte[] xml = Files.readAllBytes(Path.of(carpeta + ".xml"));
            Element cfdi = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new File(carpeta + ".xml")).getDocumentElement();
            assertEquals("1550.00|155.00|1409.44|03|PUE|G03", cfdi.getAttribute("SubTotal") + "|" + cfdi.getAttribute("Descuento")
                    + "|" + cfdi.getAttribute("Total") + "|" + cfdi.getAttribute("FormaPago") + "|" + cfdi.getAttribute("MetodoPago")
                    + "|" + ((Element) cfdi.getElementsByTagName("cfdi:Receptor").item(0)).getAttribute("UsoCFDI"));
            Element impuestos = (Element) cfdi.getElementsByTagName("cfdi:Impuestos").item(3);
            assertEquals("42.34", impuestos.getAttribute("TotalImpuestosTrasladados"));
            assertEquals("27.90", ((Element) cfdi.getElementsByTagName("implocal:ImpuestosLocales").item(0)).getAttribute("TotaldeRetenciones"));
            assertEquals(3, impuestos.getElementsByTagName("cfdi:Traslado").getLength());
            Element timbre = (Element) cfdi.getElementsByTagName("tfd:TimbreFiscalDigital").item(0);
            String uuid = timbre.getAttribute("UUID");
            assertEquals(cfdi.getAttribute("Sello"), timbre.getAttribute("SelloCFD"));
            assertTrue(Files.readString(Path.of("timbrados.txt")).contains(uuid + "|EKU9003173C9"));
            assertTrue(java.util.Arrays.equals(xml, Files.readAllBytes(Path.of("respaldo/facturas/EKU9003173C9/A000001.xml"))));

            PdfReader pdf = new PdfReader(carpeta + ".pdf");
            String texto = new PdfTextExtractor(pdf).getTextFromPage(1);
            assertTrue(texto.contains("1,409.44") && texto.contains("CEDULAR") && texto.contains(uuid) && texto.contains("TASA IVA CERO")
                    && texto.contains("EXENTO DE IVA"), texto);
            assertTrue(qr(pdf).contains("id=" + uuid + "&re=EKU9003173C9&rr=XIQB891116QE4&tt=1409.44"));

            Programa.pulsa(Inicio.panelesVentana.get(Inicio.panelesVentana.size() - 1), "Enviar Correo");
            Programa.espera("el envío de correo", () -> ventana().equals("Envío de correo"));
            Programa.pulsa(Inicio.panelesVentana.get(Inicio.panelesVentana.size() - 1), "Aceptar");
            Programa.pulsa(Programa.dialogo("Mensaje:"), "OK");
            try (Stream<Path> s = Files.walk(correo.resolve("new"))) {
                String mensaje = Files.readString(s.filter(Files::isRegularFile).findFirst().get());
                assertTrue(mensaje.contains("To: cliente@ejemplo.test") && mensaje.contains("filename=A000001.xml")
                        && mensaje.contains("filename=A000001.pdf"), mensaje);
            }
        } finally {
            smtp.destroy();
        }
    }

    /** A mouse click on the current panel's Aceptar. */
    private static void aceptar() {
        Point b = busca(Inicio.panel).getLocationOnScreen();
        robot.mouseMove(b.x + 10, b.y + 5);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        Programa.pausa(1500);
    }

    private static Component busca(Container c) {
        for (Component hijo : c.getComponents()) {
            Component b = hijo.isShowing() && hijo instanceof AbstractButton && "Aceptar".equals(((AbstractButton) hijo).getText())
                    ? hijo : hijo instanceof Container ? busca((Container) hijo) : null;
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    /** Name of the panel on top, shown as a window. */
    private static String ventana() {
        int n = Inicio.panelesVentana.size();
        return n == 0 ? "" : ((com.dradero.util.ArmaPanel) Inicio.panelesVentana.get(n - 1).getClientProperty("XCampo")).getName();
    }

    /** Client, articles, a local tax and the mail server with the program's own tables and parameters. */
    private static void catalogos() {
        Clientes cli = Ventas.cliente();
        cli.cliMail.setDato("cliente@ejemplo.test");
        cli.cliFormaPag.setDato(3);
        cli.cliUso.setDato("G03");
        cli.insert();
        Ventas.articulos(new Object[] {10, "TORNILLO", 1, "116.00", 6}, new Object[] {11, "CONSULTORIA", 0, "500.00", 24},
                new Object[] {12, "LIBRO", 2, "250.00", 6});
        ConfMail mail = new ConfMail();
        mail.confMCve.setDato(1);
        mail.confMSmtp.setDato("localhost");
        mail.confMPort.setDato(465);
        mail.confMOrig.setDato("facturas@empresa.test");
        mail.confMUsua.setDato("facturas@empresa.test");
        mail.confMPass.setDato("secreto");
        mail.insert();
        ConstantLordavex.getENVIAR_CORREOS().setValor(true);
        Impuestos cedular = new Impuestos();
        cedular.impuNum.setDato(1);
        cedular.impuNom.setDato("CEDULAR 2%");
        cedular.impuTasa.setDato(2);
        cedular.impuIvaAnt.setDato(1);
        cedular.insert();
        ConstantLordavex.getUSA_IMPUESTOS_LOCALES().setValor(true);
    }

    /** The QR image on the PDF page, decoded. */
    private static String qr(PdfReader pdf) throws Exception {
        PdfDictionary xo = pdf.getPageN(1).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT);
        PRStream img = (PRStream) pdf.getPdfObject(xo.get(xo.getKeys().iterator().next()));
        int w = img.getAsNumber(PdfName.WIDTH).intValue();
        int h = img.getAsNumber(PdfName.HEIGHT).intValue();
        byte[] rgb = PdfReader.getStreamBytes(img);
        BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < w * h; i++) {
            bi.setRGB(i % w, i / w, (rgb[3 * i] & 0xff) << 16 | (rgb[3 * i + 1] & 0xff) << 8 | rgb[3 * i + 2] & 0xff);
        }
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(bi)))).getText();
    }

    /** Debian's aiosmtpd on 127.0.0.1:465 with implicit TLS (as EnviaFac speaks), keeping mail in a Maildir. */
    private static Process servidorDeCorreo(Path correo) throws Exception {
        new ProcessBuilder("openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-keyout", "smtp.pem", "-out", "smtp.crt",
                "-days", "1", "-subj", "/CN=localhost").inheritIO().start().waitFor();
        KeyStore confianza = KeyStore.getInstance("PKCS12");
        confianza.load(null, null);
        confianza.setCertificateEntry("smtp", CertificateFactory.getInstance("X.509")
                .generateCertificate(Files.newInputStream(Path.of("smtp.crt"))));
        try (FileOutputStream out = new FileOutputStream("confianza.p12")) {
            confianza.store(out, "confianza".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", "confianza.p12");
        System.setProperty("javax.net.ssl.trustStorePassword", "confianza");
        Process p = new ProcessBuilder("/usr/bin/python3", "-m", "aiosmtpd", "-n", "-l", "127.0.0.1:465", "--smtpscert", "smtp.crt",
                "--smtpskey", "smtp.pem", "-c", "aiosmtpd.handlers.Mailbox", correo.toString()).inheritIO().start();
        Programa.pausa(1500);
        return p;
    }
}
