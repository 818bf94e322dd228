package com.dradero.cfdi.cartaporte;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradero.util.ArmaPanel;
import com.dradero.util.Inicio;
import com.dradero.util.Menu;
import com.lordavex.Programa;
import com.lordavex.fd.Articu;
import com.lordavex.fd.Clientes;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

/**
 * Elaborar CFDI de traslados from the menu: two goods rows (a SAT code that is not for Carta Porte
 * is refused first), then vehicle, operator and origin entered through their catalogs and the
 * client's destination through its address screen; the transfer CFDI is sealed, stamped, carries
 * the CartaPorte 3.1 complement and is printed with it.
 */
class CartaPorteTest {

    private static Robot robot;

    @Test
    void trasladoConCartaPorteTimbradoEImpreso() throws Exception {
        Programa.arranca();
        Programa.registraEmisor();
        robot = new Robot();
        robot.setAutoDelay(5);
        catalogos();

        Programa.enEDT(() -> Menu.ejecutaClase("Porte001v40", ""));
        Programa.espera("Porte001v40", () -> visible(AbstractButton.class, "Inserta renglón").size() == 1);
        captura("10\n5\n2\n\n11\n3\n1.5\n84111506\n\u001b\n");
        // 84111506 is a service, not goods for Carta Porte: the panel stays
        assertTrue(visible(JLabel.class, "¡¡¡ Dato invalido en Código SAT !!!.").size() == 1);
        JTable tabla = visible(JTable.class, null).get(0);
        Rectangle celda = tabla.getCellRect(1, 4, true);
        Point p = tabla.getLocationOnScreen();
        robot.mouseMove(p.x + celda.x + celda.width / 2, p.y + celda.y + celda.height / 2);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        captura("44121700\n\u001b\n");

        // vehículo, operador y origen en sus catálogos; el destino es la dirección de entrega del cliente
        catalogo(0, "\nCamion\nTPAF01\n0001\nC2\n123ABC\n2020\nGNP\nPOL123\n10\n");
        catalogo(1, "\nJuan Perez\nCACX7605101P8\nLIC123\n06600\n0001\nReforma\n100\n\n\n");
        catalogo(2, "\nBodega\n06700\n0001\nInsurgentes\n200\n\n\n");
        captura("\n2\n");
        Programa.enEDT(visible(AbstractButton.class, "Editar dirección").get(0)::doClick);
        Programa.espera("Porte013", () -> ventana().equals("Catálogo de direcciones de entrega"));
        captura("03100\n0001\nUniversidad\n1000\nB\n\n\n\n");
        Programa.espera("el destino", () -> !ventana().equals("Catálogo de direcciones de entrega"));
        assertTrue(visible(JTextArea.class, null).get(0).getText().startsWith("Universidad 1000 B Del Valle Centro Ciudad de México"));
        captura("\n08:00\n\n14:30\n25.5\n\n");
        Programa.espera("la vista previa", () -> ventana().equals("Vista previa"));
        Programa.enEDT(Inicio::cancel);

        String carpeta = "cfdiXML/" + new SimpleDateFormat("yyyy-MM").format(new Date()) + "/T000001";
        Programa.espera("el PDF", () -> new File(carpeta + ".pdf").exists());
        assertEquals(0, Programa.entero("SELECT cfdCode FROM cfd WHERE cfdSer='T' AND cfdFol=1"));
        assertEquals(2, Programa.entero("SELECT COUNT(*) FROM facmes1 WHERE fac1Serie='T' AND fac1NoFac=1"));
        Element cfdi = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(carpeta + ".xml")).getDocumentElement();
        assertEquals("T", cfdi.getAttribute("TipoDeComprobante"));
        assertEquals(1, cfdi.getElementsByTagName("tfd:TimbreFiscalDigital").getLength());
        assertEquals("25.50|06700 Origen EKU9003173C9|03100 Destino XIQB891116QE4|2 14.500|31161500 5.00 10.000|44121700 3.00 4.500"
                + "|TPAF01 0001|C2 123ABC 2020|GNP POL123|01 CACX7605101P8 LIC123 Juan Perez 06600",
                atributos(cfdi, "cartaporte31:CartaPorte", 0, "TotalDistRec")
                + "|" + atributos(cfdi, "cartaporte31:Domicilio", 0, "CodigoPostal") + " " + atributos(cfdi, "cartaporte31:Ubicacion", 0, "TipoUbicacion", "RFCRemitenteDestinatario")
                + "|" + atributos(cfdi, "cartaporte31:Domicilio", 1, "CodigoPostal") + " " + atributos(cfdi, "cartaporte31:Ubicacion", 1, "TipoUbicacion", "RFCRemitenteDestinatario")
                + "|" + atributos(cfdi, "cartaporte31:Mercancias", 0, "NumTotalMercancias", "PesoBrutoTotal")
                + "|" + atributos(cfdi, "cartaporte31:Mercancia", 0, "BienesTransp", "Cantidad", "PesoEnKg")
                + "|" + atributos(cfdi, "cartaporte31:Mercancia", 1, "BienesTransp", "Cantidad", "PesoEnKg")
                + "|" + atributos(cfdi, "cartaporte31:Autotransporte", 0, "PermSCT", "NumPermisoSCT")
                + "|" + atributos(cfdi, "cartaporte31:IdentificacionVehicular", 0, "ConfigVehicular", "PlacaVM", "AnioModeloVM")
                + "|" + atributos(cfdi, "cartaporte31:Seguros", 0, "AseguraRespCivil", "PolizaRespCivil")
                + "|" + atributos(cfdi, "cartaporte31:TiposFigura", 0, "TipoFigura", "RFCFigura", "NumLicencia", "NombreFigura")
                + " " + atributos(cfdi, "cartaporte31:Domicilio", 2, "CodigoPostal"));

        // the printed copy is read back from the stamped XML (LeeXMLCartaPorteV3)
        String texto = new PdfTextExtractor(new PdfReader(carpeta + ".pdf")).getTextFromPage(1).replaceAll("\\s+", " ");
        for (String dato : new String[] {"COMPLEMENTO CARTA PORTE", "Roma Norte", "Del Valle Centro", "TORNILLO", "Placas: 123ABC",
                "Camión Unitario", "Juan Perez"}) {
            assertTrue(texto.contains(dato), dato + " en " + texto);
        }
    }

    /** Vehicle, operator and branch of the examples: client 2 and two articles for Carta Porte. */
    private static void catalogos() {
        Clientes cli = new Clientes();
        cli.cliNum.setDato(2);
        cli.cliNom.setDato("BERENICE XIMO QUEZADA");
        cli.cliReg.setDato("XIQB891116QE4");
        cli.cliRegimen.setDato(612);
        cli.cliCod.setDato(88000);
        cli.insert();
        Object[][] articulos = {{10, "TORNILLO", 31161500}, {11, "LAPIZ", 44121700}};
        for (Object[] a : articulos) {
            Articu art = new Articu();
            art.artLla.setDato((Integer) a[0]);
            art.artNom.setDato((String) a[1]);
            art.artUnidad.setDato(6);
            art.artCodSat.setDato((Integer) a[2]);
            art.insert();
        }
    }

    /** The n-th "Editar catálogo" of Porte002v40: an entry in Altas, saved, and back with its key. */
    private static void catalogo(int n, String teclas) {
        Programa.enEDT(visible(AbstractButton.class, "Editar catálogo").get(n)::doClick);
        Programa.espera("el catálogo", () -> ventana().startsWith("Catálogo de"));
        Programa.pulsa(Inicio.panelesVentana.get(Inicio.panelesVentana.size() - 1), "Altas");
        captura(teclas + "\n\n\u001b");
        Programa.espera("volver del catálogo", () -> !ventana().startsWith("Catálogo de"));
    }

    private static String atributos(Element raiz, String nodo, int i, String... nombres) {
        Element e = (Element) raiz.getElementsByTagName(nodo).item(i);
        List<String> valores = new ArrayList<>();
        for (String n : nombres) {
            valores.add(e.getAttribute(n));
        }
        return String.join(" ", valores);
    }

    /** Name of the panel on top, shown as a window. */
    private static String ventana() {
        int n = Inicio.panelesVentana.size();
        return n == 0 ? "" : ((ArmaPanel) Inicio.panelesVentana.get(n - 1).getClientProperty("XCampo")).getName();
    }

    /** Showing components of that class (with that text, for buttons and labels) in screen order. */
    private static <T extends Component> List<T> visible(Class<T> clase, String texto) {
        List<T> hallados = new ArrayList<>();
        for (Window w : Window.getWindows()) {
            busca(w, clase, texto, hallados);
        }
        return hallados;
    }

    private static <T extends Component> void busca(Container c, Class<T> clase, String texto, List<T> hallados) {
        for (Component h : c.getComponents()) {
            String t = h instanceof AbstractButton ? ((AbstractButton) h).getText() : h instanceof JLabel ? ((JLabel) h).getText() : null;
            if (clase.isInstance(h) && h.isShowing() && (texto == null || texto.equals(t))) {
                hallados.add(clase.cast(h));
            }
            if (h instanceof Container) {
                busca((Container) h, clase, texto, hallados);
            }
        }
    }

    /** Types as a user: \n Enter, \u001b Escape. */
    private static void captura(String teclas) {
        for (char c : teclas.toCharArray()) {
            int k = c == '\n' ? KeyEvent.VK_ENTER : c == '\u001b' ? KeyEvent.VK_ESCAPE : KeyEvent.getExtendedKeyCodeForChar(c);
            boolean mayuscula = Character.isUpperCase(c);
            if (mayuscula) {
                robot.keyPress(KeyEvent.VK_SHIFT);
            }
            robot.keyPress(k);
            robot.keyRelease(k);
            if (mayuscula) {
                robot.keyRelease(KeyEvent.VK_SHIFT);
            }
            robot.waitForIdle();
            if (c == '\n' || c == '\u001b') {
                Programa.pausa(500);
            }
        }
    }
}
