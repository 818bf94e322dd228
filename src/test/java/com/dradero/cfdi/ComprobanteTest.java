/*
 * Starts the program with a registered issuer and a client 2, then builds a version 4.0 CFDI for
 * invoice A-1 on the event thread and checks three things: its original string, its seal against
 * the test certificate, and its XML. A second test blanks certificate 1's number, invoices A-2,
 * and expects the stamping service's error 304 in a dialog and in cfd. The certificate number is
 * restored afterwards.
 */
package com.dradero.cfdi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradero.campos.Numero;
import com.dradero.cfdi.fd.Certifi;
import com.dradero.cfdi.fd.Cfd;
import com.dradero.util.RegFacmes1;
import com.lordavex.Programa;
import com.lordavex.fd.Clientes;
import com.lordavex.fd.Facmes;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The CFDI that CfdiInitV40 builds from an invoice: line and summary taxes (16%, 0%, exempt, a
 * discount and ISR withheld), the original string, the seal checked with the certificate, and a
 * CFDI with an empty NoCertificado refused by the stamping service.
 */
class ComprobanteTest {

    /**
     * The client's RFC, regimen 612 and postal code 88000 are the Receptor values in the expected
     * original string. The doubled space and the newline in its name are collapsed to single
     * spaces there.
     */
    @BeforeAll
    static void empresa() throws Exception {
        Programa.arranca();
        Programa.registraEmisor();
        Clientes cli = new Clientes();
        cli.cliNum.setDato(2);
        cli.cliNom.setDato("BERENICE  XIMO\nQUEZADA");
        cli.cliReg.setDato("XIQB891116QE4");
        cli.cliRegimen.setDato(612);
        cli.cliCod.setDato(88000);
        cli.insert();
    }

    @Test
    void impuestosCadenaOriginalYSello() throws Exception {
        // A one-element array lets the lambda run on the event thread store the result. The test
        // then waits until the slot is filled.
        CfdiInitV40[] cfdi = new CfdiInitV40[1];
        Programa.enEDT(() -> cfdi[0] = factura(1));
        Programa.espera("el CFDI", () -> cfdi[0] != null);
        assertEquals(0, cfdi[0].status);
        // The comprobante field is private, so it is read by reflection through campo.
        CreaComprobanteV40 comprobante = (CreaComprobanteV40) campo(cfdi[0], "comprobante");
        // Each line's price is divided by its quantity and has the 10% discount applied before
        // tax. For example, 2 × 116.00 with IVA included gives a unit value of 100.0000 and an
        // amount of 200.0000. After the 20.0000 discount the base is 180.00, with IVA 28.80 and
        // ISR 18.0000. The ISR amounts 18 + 4.5 + 2.7 give 25.20, so 280.00 − 28.00 + 28.80 −
        // 25.20 = 255.60. Unit "6" is written as H87 PIEZA, and payment method 3 as "03".
        assertEquals("||4.0|A|000001|2026-01-15T10:30:00|03|30001000000500003416|280.00|28.00|MXN|255.60|I|01|PUE|26015"
                + "|EKU9003173C9|ESCUELA KEMPER URGATE|601|XIQB891116QE4|BERENICE XIMO QUEZADA|88000|612|G03"
                + "|84111506|000010|2|H87|PIEZA|TORNILLO 1/2|100.0000|200.0000|20.0000|02|180.00|002|Tasa|0.160000|28.80"
                + "|180.00|001|Tasa|0.100000|18.0000"
                + "|84111506|000011|1|H87|PIEZA|CONSULTA|50.0000|50.0000|5.0000|02|45.00|002|Tasa|0.000000|0.00|45.00|001|Tasa|0.100000|4.5000"
                + "|84111506|000012|3|H87|PIEZA|LIBRO|10.0000|30.0000|3.0000|02|27.00|002|Exento|27.00|001|Tasa|0.100000|2.7000"
                + "|001|25.20|25.20|45.00|002|Tasa|0.000000|0.00|180.00|002|Tasa|0.160000|28.80|27.00|002|Exento|28.80||",
                comprobante.cadena);

        byte[] cer = getClass().getResourceAsStream("/cfdi/csd.cer").readAllBytes();
        X509Certificate certificado = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(cer));
        Signature firma = Signature.getInstance("SHA256withRSA");
        firma.initVerify(certificado.getPublicKey());
        firma.update(comprobante.cadena.getBytes(StandardCharsets.UTF_8));
        // The seal must verify with SHA256withRSA over the UTF-8 bytes of the original string,
        // using the certificate's public key.
        assertTrue(firma.verify(Base64.getDecoder().decode(comprobante.cfdTxt.Sello.getDato())));
        // The Certificado value must be the Base64 of the whole certificate file.
        assertEquals(Base64.getEncoder().encodeToString(cer), comprobante.cfdTxt.Certificado.getDato());

        String xml = new String(comprobante.comprobanteXML.bytes1, StandardCharsets.UTF_8);
        assertTrue(xml.contains("SelloCFD=\"" + comprobante.cfdTxt.Sello.getDato() + "\""), xml);
        assertTrue(xml.contains("TotalImpuestosRetenidos=\"25.20\" TotalImpuestosTrasladados=\"28.80\""), xml);
    }

    @Test
    void sinNumeroDeCertificadoElTimbradoSeRechaza() throws Exception {
        Certifi cer = new Certifi();
        cer.cerNum.setDato(1);
        cer.leeRandom();
        // The blank number is saved before the invoice is built. The finally block puts back the
        // number that the first test's expected string contains, whatever order the tests run in.
        cer.cerCerti.setDato("");
        cer.regraba();
        try {
            rechazado();
        } finally {
            cer.cerCerti.setDato("30001000000500003416");
            cer.regraba();
        }
    }

    private static void rechazado() throws Exception {
        Cfd cfd = new Cfd();
        cfd.cfdSer.setDato("A");
        // The cfd row for A-2 exists before invoicing, so the cfdCode asserted below can be read
        // from it.
        cfd.cfdFol.setDato(2);
        cfd.insert();

        Programa.enEDT(() -> factura(2));
        // The first component of the warning dialog's content pane is taken as the JOptionPane
        // that carries the service's message.
        JOptionPane aviso = (JOptionPane) Programa.dialogo("¡¡¡ Aviso !!!").getContentPane().getComponent(0);
        assertTrue(aviso.getMessage().toString().contains("Error:304 Número de certificado inválido"), aviso.getMessage().toString());
        // Pressing OK closes the warning so the database and file checks can follow.
        Programa.pulsa(Programa.dialogo("¡¡¡ Aviso !!!"), "OK");
        assertEquals(304, Programa.entero("SELECT cfdCode FROM cfd WHERE cfdSer='A' AND cfdFol=2"));
        // The XML is still written under the invoice date's month as serie plus six-digit folio,
        // but without a stamp.
        assertFalse(Files.readString(Path.of("cfdiXML/2026-01/A000002.xml")).contains("TimbreFiscalDigital"));
    }

    /**
     * Invoice A-folio to client 2, paid by transfer: 2 × 116.00 with IVA included, 1 × 50.00 at 0%,
     * 3 × 10.00 exempt, 10% discount and 10% ISR withheld, as Fref610v40 totals them.
     */
    private static CfdiInitV40 factura(int folio) {
        Facmes facmes = new Facmes();
        facmes.facSerie.setDato("A");
        facmes.facNumFac.setDato(folio);
        facmes.facNumCte.setDato(2);
        facmes.facFecha.setDato("2026-01-15");
        facmes.facHora.setDato("10:30:00");
        facmes.facMetPag.setDato(3);
        facmes.facUso.setDato("G03");
        // Gross is 280.00 and the 10% discount is 28.00. IVA transferred is 28.80, ISR withheld is
        // 25.20 and the net total is 255.60, matching the expected original string.
        facmes.facImpBto.setDato("280.00");
        facmes.facDescto.setDato("10");
        facmes.facImpIva.setDato("28.80");
        facmes.facIsrRet.setDato("25.20");
        facmes.facImpFac.setDato("255.60");
        ArrayList<RegFacmes1> lineas = new ArrayList<>();
        // Columns are clave, cantidad, captured price, IVA indicator and description. Indicators
        // 1, 0 and 2 are the 16% IVA-included, 0% and exempt lines of the expected string.
        String[][] datos = {{"000010", "2.000", "116.00", "1", "TORNILLO  1/2"}, {"000011", "1.000", "50.00", "0", "CONSULTA"},
            {"000012", "3.000", "10.00", "2", "LIBRO"}};
        for (String[] d : datos) {
            RegFacmes1 r = new RegFacmes1();
            r.clave = d[0];
            r.cantidad = d[1];
            r.precioCapturado = d[2];
            r.indIva = Integer.parseInt(d[3]);
            r.descripcion = d[4];
            r.cveSAT = "84111506";
            r.unidad = "6";
            lineas.add(r);
        }
        Numero isr = new Numero("0.000000");
        // The 10% ISR rate is what gives 0.100000 and the withholdings in the expected string.
        isr.setDato("0.10");
        return new CfdiInitV40(facmes, lineas, "", "", null, "", null, new Numero("0.000000"), isr);
    }

    private static Object campo(Object objeto, String nombre) throws Exception {
        // getDeclaredField looks only in the object's own class, not its superclasses, and throws
        // NoSuchFieldException when the name is absent.
        Field f = objeto.getClass().getDeclaredField(nombre);
        f.setAccessible(true);
        return f.get(objeto);
    }
}
