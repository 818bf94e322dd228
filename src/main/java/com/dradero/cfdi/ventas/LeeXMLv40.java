/*
 * Builds the printable data of a stored CFDI 4.0. The superclass constructor loads the record and
 * its totals. The constructor then looks up the customer's address, and leeComprobante parses the
 * XML held in cfd.cfdXMLv2 into the inherited fields and the public ones. Concepts go into
 * registro one by one, each complement goes to its own reader, and the total is written out in
 * words over two print lines. hijos and atributo are shared helpers, also imported by
 * LeeXMLPagoV40, that collect named child nodes and read single attributes through GetNodes.
 */
package com.dradero.cfdi.ventas;

import com.dradero.cfdi.GetNodes;
import com.dradero.cfdi.MyAttrib;
import com.dradero.cfdi.MyNodeList;
import com.dradero.cfdi.cartaporte.LeeXMLCartaPorte;
import com.dradero.cfdi.cartaporte.LeeXMLCartaPorteV3;
import com.dradero.cfdi.ine.LeeXMLIne;
import com.dradero.util.Fpesos;
import com.dradero.util.Origen;
import com.lordavex.ConstantLordavex;
import com.lordavex.archivar.LeeXMLv40_TEMP;
import com.lordavex.fd.Clientes;
import com.lordavex.fd.Facmes;

import java.io.ByteArrayInputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Lee el XML de un CFDI 4.0 guardado para imprimirlo. LeeXMLv40_TEMP already reads the subtotal,
 * total, IVA and retentions; this class adds the header, emitter, receptor, related CFDI,
 * concepts, stamp and complements, and the client's address from the database. Absent attributes
 * leave Numero fields untouched and give "" in String fields.
 */
public class LeeXMLv40 extends LeeXMLv40_TEMP {

    public String wStrCte = "";
    public String wStrDirCli = "";
    public String wStrEmi = "";
    /**
     * These two hold the amount in words across two print lines; both stay "" when the XML has no
     * Total.
     */
    public String wPeso1 = "";
    public String wPeso2 = "";
    /**
     * These hold the TipoRelacion and the first related UUID; both stay "" when the CFDI relates
     * to no other.
     */
    public String wRelacionado1 = "";
    public String wRelacionado2 = "";

    /**
     * This instance is static, so every instance and both static helpers share it.
     */
    private static final GetNodes getNodes = new GetNodes();

    /**
     * folio is series and number, as in facLLames, e.g. "A000123".
     */
    public LeeXMLv40(String folio) {
        super(folio);
        Facmes facmes = new Facmes();
        facmes.facLLames.setDato(folio);
        // Customer 1 is the counter sale and has no address.
        if (facmes.leeRandom(facmes.facNumCte) && !facmes.facNumCte.igual(1)) {
            Clientes cliente = new Clientes();
            cliente.cliNum.setDato(facmes.facNumCte);
            cliente.leeRandom(cliente.cliDir);
            wStrDirCli = cliente.cliDir.getDato();
        }
        // leeComprobante runs last because it reads cfd, which the superclass constructor has
        // already filled.
        leeComprobante();
    }

    private void leeComprobante() {
        // With no stored XML, every field taken from the XML keeps what the superclass left in it.
        if (cfd.cfdXMLv2.getBytes() == null || cfd.cfdXMLv2.getBytes().length == 0)
            return;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Rejecting any DOCTYPE makes such a document fail to parse and go to the catch below,
            // instead of resolving entities.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document documento = factory.newDocumentBuilder().parse(new ByteArrayInputStream(cfd.cfdXMLv2.getBytes()));
            // This takes the root element to be the document's first child.
            Node comprobante = documento.getFirstChild();

            tipoDeComprobante = atributo(comprobante, "TipoDeComprobante");
            wMoneda = atributo(comprobante, "Moneda");
            wTipoCambio = atributo(comprobante, "TipoCambio");
            wStrMet = atributo(comprobante, "MetodoPago");
            wStrForPag = atributo(comprobante, "FormaPago");
            wStrNumCert = atributo(comprobante, "NoCertificado");
            wStrEmi = atributo(comprobante, "Fecha");
            wCondPago = atributo(comprobante, "CondicionesDePago");
            wStrExped = atributo(comprobante, "LugarExpedicion");
            // Descuento is only set when present, so a CFDI without it keeps the superclass value.
            String descuento = atributo(comprobante, "Descuento");
            if (!descuento.equals(""))
                wDescuento.setDato(descuento);
            // importeConLetra converts wTotTot, not this attribute; the attribute only decides
            // whether the words are written at all.
            if (!atributo(comprobante, "Total").equals(""))
                importeConLetra();

            for (Node relacionados : hijos(comprobante, "cfdi:CfdiRelacionados")) {
                wRelacionado1 = atributo(relacionados, "TipoRelacion");
                // Only the first related UUID is kept.
                for (Node relacionado : hijos(relacionados, "cfdi:CfdiRelacionado")) {
                    wRelacionado2 = atributo(relacionado, "UUID");
                    break;
                }
            }
            // If these nodes repeat, the last one's values win, both for the emisor and for the
            // receptor below.
            for (Node emisor : hijos(comprobante, "cfdi:Emisor")) {
                wRfc1 = atributo(emisor, "Rfc");
                wStrEmp = atributo(emisor, "Nombre");
                wStrRegimen = atributo(emisor, "RegimenFiscal");
            }
            for (Node receptor : hijos(comprobante, "cfdi:Receptor")) {
                wRfc2 = atributo(receptor, "Rfc");
                wStrCte = atributo(receptor, "Nombre");
                wDomicilioReceptor = atributo(receptor, "DomicilioFiscalReceptor");
                wRegimenReceptor = atributo(receptor, "RegimenFiscalReceptor");
                wStrUso = atributo(receptor, "UsoCFDI");
            }
            for (Node conceptos : hijos(comprobante, "cfdi:Conceptos")) {
                for (Node concepto : hijos(conceptos, "cfdi:Concepto")) {
                    // Each concept becomes one registroDet, appended in XML order.
                    registro.add(leeConcepto(concepto));
                }
            }
            for (Node complemento : hijos(comprobante, "cfdi:Complemento")) {
                leeComplemento(complemento);
            }
        } catch (Exception ex) {
            // As in LeeXMLv40_TEMP, errors are only logged and what was read so far stays.
            Logger.getLogger(LeeXMLv40.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * The tra fields stay null when the concept has no Traslado; with several, the last one wins.
     */
    private registroDet leeConcepto(Node concepto) {
        registroDet det = new registroDet();
        det.ClaveProdServ = atributo(concepto, "ClaveProdServ");
        det.noIdent = atributo(concepto, "NoIdentificacion");
        det.cantidad = atributo(concepto, "Cantidad");
        det.ClaveUnidad = atributo(concepto, "ClaveUnidad");
        det.unidad = atributo(concepto, "Unidad");
        det.descrip = atributo(concepto, "Descripcion");
        det.valUnit = atributo(concepto, "ValorUnitario");
        det.importe = atributo(concepto, "Importe");
        for (Node impuestos : hijos(concepto, "cfdi:Impuestos")) {
            for (Node traslados : hijos(impuestos, "cfdi:Traslados")) {
                for (Node traslado : hijos(traslados, "cfdi:Traslado")) {
                    det.traBase = atributo(traslado, "Base");
                    det.traImpu = atributo(traslado, "Impuesto");
                    det.traTipFac = atributo(traslado, "TipoFactor");
                    det.traTasa = atributo(traslado, "TasaOCuota");
                    det.traImpo = atributo(traslado, "Importe");
                }
            }
        }
        return det;
    }

    private void leeComplemento(Node complemento) {
        for (Node timbre : hijos(complemento, "tfd:TimbreFiscalDigital")) {
            wStrFolFis = atributo(timbre, "UUID");
            wStrFecTim = atributo(timbre, "FechaTimbrado");
            wSelloCFD = atributo(timbre, "SelloCFD");
            wCerSAT = atributo(timbre, "NoCertificadoSAT");
            // Printed as is, so the label goes with the seal.
            wSelloSAT = "SELLO DEL SAT:" + atributo(timbre, "SelloSAT");
        }
        // Only local retentions are read; the list stays null without the complement.
        for (Node impuestosLocales : hijos(complemento, "implocal:ImpuestosLocales")) {
            // A fresh list is made for each ImpuestosLocales node, so when there are several, only
            // the last node's retentions remain.
            retencionImpuestosLoc = new ArrayList<>();
            for (Node retencion : hijos(impuestosLocales, "implocal:RetencionesLocales")) {
                RetencionImpuesto retencionImpuesto = new RetencionImpuesto();
                retencionImpuesto.strImpLocalDescr = atributo(retencion, "ImpLocRetenido");
                retencionImpuesto.wImpLocalImpor.setDato(atributo(retencion, "Importe"));
                retencionImpuesto.wImpLocalTasa.setDato(atributo(retencion, "TasadeRetencion"));
                retencionImpuestosLoc.add(retencionImpuesto);
            }
        }
        // Each complement reader replaces the one before it, so when a kind repeats the last one
        // is kept; a kind that is absent leaves its field as it was.
        for (Node pagos : hijos(complemento, "pago20:Pagos")) {
            leeXMLPago = new LeeXMLPagoV40(pagos);
        }
        for (Node cartaPorte : hijos(complemento, "cartaporte20:CartaPorte")) {
            leeXMLCartaPorte = new LeeXMLCartaPorte(cartaPorte);
        }
        // Carta Porte 2.0 and 3.1 go to different readers, and the 3.1 reader is told its version
        // as "31".
        for (Node cartaPorte : hijos(complemento, "cartaporte31:CartaPorte")) {
            leeXMLCartaPorteV3 = new LeeXMLCartaPorteV3(cartaPorte, "31");
        }
        for (Node ine : hijos(complemento, "ine:INE")) {
            leeXMLIne = new LeeXMLIne(ine);
        }
    }

    /**
     * Fills wPeso1 and wPeso2 with the total in words, split at the last space up to position 70.
     */
    private void importeConLetra() {
        // The currency name is looked up by its SAT code. When there is no row, or the query
        // fails, wMonDescrip keeps its earlier value and Fpesos receives that.
        try (PreparedStatement ps = new Origen().getConn().prepareStatement("SELECT monNom FROM monedas WHERE monSAT=?")) {
            ps.setString(1, wMoneda);
            ResultSet rs = ps.executeQuery();
            if (rs.next())
                wMonDescrip = rs.getString(1).trim();
        } catch (SQLException ex) {
            Logger.getLogger(LeeXMLv40.class.getName()).log(Level.SEVERE, null, ex);
        }
        String wStrPeso = new Fpesos(wMoneda, wMonDescrip).convertirLetras(wTotTot);
        // The configuration flag picks the language of the prefix only; the words themselves come
        // from Fpesos.
        if (ConstantLordavex.getUSA_FACTURA_EN_INGLES().getValor())
            wStrPeso = "AMOUNT IN WORDS: " + wStrPeso;
        else
            wStrPeso = "IMPORTE CON LETRA: " + wStrPeso;
        // Example: for a text of 85 characters whose last space at or before index 70 sits at 66,
        // wPeso1 takes characters 0 to 65 and wPeso2 everything after that space.
        if (wStrPeso.length() > 70) {
            int j = wStrPeso.lastIndexOf(' ', 70);
            wPeso1 = wStrPeso.substring(0, j);
            wPeso2 = wStrPeso.substring(j + 1);
        } else {
            wPeso1 = wStrPeso;
            wPeso2 = "";
        }
    }

    /**
     * Returns the nodes that GetNodes collected under nodo for this name; when there are none, the
     * callers' loops simply do nothing.
     */
    static ArrayList<Node> hijos(Node nodo, String nombre) {
        MyNodeList lista = new MyNodeList(nombre);
        getNodes.getChildNodes(nodo, lista);
        return lista.nodes;
    }

    /**
     * This method is static and package-private so that LeeXMLPagoV40 can import it statically,
     * just as it does hijos.
     */
    static String atributo(Node nodo, String nombre) {
        MyAttrib attrib = new MyAttrib(nombre);
        getNodes.getAttrib(nodo, attrib);
        return attrib.value;
    }
}
