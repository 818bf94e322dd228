/*
 * Unlike a real PAC, which also validates the seal against the certificate and signs the
 * TimbreFiscalDigital with a certificate issued by the SAT, this stub checks only that Sello,
 * Certificado and NoCertificado are present and signs with its own key, so any seal gets stamped
 * and the SelloSAT matches no SAT certificate.
 */
package com.dradero.cfdi.stamp;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.UUID;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Stand-in for the stamping provider's generated SOAP client: the stamping port, working
 * in-process. stamp reads the sealed CFDI 4.0 and either answers incidencias or returns it with a
 * TimbreFiscalDigital 1.1 whose SelloSAT is signed with an RSA key made once per run. Each stamped
 * UUID is appended with the emisor's RFC as a line "UUID|RFC" to timbrados.txt in the working
 * folder, which the cancellation stand-in reads. User and password are not checked.
 */
public class Application {

    private static final String CFDI = "http://www.sat.gob.mx/cfd/4";
    private static final String TFD = "http://www.sat.gob.mx/TimbreFiscalDigital";
    private static final String RFC_PROV_CERTIF = "SPR190613I52";
    /**
     * Number given to the stand-in's key, in place of a SAT certificate number.
     */
    private static final String NO_CERTIFICADO_SAT = "00001000000000000001";
    private static KeyPair llaves;

    public AcuseRecepcionCFDI stamp(byte[] xml, String username, String password) throws Exception {
        AcuseRecepcionCFDI acuse = new AcuseRecepcionCFDI();
        Document documento;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            documento = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
        } catch (SAXException e) {
            acuse.agregaIncidencia("301", "XML mal formado: " + e.getMessage());
            return acuse;
        }
        Element comprobante = documento.getDocumentElement();
        if (!CFDI.equals(comprobante.getNamespaceURI()) || !"Comprobante".equals(comprobante.getLocalName())
                || !"4.0".equals(comprobante.getAttribute("Version"))) {
            acuse.agregaIncidencia("301", "XML mal formado: no es un cfdi:Comprobante versión 4.0");
            return acuse;
        }
        String sello = comprobante.getAttribute("Sello");
        if (sello.isEmpty()) {
            acuse.agregaIncidencia("302", "Sello mal formado o inválido: falta el atributo Sello");
        }
        if (comprobante.getAttribute("Certificado").isEmpty()) {
            acuse.agregaIncidencia("303", "Certificado inválido: falta el atributo Certificado");
        }
        if (comprobante.getAttribute("NoCertificado").isEmpty()) {
            acuse.agregaIncidencia("304", "Número de certificado inválido: falta el atributo NoCertificado");
        }
        if (!acuse.getIncidencias().getValue().getIncidencia().isEmpty()) {
            return acuse;
        }

        String uuid = UUID.randomUUID().toString().toUpperCase();
        String fecha = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
        Signature firma = Signature.getInstance("SHA256withRSA");
        firma.initSign(getLlaves().getPrivate());
        firma.update(("||1.1|" + uuid + "|" + fecha + "|" + RFC_PROV_CERTIF + "|" + sello + "|"
                + NO_CERTIFICADO_SAT + "||").getBytes(StandardCharsets.UTF_8));
        String selloSAT = Base64.getEncoder().encodeToString(firma.sign());

        Element tfd = documento.createElementNS(TFD, "tfd:TimbreFiscalDigital");
        tfd.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:tfd", TFD);
        tfd.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:schemaLocation",
                TFD + " http://www.sat.gob.mx/sitio_internet/cfd/TimbreFiscalDigital/TimbreFiscalDigitalv11.xsd");
        tfd.setAttribute("Version", "1.1");
        tfd.setAttribute("UUID", uuid);
        tfd.setAttribute("FechaTimbrado", fecha);
        tfd.setAttribute("RfcProvCertif", RFC_PROV_CERTIF);
        tfd.setAttribute("SelloCFD", sello);
        tfd.setAttribute("NoCertificadoSAT", NO_CERTIFICADO_SAT);
        tfd.setAttribute("SelloSAT", selloSAT);

        // The Complemento goes before the Addenda, as the CFDI 4.0 schema orders them.
        Element complemento = null;
        Node addenda = null;
        String rfcEmisor = "";
        for (Node nodo = comprobante.getFirstChild(); nodo != null; nodo = nodo.getNextSibling()) {
            if (CFDI.equals(nodo.getNamespaceURI())) {
                if ("Complemento".equals(nodo.getLocalName())) {
                    complemento = (Element) nodo;
                } else if ("Addenda".equals(nodo.getLocalName())) {
                    addenda = nodo;
                } else if ("Emisor".equals(nodo.getLocalName())) {
                    rfcEmisor = ((Element) nodo).getAttribute("Rfc");
                }
            }
        }
        if (complemento == null) {
            complemento = documento.createElementNS(CFDI, "cfdi:Complemento");
            comprobante.insertBefore(complemento, addenda);
        }
        complemento.appendChild(tfd);

        StringWriter texto = new StringWriter();
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(documento), new StreamResult(texto));
        // Characters beyond ASCII go as character references, so the text survives whatever
        // charset the caller turns it into bytes with.
        StringBuilder ascii = new StringBuilder();
        texto.toString().codePoints().forEach(c -> {
            if (c < 128) {
                ascii.append((char) c);
            } else {
                ascii.append("&#").append(c).append(';');
            }
        });

        Files.write(Paths.get("timbrados.txt"), (uuid + "|" + rfcEmisor + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);

        acuse.codEstatus = new JAXBElement<>(new QName("CodEstatus"), String.class, "Comprobante timbrado satisfactoriamente");
        acuse.xml = new JAXBElement<>(new QName("xml"), String.class, ascii.toString());
        acuse.fecha = fecha;
        acuse.noCertificadoSAT = NO_CERTIFICADO_SAT;
        acuse.satSeal = selloSAT;
        acuse.uuid = uuid;
        return acuse;
    }

    private static synchronized KeyPair getLlaves() throws NoSuchAlgorithmException {
        if (llaves == null) {
            KeyPairGenerator generador = KeyPairGenerator.getInstance("RSA");
            generador.initialize(2048);
            llaves = generador.generateKeyPair();
        }
        return llaves;
    }
}
