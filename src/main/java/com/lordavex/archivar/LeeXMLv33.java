/*
 * Finds a stored CFDI 3.3 invoice by a seven-character series-and-folio key and copies the values
 * of its XML into public fields that callers read once the constructor returns. The constructor
 * reads the invoice record, then the issuer record, the client record and the record that holds
 * the XML, and only then calls ordenaXML. ordenaXML walks the DOM from the root's attributes
 * through the issuer, related documents, receiver, tax totals, complements and concepts. If the
 * invoice record is not found or the XML is empty, the fields keep their defaults: empty strings,
 * or null for those with no initializer. A parse error is logged, and the fields filled before it
 * stay set.
 */
package com.lordavex.archivar;

import com.dradero.campos.Numero;
import com.dradero.cfdi.cartaporte.LeeXMLCartaPorte;
import com.dradero.cfdi.fd.Cfd;
import com.dradero.cfdi.fd.Fiscales;
import com.dradero.cfdi.fd.Monedas;
import com.dradero.timbra.imploc.ImpuestosLocales;
import com.dradero.util.Fpesos;
import com.lordavex.ConstantLordavex;
import com.lordavex.fd.Clientes;
import com.lordavex.fd.Facmes;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Every public field is output: the constructor fills it once and nothing here reads the XML a
 * second time.
 */
public class LeeXMLv33 {

    /**
     * Record objects used as lookup keys and buffers: facmes and cfd are keyed by series and
     * folio, and cliente by the client number found on facmes.
     */
    public Facmes facmes = new Facmes();
    public Cfd cfd = new Cfd();
    public Clientes cliente = new Clientes();

    /**
     * Set only when the invoice record is found, so it stays null otherwise.
     */
    public String wStrEmp;
    public String wStrRegimen = "";
    public String wStrExped = "";
    public String wStrMet = "";
    public String wStrForPag = "";
    public String wStrUso = "";
    public String wStrNumCert = "";
    public String wStrNumCta = "";
    public String wStrFecTim = "";
    public String wStrFolFis = "";
    public String wSelloCFD = "";
    public String wSelloSAT = "";
    public String wCerSAT = "";
    public String wRfc1 = "";
    public String wRfc2 = "";
    public String wMoneda = "";
    public String wMonDescrip = "";
    public String wTipoCambio = "";
    public String wCondPago = "";
    public String tipoDeComprobante = "";
    /**
     * These Numero fields take the raw attribute text through setDato; the pattern given to each
     * constructor sets how it is shown.
     */
    public Numero wSubTot = new Numero("#,###,##0.00");
    public Numero wDescuento = new Numero("#,###,##0.00");
    public Numero wTotTot = new Numero("#,###,##0.00");
    public Numero wTotIva = new Numero("#,###,##0.00");
    public Numero wImporte4 = new Numero("######0.0000");
    public Numero wIvaRet = new Numero("#,###,##0.00");
    public Numero wIsrRet = new Numero("#,###,##0.00");
    public Numero wTasIva = new Numero("#0.0");
    /**
     * Gets one registroDet for each cfdi:Concepto child, in document order.
     */
    public ArrayList<registroDet> registro = new ArrayList<registroDet>();
    /**
     * Stays null unless an implocal:ImpuestosLocales complement is present; when it is, the list
     * holds only the local retentions, not the local transfers.
     */
    public ArrayList<RetencionImpuesto> retencionImpuestosLoc;

    final int NOIDENT = 1;
    final int DESCRIP = 2;
    final int UNIDAD = 3;
    final int VALUNIT = 4;
    final int IMPORTE = 5;

    /**
     * Null when the Receptor has no Nombre attribute or the XML was not read.
     */
    public String wStrCte;
    public String wStrDirCli;
    /**
     * The amount in words, split in two: wPeso2 is empty when the text fits in 70 characters.
     */
    public String wPeso1;
    public String wPeso2;
    public String wStrAgt;
    public String wStrPlazo;
    public String wStrCadena;
    public String wStrSello;

    /**
     * wRelacionado1 holds TipoRelacion and wRelacionado2 the UUID of the first
     * cfdi:CfdiRelacionado only.
     */
    public String wRelacionado1 = "";
    public String wRelacionado2 = "";

    public String estado;

    public String wStrEmi = "";
    public String wVencStr = "";
    private Fiscales fiscales = new Fiscales();
    private String wStrPeso;
    private Fpesos fpesos;
    /**
     * Both stay null unless the matching complement node is found inside cfdi:Complemento.
     */
    public LeeXMLPago leeXMLPago;
    public LeeXMLCartaPorte leeXMLCartaPorte;

    /**
     * The folio must have at least seven characters, or substring throws: the first is the series
     * and the next six are the number, so "A001234" gives series "A" and number "001234". Any
     * characters after the seventh are ignored.
     */
    public LeeXMLv33(String folio) {

        facmes.facSerie.setDato(folio.substring(0, 1));
        facmes.facNumFac.setDato(folio.substring(1, 7));

        // Everything that follows, including the XML parse, runs only when this invoice lookup
        // succeeds.
        if (facmes.leeRandom(facmes.facFecha, facmes.facNumCte)) {

            // The issuer name always comes from fiscales record number 1.
            fiscales.fisNum.setDato(1);
            fiscales.leeRandom();
            wStrEmp = fiscales.fisNom.getDato();

            cliente.cliNum.setDato(facmes.facNumCte);
            // Client number 1 skips the client lookup and leaves the address empty.
            if (facmes.facNumCte.igual(1)) {
                wStrDirCli = "";
            } else {
                cliente.leeRandom();
                wStrDirCli = cliente.cliDir.getDato();
            }

            // The same series/number split is used as the key of the record that holds the XML
            // text in cfdXMLv2.
            cfd.cfdSer.setDato(folio.substring(0, 1));
            cfd.cfdFol.setDato(folio.substring(1, 7));
            cfd.leeRandom(cfd.cfdXMLv2);

            // Must run last, because it parses the cfdXMLv2 value read just above.
            ordenaXML();
        }

    }

    /**
     * Parses cfdXMLv2 into a DOM and fills the output fields section by section; each section
     * looks only at the nodes found in the scan of the root's children.
     */
    private void ordenaXML() {
        DocumentBuilderFactory dbf;
        DocumentBuilder db;

        Node node = null;
        Node aux = null;
        Node nodemp = null;
        Node nodcfdi = null;
        Node nodrecep = null;
        Node nodimpu = null;
        Node nodtras = null;
        Node nodret = null;
        Node nodconce = null;
        Node nodconce1 = null;
        Node nodtras1 = null;
        Node nodcomp = null;
        Node nodcomp1 = null;
        Node nodcomp2 = null;

        NodeList nodos = null;
        NodeList aux1 = null;
        NodeList aux2 = null;
        NodeList traslados = null;
        NodeList traslados1 = null;

        NamedNodeMap attrs;
        int k, l, m, n, j;

        Document doc = null;

        dbf = DocumentBuilderFactory.newInstance();
        try {
            // DOCTYPE declarations are rejected, so a document that has one fails to parse; the
            // exception, and any thrown by setFeature, is logged by the catch at the end.
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            // JAXB reads the implocal complement below only from a namespace-aware node
            dbf.setNamespaceAware(true);
            db = dbf.newDocumentBuilder();
            // A null or empty XML ends the method with every field at its default.
            if (((cfd.cfdXMLv2.getBytes() != null) && (cfd.cfdXMLv2.getBytes().length != 0))) {
                doc = db.parse(new ByteArrayInputStream(cfd.cfdXMLv2.getBytes()));
            } else {
                return;
            }

            NodeList nodeList;
            // The document's first child is taken as the comprobante root.
            node = doc.getFirstChild();
            if (node != null) {
                nodos = node.getChildNodes();

                attrs = node.getAttributes();

                // Attributes are matched by name in the order the NamedNodeMap gives them; the
                // Total branch uses wMoneda, so its currency lookup sees Moneda only if that
                // attribute came earlier in this loop.
                for (n = 0; n < attrs.getLength(); n++) {
                    if (attrs.item(n).getNodeName().equals("SubTotal")) {
                        wSubTot.setDato(attrs.item(n).getNodeValue());
                    }
                    if (attrs.item(n).getNodeName().equals("TipoCambio")) {
                        wTipoCambio = attrs.item(n).getNodeValue();
                    }
                    if (attrs.item(n).getNodeName().equals("Moneda")) {
                        wMoneda = attrs.item(n).getNodeValue();
                    }
                    if (attrs.item(n).getNodeName().equals("Total")) {
                        wTotTot.setDato(attrs.item(n).getNodeValue());

                        Monedas monedas = new Monedas();
                        // Single quotes in the currency code are doubled before it is put into the
                        // filter text; if no row matches, wMonDescrip stays as it was, empty by
                        // default.
                        if (monedas.leeRandom("monSAT='" + wMoneda.replace("'", "''") + "'", monedas.monNom)) {
                            wMonDescrip = monedas.monNom.getDato();
                        }
                        fpesos = new Fpesos(wMoneda, wMonDescrip);
                        // Fpesos turns the total into words for the currency code and the
                        // description found above.
                        wStrPeso = fpesos.convertirLetras(wTotTot);

                        // The label is chosen by the English-invoice setting before the length
                        // check, so the label counts toward the 70 characters.
                        if (ConstantLordavex.getUSA_FACTURA_EN_INGLES().getValor()) {
                            wStrPeso = "AMOUNT IN WORDS: " + wStrPeso;
                        } else {
                            wStrPeso = "IMPORTE CON LETRA: " + wStrPeso;
                        }

                        // The loop above moves j back from 70 to the last space at or before that
                        // position, with j above 1.
                        if (wStrPeso.length() > 70) {
                            // parte el importe con letra en el último espacio antes de la posición 70
                            for (j = 70; (j <= 1 | wStrPeso.substring(j, j + 1).equals(" ") != true); j--) {
                            }
                            // The text is cut at that space and the space itself is dropped: if
                            // index 68 is the last space, wPeso1 is characters 0 to 67 and wPeso2
                            // starts at 69. Both labels have a space near their start, so a space
                            // is always found.
                            wPeso1 = wStrPeso.substring(0, j);
                            wPeso2 = wStrPeso.substring(j + 1);
                        } else {
                            wPeso1 = wStrPeso;
                            wPeso2 = "";
                        }
                    }
                    if (attrs.item(n).getNodeName().equals("Descuento")) {
                        wDescuento.setDato(attrs.item(n).getNodeValue());
                    }
                    if (attrs.item(n).getNodeName().equals("TipoDeComprobante")) {
                        tipoDeComprobante = attrs.item(n).getNodeValue();
                    }
                    if (attrs.item(n).getNodeName().equals("MetodoPago")) {
                        wStrMet = attrs.item(n).getNodeValue();
                    }
                    if (attrs.item(n).getNodeName().equals("FormaPago")) {
                        wStrForPag = attrs.item(n).getNodeValue();
                    }
                    if (attrs.item(n).getNodeName().equals("NoCertificado")) {
                        wStrNumCert = attrs.item(n).getNodeValue();
                    }
                    if (attrs.item(n).getNodeName().equals("Fecha")) {
                        wStrEmi = attrs.item(n).getNodeValue();
                    }
                    if (attrs.item(n).getNodeName().equals("CondicionesDePago")) {
                        wCondPago = attrs.item(n).getNodeValue();
                    }
                    if (attrs.item(n).getNodeName().equals("LugarExpedicion")) {
                        wStrExped = attrs.item(n).getNodeValue();
                    }

                }

                // Names are compared with their literal prefixes ("cfdi:", "tfd:" and so on), as
                // getNodeName gives them. A document using other prefixes
                // matches nothing here. If a name repeats, the last node with that name is the one
                // kept.
                for (k = 0; k < nodos.getLength(); k++) {
                    // Each of these checks runs on every child, so text nodes between elements
                    // simply match nothing.
                    if (nodos.item(k).getNodeName().equals("cfdi:Emisor")) {
                        nodemp = nodos.item(k);
                    }

                    if (nodos.item(k).getNodeName().equals("cfdi:CfdiRelacionados")) {
                        nodcfdi = nodos.item(k);
                    }

                    if (nodos.item(k).getNodeName().equals("cfdi:Receptor")) {
                        nodrecep = nodos.item(k);
                    }

                    if (nodos.item(k).getNodeName().equals("cfdi:Impuestos")) {
                        nodimpu = nodos.item(k);
                    }

                    if (nodos.item(k).getNodeName().equals("cfdi:Conceptos")) {
                        nodconce = nodos.item(k);
                    }

                    if (nodos.item(k).getNodeName().equals("cfdi:Complemento")) {
                        nodcomp = nodos.item(k);
                    }

                }

            }

            // Reads RegimenFiscal and Rfc of the issuer; either stays empty if absent.
            if (nodemp != null) {
                attrs = nodemp.getAttributes();
                for (k = 0; k < attrs.getLength(); k++) {
                    if (attrs.item(k).getNodeName().equals("RegimenFiscal")) {
                        wStrRegimen = attrs.item(k).getNodeValue();
                    }

                    if (attrs.item(k).getNodeName().equals("Rfc")) {
                        wRfc1 = attrs.item(k).getNodeValue();
                    }
                }
            }

            //------- relacionados -----------
            if (nodcfdi != null) {
                // TipoRelacion is read from the group element and the UUID from its children.
                attrs = nodcfdi.getAttributes();
                for (k = 0; k < attrs.getLength(); k++) {

                    if (attrs.item(k).getNodeName().equals("TipoRelacion")) {
                        wRelacionado1 = attrs.item(k).getNodeValue();
                    }
                }
                // Only the first cfdi:CfdiRelacionado is read; the break below stops the scan, so
                // later related UUIDs are ignored.
                nodeList = nodcfdi.getChildNodes();

                for (k = 0; k < nodeList.getLength(); k++) {
                    if (nodeList.item(k).getNodeName().equals("cfdi:CfdiRelacionado")) {
                        attrs = nodeList.item(k).getAttributes();    // cfdi:CfdiRelacionado
                        for (int ind = 0; ind < attrs.getLength(); ind++) {
                            if (attrs.item(ind).getNodeName().equals("UUID")) {
                                wRelacionado2 = attrs.item(ind).getNodeValue();
                            }
                        }
                        break;
                    }
                }
            }

            //--------------------------------------------
            if (nodrecep != null) {
                // Receiver name, RFC and UsoCFDI; wStrCte stays null if Nombre is missing.
                attrs = nodrecep.getAttributes();
                for (l = 0; l < attrs.getLength(); l++) {
                    if (attrs.item(l).getNodeName().equals("Nombre")) {
                        wStrCte = attrs.item(l).getNodeValue();
                    }
                    if (attrs.item(l).getNodeName().equals("Rfc")) {
                        wRfc2 = attrs.item(l).getNodeValue();
                    }
                    if (attrs.item(l).getNodeName().equals("UsoCFDI")) {
                        wStrUso = attrs.item(l).getNodeValue();
                    }
                }

            }

            //-------- Leo totales DE IMPUESTOS ---------------
            if (nodimpu != null) {

                // Only the document-level cfdi:Impuestos is read here; the taxes inside each
                // concept are read in the detail section.
                nodeList = nodimpu.getChildNodes();
                for (n = 0; n < nodeList.getLength(); n++) {

                    if (nodeList.item(n).getNodeName().equals("cfdi:Retenciones")) {
                        NodeList subNodeList = nodeList.item(n).getChildNodes();
                        for (l = 0; l < subNodeList.getLength(); l++) {
                            if (subNodeList.item(l).getNodeName().equals("cfdi:Retencion")) {
                                nodret = subNodeList.item(l);
                                attrs = nodret.getAttributes();
                                String importe = "";
                                String impuesto = "";
                                for (int o = 0; o < attrs.getLength(); o++) {
                                    if (attrs.item(o).getNodeName().equals("Importe")) {
                                        importe = attrs.item(o).getNodeValue();
                                    }
                                    if (attrs.item(o).getNodeName().equals("Impuesto")) {
                                        impuesto = attrs.item(o).getNodeValue();
                                    }
                                }
                                // Impuesto code 001 goes to wIsrRet and 002 to wIvaRet, and any
                                // other code is ignored; a repeated code overwrites the earlier
                                // amount rather than adding to it.
                                if (impuesto.equals("001")) {
                                    wIsrRet.setDato(importe);
                                }
                                if (impuesto.equals("002")) {
                                    wIvaRet.setDato(importe);
                                }
                            }
                        }
                    }

                    if (nodeList.item(n).getNodeName().equals("cfdi:Traslados")) {
                        NodeList subNodeList = nodeList.item(n).getChildNodes();
                        for (l = 0; l < subNodeList.getLength(); l++) {
                            if (subNodeList.item(l).getNodeName().equals("cfdi:Traslado")) {
                                nodret = subNodeList.item(l);
                                attrs = nodret.getAttributes();
                                String importe = "";
                                String tasa = "";
                                for (int o = 0; o < attrs.getLength(); o++) {
                                    if (attrs.item(o).getNodeName().equals("Importe")) {
                                        importe = attrs.item(o).getNodeValue();
                                    }
                                    if (attrs.item(o).getNodeName().equals("TasaOCuota")) {
                                        tasa = attrs.item(o).getNodeValue();
                                    }
                                }
                                // Only the rate written as "0.16" or "0.160000" counts, so "0.160"
                                // or "0.08" is ignored. The last match overwrites wTotIva, and
                                // wTasIva is always set to "16".
                                if (tasa.equals("0.16") || tasa.equals("0.160000")) {
                                    wTasIva.setDato("16");
                                    wTotIva.setDato(importe);
                                }
                            }
                        }
                    }
                }
            }

            //-------- Leo timbre SAT y complementos ----------
            if (nodcomp != null) {
                // nodos is reused here for the complement's children; the scan of the root's
                // children is already finished.
                nodos = nodcomp.getChildNodes();
                for (k = 0; k < nodos.getLength(); k++) {
                    // Reads the stamp values; nodcomp1 cannot be null here, since it comes from an
                    // item that was just matched.
                    if (nodos.item(k).getNodeName().equals("tfd:TimbreFiscalDigital")) {

                        nodcomp1 = nodos.item(k);
                        if (nodcomp1 != null) {
                            attrs = nodcomp1.getAttributes();
                            for (l = 0; l < attrs.getLength(); l++) {
                                if (attrs.item(l).getNodeName().equals("UUID")) {
                                    wStrFolFis = attrs.item(l).getNodeValue();
                                }
                                if (attrs.item(l).getNodeName().equals("FechaTimbrado")) {
                                    wStrFecTim = attrs.item(l).getNodeValue();
                                }
                                if (attrs.item(l).getNodeName().equals("SelloCFD")) {
                                    wSelloCFD = attrs.item(l).getNodeValue();
                                }
                                if (attrs.item(l).getNodeName().equals("NoCertificadoSAT")) {
                                    wCerSAT = attrs.item(l).getNodeValue();
                                }
                                if (attrs.item(l).getNodeName().equals("SelloSAT")) {
                                    // The SAT seal is stored with its label already in front.
                                    wSelloSAT = "SELLO DEL SAT:" + attrs.item(l).getNodeValue();
                                }

                            }
                        }

                    } else if (nodos.item(k).getNodeName().equals("implocal:ImpuestosLocales")) {
                        // If the JAXB read fails this is null, the next call throws, and the catch
                        // at the end logs it; the detail section below then never runs.
                        ImpuestosLocales il = (ImpuestosLocales) getXMLImpuestosLocales(nodos.item(k));
                        List<Object> listImpLoc = il.getRetencionesLocalesAndTrasladosLocales();
                        // A new list is made for each local-taxes node, so if there are several
                        // only the last one's retentions are kept.
                        retencionImpuestosLoc = new java.util.ArrayList<RetencionImpuesto>();
                        for (Object o1 : listImpLoc) {
                            if (o1 instanceof ImpuestosLocales.RetencionesLocales) {
                                RetencionImpuesto rela = new RetencionImpuesto();
                                ImpuestosLocales.RetencionesLocales rl = (ImpuestosLocales.RetencionesLocales) o1;
                                rela.strImpLocalDescr = rl.getImpLocRetenido();
                                rela.wImpLocalImpor.setDato(rl.getImporte());
                                rela.wImpLocalTasa.setDato(rl.getTasadeRetencion());
                                retencionImpuestosLoc.add(rela);
                            }
                        }
                    } else if (nodos.item(k).getNodeName().equals("pago10:Pagos")) {
                        // The payment and carta porte nodes are handed whole to their own readers,
                        // which parse them on construction.
                        leeXMLPago = new LeeXMLPago(nodos.item(k));
                    } else if (nodos.item(k).getNodeName().equals("cartaporte20:CartaPorte")) {
                        leeXMLCartaPorte = new LeeXMLCartaPorte(nodos.item(k));
                    }
                }
            }

            //-------- Leo DETALLE --------------------------------------------------------------------
            if (nodconce != null) {
                // Every direct child of cfdi:Conceptos is visited, and only the cfdi:Concepto
                // elements produce rows.
                aux1 = nodconce.getChildNodes();

                for (k = 0; k < aux1.getLength(); k++) {
                    // Prints every child name, including text nodes such as the whitespace between
                    // elements.
                    System.out.println("tmpNodos=" + aux1.item(k).getNodeName());
                    // A row object is made for every child but is added to registro only when the
                    // child is a concept.
                    registroDet det = new registroDet();

                    if (aux1.item(k).getNodeName().equals("cfdi:Concepto")) {

                        nodconce1 = aux1.item(k);

                        if (nodconce1 != null) {

                            attrs = nodconce1.getAttributes();

                            for (l = 0; l < attrs.getLength(); l++) {

                                // Attributes not listed here are skipped; a missing one leaves its
                                // field null.
                                if (attrs.item(l).getNodeName().equals("Cantidad")) {
                                    det.cantidad = attrs.item(l).getNodeValue();
                                } else if (attrs.item(l).getNodeName().equals("Descripcion")) {
                                    det.descrip = attrs.item(l).getNodeValue();
                                } else if (attrs.item(l).getNodeName().equals("Importe")) {
                                    det.importe = attrs.item(l).getNodeValue();
                                } else if (attrs.item(l).getNodeName().equals("NoIdentificacion")) {
                                    det.noIdent = attrs.item(l).getNodeValue();
                                } else if (attrs.item(l).getNodeName().equals("Unidad")) {
                                    det.unidad = attrs.item(l).getNodeValue();
                                } else if (attrs.item(l).getNodeName().equals("ValorUnitario")) {
                                    det.valUnit = attrs.item(l).getNodeValue();
                                } else if (attrs.item(l).getNodeName().equals("ClaveProdServ")) {
                                    det.ClaveProdServ = attrs.item(l).getNodeValue();
                                } else if (attrs.item(l).getNodeName().equals("ClaveUnidad")) {
                                    det.ClaveUnidad = attrs.item(l).getNodeValue();
                                }

                            }

                            // Accediendo a la lista de nodos
                            nodos = nodconce1.getChildNodes();

                            // nodos is reused again, now for the concept's own children.
                            for (m = 0; m < nodos.getLength(); m++) {
                                if (nodos.item(m).getNodeName().equals("cfdi:Impuestos")) {
                                    //  Accediendo a la lista de nodos
                                    aux2 = nodos.item(m).getChildNodes();

                                    for (n = 0; n < aux2.getLength(); n++) {
                                        if (aux2.item(n).getNodeName().equals("cfdi:Traslados")) {
                                            // Accediendo a la lista de nodos
                                            traslados = aux2.item(n).getChildNodes();

                                            for (l = 0; l < traslados.getLength(); l++) {
                                                if (traslados.item(l).getNodeName().equals("cfdi:Traslado")) {

                                                    // When a concept has several cfdi:Traslado elements,
                                                    // each one overwrites the tra fields, so the row
                                                    // keeps the values of the last one.
                                                    nodtras1 = traslados.item(l);

                                                    if (nodtras1 != null) {
                                                        attrs = nodtras1.getAttributes();
                                                        for (int o = 0; o < attrs.getLength(); o++) {
                                                            if (attrs.item(o).getNodeName().equals("Base")) {
                                                                det.traBase = attrs.item(o).getNodeValue();
                                                            }
                                                            if (attrs.item(o).getNodeName().equals("Importe")) {
                                                                det.traImpo = attrs.item(o).getNodeValue();
                                                            }
                                                            if (attrs.item(o).getNodeName().equals("Impuesto")) {
                                                                det.traImpu = attrs.item(o).getNodeValue();
                                                            }
                                                            if (attrs.item(o).getNodeName().equals("TasaOCuota")) {
                                                                det.traTasa = attrs.item(o).getNodeValue();
                                                            }
                                                            if (attrs.item(o).getNodeName().equals("TipoFactor")) {
                                                                det.traTipFac = attrs.item(o).getNodeValue();
                                                            }

                                                        }

                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                        }

                        // The row is added even if the concept has no tax children, with its tra
                        // fields left null.
                        registro.add(det);

                    }

                }

            }

        } catch (Exception ex) {
            // Any failure stops the parse here; whatever fields were filled before it keep their
            // values.
            Logger.getLogger(LeeXMLv33.class.getName()).log(Level.SEVERE, null, ex);

        }

    }

    /**
     * Builds a JAXB context from the package of ImpuestosLocales on each call and unmarshals the
     * DOM node directly, which works because the DOM was built namespace-aware. On any exception
     * it prints the stack trace and returns null.
     */
    private Object getXMLImpuestosLocales(Node nod) {
        Object r = null;
        try {
            JAXBContext contextImpLoc = JAXBContext.newInstance(ImpuestosLocales.class.getPackage().getName());
            Unmarshaller unmImpLoc = contextImpLoc.createUnmarshaller();
            r = unmImpLoc.unmarshal(nod);
        } catch (JAXBException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return r; // r es el objeto con toda la informacion del xml

    }

    /**
     * One invoice concept as raw attribute strings; an inner, non-static class, so it is created
     * through a LeeXMLv33 instance.
     */
    public class registroDet {

        public String cantidad;
        public String noIdent;
        public String descrip;
        public String unidad;
        public String valUnit;
        public String importe;
        public String traBase;
        public String traImpo;
        public String traImpu;
        public String traTasa;
        public String traTipFac;
        public String ClaveProdServ;
        public String ClaveUnidad;

    }

    /**
     * One local retention, taken from the implocal complement.
     */
    public class RetencionImpuesto {

        public String strImpLocalDescr; // Impuesto Retenido Local
        public Numero wImpLocalImpor = new Numero("#,###,##0.00"); // importe Impuest Loc
        public Numero wImpLocalTasa = new Numero("#0.00"); // Tasa Retención Impu Local

    }

}
