/*
 * Runs one transfer CFDI through three screens. Porte001v40 takes the goods rows by keyboard and
 * fixes one cell with a real mouse click. Porte002v40 takes vehicle, operator and origin through
 * the catalogs behind its "Editar catálogo" buttons, and Porte013 takes the client's destination
 * address. The test then waits for the stamped files and checks the cfd and facmes1 rows, selected
 * attributes of the XML, and the printed text. catalogos inserts the client and articles used
 * here; catalogo and botones reach the nth button; atributos joins the attributes of one XML
 * element.
 */
package com.lordavex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradero.campos.Area;
import com.dradero.cfdi.cartaporte.Porte001v40;
import com.dradero.cfdi.cartaporte.Porte002v40;
import com.dradero.cfdi.cartaporte.Porte013;
import com.dradero.util.Inicio;
import com.dradero.util.PanelIni;
import com.dradero.util.TablaCaptura;
import com.lordavex.fd.Articu;
import com.lordavex.fd.Clientes;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

/**
 * Elaborar CFDI de traslados from the menu: two goods rows (a SAT code that is not for Carta Porte
 * is refused first), then vehicle, operator and origin made through their catalogs and the client's
 * destination through its address screen; the transfer CFDI is sealed, stamped, carries the
 * CartaPorte 3.1 complement and is printed with it.
 */
class CartaPorteTest {

    @Test
    void trasladoConCartaPorteTimbradoEImpreso() throws Exception {
        Programa.arranca();
        Programa.registraEmisor();
        catalogos();

        Porte001v40 mercancias = Captura.abre(Porte001v40.class, "Fref600", "Elaborar CFDI de traslados");
        Teclado.teclea("10\n5\n2\n\n11\n3\n1.5\n84111506\n\u001b\n");
        // 84111506 is a service, not goods for Carta Porte: the rows stay
        assertEquals("¡¡¡ Dato invalido en Código SAT !!!.", EnPantalla.error(mercancias));
        JTable tabla = EnPantalla.<TablaCaptura>campo(mercancias, "tDetalle").getComponent();
        // The cell rectangle is relative to the table, so the table's screen position is added to
        // click the cell's centre; Robot needs a real display and throws AWTException without one.
        Rectangle celda = tabla.getCellRect(1, 4, true);
        Point p = tabla.getLocationOnScreen();
        Robot robot = new Robot();
        robot.mouseMove(p.x + celda.x + celda.width / 2, p.y + celda.y + celda.height / 2);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        // The new SAT code is typed into the clicked cell, and Escape leaves the goods screen for
        // the next one.
        Teclado.teclea("44121700\n\u001b\n");

        Porte002v40 porte = EnPantalla.espera(Porte002v40.class);
        // Buttons are counted in component order: 0 opens vehicles, 1 operators, 2 the origin.
        catalogo(porte, 0, "vehiDescrip", "CAMION", "vehiTipoPerm", "TPAF01", "vehiNumPerm", "0001", "vehiTipo", "C2",
                "vehiPlaca", "123ABC", "vehiModelo", "2020", "vehiAsegura", "GNP", "vehiPoliza", "POL123", "vehiPesoBruto", "10");
        catalogo(porte, 1, "opeNom", "JUAN PEREZ", "opeRFC", "CACX7605101P8", "opeLic", "LIC123", "opeCP", "06600", "opeCol", "1",
                "opeCalle", "REFORMA", "opeNumExt", "100");
        catalogo(porte, 2, "sucNom", "BODEGA", "sucCP", "06700", "sucCol", "1", "sucCalle", "INSURGENTES", "sucNumExt", "200");
        Captura.escribe(Captura.campo(porte, "porCli"), "2");
        Programa.pulsa(porte.getComponent(), "Editar dirección");
        Porte013 destino = EnPantalla.espera(Porte013.class);
        Captura.escribe(Captura.campo(destino, "cliEnCP"), "03100", Captura.campo(destino, "cliEnCol"), "1",
                Captura.campo(destino, "cliEnCalle"), "UNIVERSIDAD", Captura.campo(destino, "cliEnNumExt"), "1000");
        Captura.acepta(destino, true);
        Programa.espera("volver a Porte002v40", () -> Captura.pantalla() == porte);
        // Street, number, two spaces, then the colony picked as 1 under postal code 03100.
        assertTrue(EnPantalla.<Area>campo(porte, "direc").getDato().startsWith("UNIVERSIDAD 1000  Del Valle Centro"));
        Captura.escribe(Captura.campo(porte, "porHorSal"), "08:00", Captura.campo(porte, "porHorLleg"), "14:30",
                Captura.campo(porte, "porDist"), "25.5");
        // Aceptar asks for no confirmation; once the preview shows, it is closed, and the files
        // are awaited.
        Captura.acepta(porte, false);
        Programa.espera("la vista previa", () -> "Vista previa".equals(Captura.pantalla().getName()));
        Programa.enEDT(Inicio::cancel);

        // Files go under the current year and month, named by series T and folio 1 padded to six
        // digits.
        String carpeta = "cfdiXML/" + new SimpleDateFormat("yyyy-MM").format(new Date()) + "/T000001";
        Programa.espera("el PDF", () -> new File(carpeta + ".pdf").exists());
        // Code 0 in the cfd row of T-1, and one facmes1 row for each of the two goods rows.
        assertEquals(0, Programa.entero("SELECT cfdCode FROM cfd WHERE cfdSer='T' AND cfdFol=1"));
        assertEquals(2, Programa.entero("SELECT COUNT(*) FROM facmes1 WHERE fac1Serie='T' AND fac1NoFac=1"));
        Element cfdi = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(carpeta + ".xml")).getDocumentElement();
        assertEquals("T", cfdi.getAttribute("TipoDeComprobante"));
        assertEquals(1, cfdi.getElementsByTagName("tfd:TimbreFiscalDigital").getLength());
        // Compared as one joined string so a failure shows every value. Domicilio 0 and 1 belong
        // to the two locations, and Domicilio 2, the last, to the operator; "25.50" is the typed
        // 25.5.
        assertEquals("25.50|06700 Origen EKU9003173C9|03100 Destino XIQB891116QE4|2 14.500|31161500 5.00 10.000|44121700 3.00 4.500"
                + "|TPAF01 0001|C2 123ABC 2020|GNP POL123|01 CACX7605101P8 LIC123 JUAN PEREZ 06600",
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
                "Camión Unitario", "JUAN PEREZ"}) {
            assertTrue(texto.contains(dato), dato + " en " + texto);
        }
    }

    /** Client 2 and two articles whose SAT codes are goods for Carta Porte. */
    private static void catalogos() {
        Clientes cli = Ventas.cliente();
        cli.insert();
        // Each row gives key, name and SAT code; both articles take unit 6.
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

    /** Through the n-th "Editar catálogo" of Porte002v40: one row in altas, and back with its key. */
    private static void catalogo(Porte002v40 porte, int n, String... pares) throws Exception {
        // A fresh list on each call, so n counts from the first button again.
        Programa.enEDT(botones(porte.getComponent(), new ArrayList<>()).get(n)::doClick);
        // Any PanelIni on top counts, since the three buttons open different catalogs.
        Programa.espera("el catálogo", () -> Captura.pantalla() instanceof PanelIni);
        Captura.alta((PanelIni) Captura.pantalla(), pares);
        // Closing the catalog returns to Porte002v40, which then shows the key of the row just
        // added.
        Programa.enEDT(Inicio::cancel);
        Programa.espera("volver a Porte002v40", () -> Captura.pantalla() == porte);
    }

    /**
     * Depth-first in child order; a matching button is added and not searched inside.
     */
    private static List<AbstractButton> botones(Container c, List<AbstractButton> hallados) {
        for (Component hijo : c.getComponents()) {
            if (hijo instanceof AbstractButton && "Editar catálogo".equals(((AbstractButton) hijo).getText())) {
                hallados.add((AbstractButton) hijo);
            } else if (hijo instanceof Container) {
                botones((Container) hijo, hallados);
            }
        }
        return hallados;
    }

    private static String atributos(Element raiz, String nodo, int i, String... nombres) {
        // An index past the last element gives null, and the first getAttribute then throws
        // NullPointerException.
        Element e = (Element) raiz.getElementsByTagName(nodo).item(i);
        StringBuilder valores = new StringBuilder();
        for (String n : nombres) {
            // Values are joined by single spaces, and a missing attribute adds "", because
            // getAttribute returns an empty string.
            valores.append(valores.length() == 0 ? "" : " ").append(e.getAttribute(n));
        }
        return valores.toString();
    }
}
