package com.lordavex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradero.predial.Fref611eV40;
import com.dradero.predial.Fref654;
import com.dradero.predial.fd.Predial;
import com.dradero.util.Inicio;
import com.lordavex.fd.Clientes;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Facturar arrendamientos (Fref611eV40 with its row dialog Fref654) and Elaborar notas de crédito
 * (Fref611cV40) from the menu: each is sealed, stamped and printed through the invoice path; the
 * credit note is related to the lease invoice.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ArrendamientoYNotaDeCreditoTest {

    private static final String CARPETA = "cfdiXML/" + new SimpleDateFormat("yyyy-MM").format(new Date()) + "/";

    @BeforeAll
    static void inicia() throws Exception {
        Programa.arranca();
        Programa.registraEmisor();
        catalogos();
    }

    @Test
    @Order(1)
    void facturaDeArrendamientoConSusPredios() throws Exception {
        Fref611eV40 arrendamiento = EnPantalla.abre("Fref611eV40", Fref611eV40.class);
        Teclado.teclea("\u00012\n");
        EnPantalla.pulsaVisible("Agregar renglón");
        Fref654 renglon = EnPantalla.espera(Fref654.class);
        // el predio 7 no existe
        Teclado.teclea("\u00017\n");
        assertEquals("No existe predio", EnPantalla.error(renglon));
        Teclado.teclea("\u00012\n\nRENTA DE DICIEMBRE\t\u00011\n\u000111600\n");
        EnPantalla.acepta(renglon);
        EnPantalla.pulsaVisible("Si");
        EnPantalla.espera(Fref611eV40.class);
        EnPantalla.pulsaVisible("Agregar renglón");
        renglon = EnPantalla.espera(Fref654.class);
        Teclado.teclea("\u00011\n\nESTACIONAMIENTO\t\u00012\n\u00011000\n\u00012\n");
        EnPantalla.acepta(renglon);
        EnPantalla.pulsaVisible("Si");
        EnPantalla.espera(Fref611eV40.class);
        EnPantalla.acepta(arrendamiento);
        EnPantalla.acepta(EnPantalla.espera(Fref610v40.class));
        EnPantalla.espera("Vista previa");

        Element cfdi = xml("A000001");
        assertEquals("I|12000.00|13600.00", cfdi.getAttribute("TipoDeComprobante") + "|" + cfdi.getAttribute("SubTotal") + "|" + cfdi.getAttribute("Total"));
        assertEquals("XIQB891116QE4", ((Element) cfdi.getElementsByTagName("cfdi:Receptor").item(0)).getAttribute("Rfc"));
        NodeList conceptos = cfdi.getElementsByTagName("cfdi:Concepto");
        assertEquals(2, conceptos.getLength());
        assertEquals("80131500|RENTA DE DICIEMBRE\nCuenta predial: CTA-0011223344|10000.0000|00000011223344", concepto(conceptos, 0));
        assertEquals("80131500|ESTACIONAMIENTO\nCuenta predial: 123456789123456789123456789|2000.0000|123456789123456789123456789",
                concepto(conceptos, 1));
        assertEquals("Exento", ((Element) ((Element) conceptos.item(1)).getElementsByTagName("cfdi:Traslado").item(0)).getAttribute("TipoFactor"));
        String uuid = ((Element) cfdi.getElementsByTagName("tfd:TimbreFiscalDigital").item(0)).getAttribute("UUID");
        assertTrue(Files.readString(Path.of("timbrados.txt")).contains(uuid));
        String pdf = new PdfTextExtractor(new PdfReader(CARPETA + "A000001.pdf")).getTextFromPage(1);
        assertTrue(pdf.contains("13,600.00") && pdf.contains("Cuenta predial: CTA-0011223344") && pdf.contains(uuid), pdf);
        Programa.enEDT(Inicio::cancel);
    }

    @Test
    @Order(2)
    void notaDeCreditoRelacionadaConLaFactura() throws Exception {
        String factura = ((Element) xml("A000001").getElementsByTagName("tfd:TimbreFiscalDigital").item(0)).getAttribute("UUID");
        EnPantalla.abre("Fref611cV40", Fref611cV40.class);
        // el artículo 99 no existe
        Teclado.teclea("99\n11\n1\n10\n1\n\u001b\n");
        Fref610v40 pie = EnPantalla.espera(Fref610v40.class);
        assertEquals("Elaborar notas de crédito", pie.getName());
        Teclado.teclea("\u00012\n");
        EnPantalla.pulsaVisible("Buscar");
        EnPantalla.espera("Consultar");
        Teclado.teclea("\n");
        EnPantalla.espera(Fref610v40.class);
        EnPantalla.acepta(pie);
        EnPantalla.espera("Vista previa");

        Element cfdi = xml("C000001");
        assertEquals("E|C|600.00|616.00", cfdi.getAttribute("TipoDeComprobante") + "|" + cfdi.getAttribute("Serie") + "|"
                + cfdi.getAttribute("SubTotal") + "|" + cfdi.getAttribute("Total"));
        assertEquals("01", ((Element) cfdi.getElementsByTagName("cfdi:CfdiRelacionados").item(0)).getAttribute("TipoRelacion"));
        assertEquals(factura, ((Element) cfdi.getElementsByTagName("cfdi:CfdiRelacionado").item(0)).getAttribute("UUID"));
        assertEquals(2, cfdi.getElementsByTagName("cfdi:Concepto").getLength());
        String uuid = ((Element) cfdi.getElementsByTagName("tfd:TimbreFiscalDigital").item(0)).getAttribute("UUID");
        assertTrue(Files.readString(Path.of("timbrados.txt")).contains(uuid));
        assertEquals(1, Programa.entero("SELECT facTpoDocto FROM facmes WHERE facSerie='C' AND facNumFac=1"));
        String pdf = new PdfTextExtractor(new PdfReader(CARPETA + "C000001.pdf")).getTextFromPage(1);
        assertTrue(pdf.contains("NOTA DE CREDITO") && pdf.contains(factura) && pdf.contains("616.00"), pdf);
    }

    private static Element xml(String folio) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(CARPETA + folio + ".xml")).getDocumentElement();
    }

    /** ClaveProdServ, Descripcion, Importe and CuentaPredial of a concept. */
    private static String concepto(NodeList conceptos, int i) {
        Element c = (Element) conceptos.item(i);
        return c.getAttribute("ClaveProdServ") + "|" + c.getAttribute("Descripcion") + "|" + c.getAttribute("Importe") + "|"
                + ((Element) c.getElementsByTagName("cfdi:CuentaPredial").item(0)).getAttribute("Numero");
    }

    /** Client, two articles and a second predio (the first comes with the company). */
    private static void catalogos() {
        Clientes cli = Ventas.cliente();
        cli.cliFormaPag.setDato(3);
        cli.cliUso.setDato("G03");
        cli.insert();
        Ventas.articulos(new Object[] {10, "TORNILLO", 1, "116.00", 6}, new Object[] {11, "CONSULTORIA", 0, "500.00", 24});
        Predial predio = new Predial();
        predio.predNum.setDato(2);
        predio.predDesc.setDato("LOCAL COMERCIAL CENTRO");
        predio.predNumPre.setDato("CTA-0011223344");
        predio.predCveSAT.setDato(80131500);
        predio.insert();
    }
}
