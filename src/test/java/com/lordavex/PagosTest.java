/*
 * Drives the Recepción de pagos screens end to end against invoices it stamps itself. The one-time
 * setup adds client 2 and the emitter, then builds and stamps A000001 and A000002 through factura.
 * The ordered tests share that database, so receipt folios run from P000001 to P000003, and the
 * third test depends on the partial payment of A000002 made in the first. Each payment is entered
 * through recepcion and renglon, accepted and confirmed, then checked from the XML stored in cfd
 * through xml and atributos. privado reaches screen fields by reflection.
 */
package com.lordavex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradero.campos.AbstractCampo;
import com.dradero.campos.Numero;
import com.dradero.cfdi.CfdiInitV40;
import com.dradero.cfdi.fd.Cfd;
import com.dradero.cfdi.ventas.Fref771v40;
import com.dradero.cfdi.ventas.Fref772;
import com.dradero.util.RegFacmes1;
import com.lordavex.fd.Clientes;
import com.lordavex.fd.Facmes;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Recepción de pagos from the menu: one payment for two stamped PPD invoices of a client, the first
 * paid in full and the second in part, gives a stamped Pagos 2.0 receipt and its PDF; the second
 * payment of that invoice goes on from the first.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PagosTest {

    @BeforeAll
    static void inicia() throws Exception {
        Programa.arranca();
        Clientes cli = Ventas.cliente();
        // Use G03 matches the facUso that factura gives every invoice.
        cli.cliUso.setDato("G03");
        cli.insert();
        Programa.registraEmisor();
        // A000001: 1160.00 with 16% IVA; A000002: 580.00 with IVA + 300.00 at 0% + 200.00 exempt
        factura(1, "MXN", "", "0", "0", "1160.00", 1);
        // The subtotal here is 580.00 / 1.16 = 500.00, plus 300.00 and 200.00, which makes
        // 1000.00, with IVA of 80.00. The total is therefore 1080.00, the balance the first
        // payment proposes.
        factura(2, "MXN", "", "0", "0", "580.00", 1, "300.00", 0, "200.00", 2);
    }

    /**
     * Screens left open by a test, including the Fref772 that agrega leaves unaccepted, are closed
     * so the next test opens its own.
     */
    @AfterEach
    void cierra() {
        Captura.cierraTodo();
    }

    @Test
    @Order(1)
    void pagoDeDosFacturasUnaCompletaYOtraEnParte() throws Exception {
        Fref771v40 pagos = Captura.abre(Fref771v40.class, "Fref600", "Recepción de pagos");
        // un cliente que no existe no se acepta
        Captura.escribe(Captura.campo(pagos, "cliNum"), "99");
        Programa.pausa(500);
        assertEquals("SIN REGISTRO **", Captura.campo(pagos, "cliNom").getDato());
        assertTrue(Captura.campo(pagos, "cliNum").getComponent().isFocusOwner());
        // escribe takes field and value in pairs; wRefPago has no column name, so it is fetched
        // through privado.
        Captura.escribe(Captura.campo(pagos, "cliNum"), "2", Captura.campo(pagos, "formaPagoNum"), "3",
                Captura.campo(pagos, "monLla"), "0", privado(pagos, "wRefPago"), "TRANSFERENCIA 77");
        // The proposal is the parcialidad and the balance before the payment: A000001 is paid in
        // full and A000002 half of its 1080.00.
        renglon(pagos, "A000001", "1|1,160.00", null, "1160.00");
        renglon(pagos, "A000002", "1|1,080.00", null, "540.00");
        assertEquals("1,700.00", ((AbstractCampo) privado(pagos, "wTot")).getDato().trim());
        Captura.acepta(pagos, false);
        Programa.pulsa(Programa.dialogo("¡Confirmación!"), "Si");
        String pdf = carpeta() + "P000001.pdf";
        Programa.espera("el PDF del recibo", () -> new File(pdf).length() > 0);
        assertEquals(0, Programa.entero("SELECT cfdCode FROM cfd WHERE cfdSer='P' AND cfdFol=1"));
        Element cfdi = xml("P000001");
        assertEquals("P|XXX|0|0", cfdi.getAttribute("TipoDeComprobante") + "|" + cfdi.getAttribute("Moneda") + "|"
                + cfdi.getAttribute("SubTotal") + "|" + cfdi.getAttribute("Total"));
        // The totals weigh each document's taxes by the share paid. A000001 adds its whole 1000.00
        // base and 160.00 IVA. A000002 is half paid, so its 500.00 taxed base gives 250.00 and
        // 40.00, its 300.00 at 0% gives 150.00, and its 200.00 exempt gives 100.00. That makes
        // 1250.00 and 200.00 at 16%.
        assertEquals("1700.00|1250.00|200.00|150.00|0.00|100.00", atributos(cfdi, "pago20:Totales", 0, "MontoTotalPagos",
                "TotalTrasladosBaseIVA16", "TotalTrasladosImpuestoIVA16", "TotalTrasladosBaseIVA0", "TotalTrasladosImpuestoIVA0",
                "TotalTrasladosBaseIVAExento"));
        assertEquals("1700.00|03|MXN|1", atributos(cfdi, "pago20:Pago", 0, "Monto", "FormaDePagoP", "MonedaP", "TipoCambioP"));
        String[] docto = {"IdDocumento", "Serie", "Folio", "NumParcialidad", "ImpSaldoAnt", "ImpPagado", "ImpSaldoInsoluto"};
        assertEquals(uuid(1) + "|A|000001|1|1160.00|1160.00|0.00", atributos(cfdi, "pago20:DoctoRelacionado", 0, docto));
        assertEquals(uuid(2) + "|A|000002|1|1080.00|540.00|540.00", atributos(cfdi, "pago20:DoctoRelacionado", 1, docto));
        String[] traslado = {"BaseDR", "TasaOCuotaDR", "ImporteDR"};
        // getElementsByTagName counts in document order across both documents, so index 0 is
        // A000001's tax and indexes 1 to 3 are A000002's.
        assertEquals("1000.00|0.160000|160.00", atributos(cfdi, "pago20:TrasladoDR", 0, traslado));
        assertEquals("250.00|0.160000|40.00", atributos(cfdi, "pago20:TrasladoDR", 1, traslado));
        assertEquals("150.00|0.000000|0.00", atributos(cfdi, "pago20:TrasladoDR", 2, traslado));
        // Exempt lines carry no ImporteDR, and getAttribute returns an empty string for it, hence
        // the trailing bar.
        assertEquals("100.00|Exento|", atributos(cfdi, "pago20:TrasladoDR", 3, "BaseDR", "TipoFactorDR", "ImporteDR"));
        String[] trasladoP = {"BaseP", "TasaOCuotaP", "ImporteP"};
        assertEquals("1250.00|0.160000|200.00", atributos(cfdi, "pago20:TrasladoP", 0, trasladoP));
        assertEquals("150.00|0.000000|0.00", atributos(cfdi, "pago20:TrasladoP", 1, trasladoP));
        assertEquals(cfdi.getAttribute("Sello"), atributos(cfdi, "tfd:TimbreFiscalDigital", 0, "SelloCFD"));
        // There is one pagos1 row per paid invoice, both of series A, with forma de pago 3 as
        // typed.
        assertEquals(2, Programa.entero("SELECT COUNT(*) FROM pagos1 WHERE pagSer='P' AND pagFol=1 AND pagSer1='A' AND pagForPago=3"));

        String texto = new PdfTextExtractor(new PdfReader(pdf)).getTextFromPage(1);
        assertTrue(texto.contains("A000002") && texto.contains(uuid(2)) && texto.contains("1,700.00") && texto.contains("540.00"), texto);
    }

    /**
     * A USD invoice with IVA and ISR retentions paid in part in MXN at another rate: document amounts
     * in dollars, equivalence 1/18, payment totals in pesos.
     */
    @Test
    @Order(2)
    void pagoEnPesosDeFacturaEnDolaresConRetenciones() throws Exception {
        // A000003: 300.00 USD + 48.00 IVA - 32.00 IVA retenido (0.106667) - 30.00 ISR (0.10) = 286.00 at 17.50
        factura(3, "USD", "17.50", "0.106667", "0.100000", "348.00", 1);
        Fref771v40 pagos = recepcion();
        // The payment is 143.00 USD, half of 286.00, at 18 pesos, a rate other than the invoice's
        // 17.50.
        renglon(pagos, "A000003", "1|286.00", "18", "143.00");
        Captura.acepta(pagos, false);
        Programa.pulsa(Programa.dialogo("¡Confirmación!"), "Si");
        Programa.espera("el recibo timbrado", () -> new File(carpeta() + "P000002.pdf").length() > 0);

        Element cfdi = xml("P000002");
        // Pesos are dollar amounts times 18: 143.00 gives 2574.00, the 150.00 half base gives
        // 2700.00, its 24.00 IVA gives 432.00, the 16.00 IVA retention gives 288.00 and the 15.00
        // ISR gives 270.00.
        assertEquals("2574.00|432.00|2700.00|288.00|270.00", atributos(cfdi, "pago20:Totales", 0, "MontoTotalPagos",
                "TotalTrasladosImpuestoIVA16", "TotalTrasladosBaseIVA16", "TotalRetencionesIVA", "TotalRetencionesISR"));
        assertEquals("2574.00|MXN|1", atributos(cfdi, "pago20:Pago", 0, "Monto", "MonedaP", "TipoCambioP"));
        // EquivalenciaDR is 1 / 18 written to ten decimals, while the document amounts stay in
        // dollars.
        assertEquals("USD|0.0555555556|286.00|143.00|143.00", atributos(cfdi, "pago20:DoctoRelacionado", 0, "MonedaDR",
                "EquivalenciaDR", "ImpSaldoAnt", "ImpPagado", "ImpSaldoInsoluto"));
        String[] impuesto = {"BaseDR", "ImpuestoDR", "TasaOCuotaDR", "ImporteDR"};
        assertEquals("150.00|002|0.160000|24.00", atributos(cfdi, "pago20:TrasladoDR", 0, impuesto));
        assertEquals("150.00|002|0.106667|16.00", atributos(cfdi, "pago20:RetencionDR", 0, impuesto));
        assertEquals("150.00|001|0.100000|15.00", atributos(cfdi, "pago20:RetencionDR", 1, impuesto));
        assertEquals("2700.00|432.00", atributos(cfdi, "pago20:TrasladoP", 0, "BaseP", "ImporteP"));
        assertEquals("001|270.00", atributos(cfdi, "pago20:RetencionP", 0, "ImpuestoP", "ImporteP"));
        assertEquals("002|288.00", atributos(cfdi, "pago20:RetencionP", 1, "ImpuestoP", "ImporteP"));
    }

    /**
     * A000002's second payment follows the first (540.00 of 1080.00 paid); once that receipt is
     * cancelled, the next one proposes the same parcialidad and balance again.
     */
    @Test
    @Order(3)
    void segundoPagoDeUnaFactura() throws Exception {
        Fref771v40 pagos = recepcion();
        // Parcialidad 2 starts from the 540.00 left by the first receipt; paying 300.00 leaves
        // 240.00.
        renglon(pagos, "A000002", "2|540.00", null, "300.00");
        Captura.acepta(pagos, false);
        Programa.pulsa(Programa.dialogo("¡Confirmación!"), "Si");
        Programa.espera("el recibo timbrado", () -> new File(carpeta() + "P000003.pdf").length() > 0);
        assertEquals(uuid(2) + "|2|540.00|300.00|240.00", atributos(xml("P000003"), "pago20:DoctoRelacionado", 0, "IdDocumento",
                "NumParcialidad", "ImpSaldoAnt", "ImpPagado", "ImpSaldoInsoluto"));

        // Setting facSt to 1 on P000003's facmes row is how this test cancels that receipt,
        // without going through the cancellation screens.
        new com.dradero.util.Origen(true).executeUpdate("UPDATE facmes SET facSt = 1 WHERE facSerie = 'P' AND facNumFac = 3");
        Captura.cierraTodo();
        // The proposal goes back to parcialidad 2 and 540.00, so a cancelled receipt does not
        // count; this row is not accepted, and cierra closes it.
        agrega(recepcion(), "A000002", "2|540.00");
    }

    /** Recepción de pagos from the menu, for client 2 paying by transfer in pesos. */
    private static Fref771v40 recepcion() throws Exception {
        Fref771v40 pagos = Captura.abre(Fref771v40.class, "Fref600", "Recepción de pagos");
        Captura.escribe(Captura.campo(pagos, "cliNum"), "2", Captura.campo(pagos, "formaPagoNum"), "3", Captura.campo(pagos, "monLla"), "0");
        return pagos;
    }

    /**
     * Agregar renglón: the paid invoice typed in Fref772, which proposes its parcialidad and
     * previous balance.
     */
    private static Fref772 agrega(Fref771v40 pagos, String factura, String propuesta) throws Exception {
        Programa.pulsa(pagos.getComponent(), "Agregar renglón");
        Programa.espera("la factura pagada", () -> Captura.pantalla() instanceof Fref772);
        Fref772 pagada = (Fref772) Captura.pantalla();
        Facmes facmes = (Facmes) privado(pagada, "facmes");
        // The invoice name is split after its first character, so A000002 becomes series A and
        // folio 000002.
        Captura.escribe(facmes.facSerie, factura.substring(0, 1), facmes.facNumFac, factura.substring(1));
        // The proposal is checked before any amount is typed, as wParcial and wImpAct trimmed and
        // joined with a bar.
        assertEquals(propuesta, ((AbstractCampo) privado(pagada, "wParcial")).getDato().trim() + "|"
                + ((AbstractCampo) privado(pagada, "wImpAct")).getDato().trim());
        return pagada;
    }

    /** A row added as agrega does, with the exchange rate when given and the amount paid, accepted. */
    private static void renglon(Fref771v40 pagos, String factura, String propuesta, String tipoCambio, String importe) throws Exception {
        Fref772 pagada = agrega(pagos, factura, propuesta);
        // Only a non-null rate is typed; otherwise the rate field is not touched.
        if (tipoCambio != null) {
            Captura.escribe(privado(pagada, "wTipoCambioDR"), tipoCambio);
        }
        Captura.escribe(privado(pagada, "wImpPago"), importe);
        Captura.acepta(pagada, true);
        // Waiting until Fref772 is no longer the current screen keeps the next row or the
        // acceptance from reaching the wrong screen.
        Programa.espera("el renglón", () -> !(Captura.pantalla() instanceof Fref772));
    }

    /**
     * A stamped invoice of client 2, method PPD, with IVA and ISR retention factors and lines of
     * price (IVA included) and IVA indicator.
     */
    private static void factura(int folio, String moneda, String tipoCambio, String retIva, String retIsr, Object... lineas) {
        Facmes facmes = new Facmes();
        facmes.facSerie.setDato("A");
        facmes.facNumFac.setDato(folio);
        // The row is inserted with only series and folio; the rest is saved later by regraba, once
        // the amounts are known.
        facmes.insert();
        ArrayList<RegFacmes1> detalle = new ArrayList<>();
        double subtotal = 0, iva = 0;
        // lineas must hold pairs of price string and Integer IVA indicator.
        for (int i = 0; i < lineas.length; i += 2) {
            RegFacmes1 linea = new RegFacmes1();
            linea.clave = "10";
            linea.descripcion = "SERVICIO " + i;
            linea.cantidad = "1";
            linea.precioCapturado = (String) lineas[i];
            linea.indIva = (Integer) lineas[i + 1];
            linea.unidad = "6";
            linea.cveSAT = "84111506";
            detalle.add(linea);
            double precio = Double.parseDouble(linea.precioCapturado);
            // Indicator 1 means the price includes 16% IVA, so 1160.00 splits into 1000.00
            // subtotal and 160.00 IVA. Any other indicator adds the price with no IVA.
            subtotal += linea.indIva == 1 ? precio / 1.16 : precio;
            iva += linea.indIva == 1 ? precio - precio / 1.16 : 0;
        }
        Date ahora = new Date(System.currentTimeMillis() - 3_600_000);
        facmes.facFecha.setDato(ahora);
        facmes.facHora.setDato(ahora);
        facmes.facNumCte.setDato(2);
        facmes.facImpBto.setDato(subtotal);
        facmes.facImpIva.setDato(iva);
        // Factors use six decimals, and each retention is factor times subtotal, so 0.106667 on
        // 300.00 gives about 32.00 and 0.100000 gives 30.00.
        Numero factorIva = new Numero("0.000000");
        Numero factorIsr = new Numero("0.000000");
        factorIva.setDato(retIva);
        factorIsr.setDato(retIsr);
        facmes.facIvaRet.setDato(factorIva.multiply(facmes.facImpBto));
        facmes.facIsrRet.setDato(factorIsr.multiply(facmes.facImpBto));
        facmes.facImpFac.setDato(subtotal + iva);
        // The total is subtotal plus IVA less both retentions, for example 348.00 - 32.00 - 30.00
        // = 286.00.
        facmes.facImpFac.setDato(facmes.facImpFac.subtract(facmes.facIvaRet).subtract(facmes.facIsrRet.getBigDecimal()));
        facmes.facMetPag.setDato(99);
        facmes.facMoneda.setDato(moneda);
        facmes.facUso.setDato("G03");
        facmes.facSt.setDato(0);
        facmes.facTpoDocto.setDato(Facmes.DOCTO_FACTURA);
        facmes.regraba();
        Cfd cfd = new Cfd();
        // The cfd row takes the invoice's key; xml later reads such rows back by setting cfdLLa to
        // a name like A000001.
        cfd.cfdLLa.setDato(facmes.facLLames);
        cfd.insert();
        // Status 0 is required, and the XML left in cfd is where uuid reads the invoice's UUID
        // from.
        assertEquals(0, new CfdiInitV40(facmes, detalle, tipoCambio, "", null, "", null, factorIva, factorIsr).status);
    }

    private static String uuid(int folio) throws Exception {
        // The folio is built as A00000 plus the number, which only fits folios 1 to 9.
        return atributos(xml("A00000" + folio), "tfd:TimbreFiscalDigital", 0, "UUID");
    }

    /** The stamped XML of that folio as stored in cfd. */
    private static Element xml(String folio) throws Exception {
        Cfd cfd = new Cfd();
        cfd.cfdLLa.setDato(folio);
        cfd.leeRandom(cfd.cfdXMLv2);
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new java.io.ByteArrayInputStream(cfd.cfdXMLv2.getBytes())).getDocumentElement();
    }

    /** This month's folder of CFDI files. */
    private static String carpeta() {
        return "cfdiXML/" + new SimpleDateFormat("yyyy-MM").format(new Date()) + "/";
    }

    /** The attributes of the n-th element of that name, joined with "|". */
    private static String atributos(Element raiz, String elemento, int n, String... nombres) {
        // The default DocumentBuilderFactory is not namespace-aware, so prefixed names such as
        // pago20:Pago match as written; n counts over the whole document in order.
        NodeList nodos = raiz.getElementsByTagName(elemento);
        assertTrue(nodos.getLength() > n, elemento + " " + n);
        StringBuilder sb = new StringBuilder();
        for (String nombre : nombres) {
            // A bar goes before every name but the first. Comparing against nombres[0] by
            // reference keeps this right when the first attribute is empty, and a missing
            // attribute adds an empty string.
            sb.append(sb.length() > 0 || nombre != nombres[0] ? "|" : "").append(((Element) nodos.item(n)).getAttribute(nombre));
        }
        return sb.toString();
    }

    /** A field of the screen that has no column name. */
    @SuppressWarnings("unchecked")
    private static <T> T privado(Object pantalla, String nombre) throws Exception {
        // getDeclaredField looks only at the screen's own class, not its superclasses.
        Field f = pantalla.getClass().getDeclaredField(nombre);
        f.setAccessible(true);
        return (T) f.get(pantalla);
    }
}
