package com.lordavex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradero.cfdi.ine.Ine101;
import com.dradero.cfdi.ine.Ine101a;
import com.dradero.util.Inicio;
import com.dradero.util.Menu;
import com.lordavex.fd.Clientes;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Elaborar facturas with "Usar complemento INE": the INE data of two entities (the installer's
 * entity catalog names them), a local scope for NAC refused, then stamped into the XML and printed.
 */
class IneTest {

    @Test
    void facturaConComplementoIneDeDosEntidades() throws Exception {
        Programa.arranca();
        Programa.registraEmisor();
        Clientes cli = Ventas.cliente();
        cli.cliNom.setDato("PARTIDO DE PRUEBA");
        cli.cliFormaPag.setDato(3);
        cli.cliUso.setDato("G03");
        cli.insert();
        Ventas.articulos(new Object[] {10, "LONA IMPRESA", 1, "116.00", 6});
        ConstantLordavex.getUSA_INE().setValor(true);

        Programa.enEDT(() -> Menu.ejecutaClase("Fref611v40", ""));
        Teclado.teclea("10\n2\n\u001b\n\u0001" + "2\n\n");
        Programa.pulsa(Inicio.panel, "Agregar datos INE");
        Programa.espera("Datos INE", () -> Captura.pantalla() instanceof Ine101);
        Ine101 ine = (Ine101) Captura.pantalla();
        Captura.escribe(ine.tipoProceso, "1");
        Ine101a jal = entidad(ine);
        Captura.escribe(jal.ineEnt, "19", jal.ambito, "0", jal.idsConta, "123456\n\n234567");
        Captura.acepta(jal, true);

        // NAC no puede ser local en precampaña: Aceptar no pregunta ni agrega el renglón
        Ine101a nac = entidad(ine);
        Captura.escribe(nac.ineEnt, "23", nac.ambito, "0");
        Programa.pulsa(nac.getComponent(), "Aceptar");
        Programa.pausa(1000);
        assertNull(Captura.busca(JOptionPane.class, m -> true));
        assertEquals(1, ine.tDetalle.getRowCount());
        Captura.escribe(nac.ambito, "1", nac.ineEnt, "23", nac.idsConta, "345678");
        Captura.acepta(nac, true);
        Programa.espera("el segundo renglón", () -> ine.tDetalle.getRowCount() == 2);
        Programa.pulsa(ine.getComponent(), "Aceptar");
        Programa.espera("la factura", () -> Captura.pantalla() != null && !(Captura.pantalla() instanceof Ine101));
        Programa.pulsa(Inicio.panel, "Aceptar");
        Programa.espera("la vista previa", () -> Captura.pantalla() != null && "Vista previa".equals(Captura.pantalla().getName()));

        assertEquals(1, Programa.entero("SELECT COUNT(*) FROM inefac WHERE ineSerie='A' AND ineFolio=1 AND ineProc=1"));
        String carpeta = "cfdiXML/" + new SimpleDateFormat("yyyy-MM").format(new Date()) + "/A000001";
        Element cfdi = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(carpeta + ".xml")).getDocumentElement();
        assertEquals("http://www.sat.gob.mx/cfd/4 http://www.sat.gob.mx/sitio_internet/cfd/4/cfdv40.xsd"
                + " http://www.sat.gob.mx/ine http://www.sat.gob.mx/sitio_internet/cfd/ine/ine11.xsd", cfdi.getAttribute("xsi:schemaLocation"));
        Element complemento = (Element) cfdi.getElementsByTagName("cfdi:Complemento").item(0);
        Element ineXml = (Element) complemento.getElementsByTagName("ine:INE").item(0);
        assertEquals(1, complemento.getElementsByTagName("tfd:TimbreFiscalDigital").getLength());
        StringBuilder leido = new StringBuilder(ineXml.getAttribute("Version") + "|" + ineXml.getAttribute("TipoProceso"));
        NodeList entidades = ineXml.getElementsByTagName("ine:Entidad");
        for (int i = 0; i < entidades.getLength(); i++) {
            Element e = (Element) entidades.item(i);
            leido.append("|" + e.getAttribute("ClaveEntidad") + ":" + e.getAttribute("Ambito"));
            NodeList ids = e.getElementsByTagName("ine:Contabilidad");
            for (int j = 0; j < ids.getLength(); j++) {
                leido.append("," + ((Element) ids.item(j)).getAttribute("IdContabilidad"));
            }
        }
        assertEquals("1.1|Precampaña|JAL:Local,123456,234567|NAC:Federal,345678", leido.toString());

        String texto = new PdfTextExtractor(new PdfReader(carpeta + ".pdf")).getTextFromPage(1).replaceAll("\\s+", " ");
        assertTrue(texto.contains("COMPLEMENTO INE. Versión: 1.1") && texto.contains("Proceso: Precampaña")
                && texto.contains("Entidad: JAL Ambito: Local") && texto.contains("Ids Contabilidad: 123456 234567")
                && texto.contains("Entidad: NAC Ambito: Federal") && texto.contains("Ids Contabilidad: 345678"), texto);
    }

    /** Agregar renglón on the INE screen: the entity capture. */
    private static Ine101a entidad(Ine101 ine) {
        Programa.pulsa(ine.getComponent(), "Agregar renglón");
        Programa.espera("la captura de entidades", () -> Captura.pantalla() instanceof Ine101a);
        return (Ine101a) Captura.pantalla();
    }
}
