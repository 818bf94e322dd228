package com.lordavex.archivar;

import com.dradero.campos.Numero;
import com.dradero.cfdi.fd.Cfd;
import com.dradero.cfdi.fd.Fiscales;
import com.dradero.util.Fpesos;
import com.dradero.util.Origen;
import com.lordavex.fd.Clientes;
import com.lordavex.fd.Facmes;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Lee el XML guardado de un comprobante anterior a la version 3.3 (CFDI 3.2 o CFD 2.x, cfdVersion
 * distinta de 3 y 4) y deja sus datos en campos publicos para imprimirlo con Fref630a. Las
 * versiones 3.3 y 4.0 tienen sus propios lectores (LeeXMLv33 y LeeXMLv40).
 */
public class LeeXML {

    public Facmes facmes = new Facmes();
    public Cfd cfd = new Cfd();
    public Clientes cliente = new Clientes();

    public String wStrEmp = "";
    public String wDatFis4 = "";
    public String wStrRegimen = "";
    public String wStrExped = "";
    public String wStrEmi = "";
    public String wStrCte = "";
    public String wStrRfcCli = "";
    public String wStrDirCli = "";
    public String wStrMet;
    public String wStrNumCta = "";
    public String wStrNumCert = "";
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
    public String wPeso1 = "";
    public String wPeso2 = "";
    public String strImpLocalDescr = "";
    public Numero wSubTot = new Numero("#,###,##0.00");
    public Numero wTotTot = new Numero("#,###,##0.00");
    /** Queda vacio cuando el comprobante no traslada IVA. */
    public Numero wTotIva = new Numero("#,###,##0.00");
    public Numero wTasIva = new Numero("#0");
    public Numero wIvaRet = new Numero("#,###,##0.00");
    public Numero wIsrRet = new Numero("#,###,##0.00");
    public Numero wImpLocalImpor = new Numero("#,###,##0.00");
    /** Un renglon por concepto: cantidad, noIdentificacion, descripcion, unidad, valorUnitario, importe. */
    public ArrayList<String[]> registro = new ArrayList<String[]>();

    private Fiscales fiscales = new Fiscales();

    /**
     * @param folio serie de un caracter seguida del folio de seis digitos, p. ej. "A000123"
     */
    public LeeXML(String folio) {
        facmes.facSerie.setDato(folio.substring(0, 1));
        facmes.facNumFac.setDato(folio.substring(1, 7));
        // Sin el documento en facmes no se lee nada y los campos quedan con su valor inicial.
        if (facmes.leeRandom(facmes.facFecha, facmes.facNumCte)) {
            fiscales.fisNum.setDato(1);
            fiscales.leeRandom();
            wStrEmp = fiscales.fisNom.getDato();

            // El cliente 1 (publico en general) no se busca y queda sin domicilio.
            cliente.cliNum.setDato(facmes.facNumCte);
            if (!facmes.facNumCte.igual(1)) {
                cliente.leeRandom();
                wStrDirCli = cliente.cliDir.getDato();
            }

            cfd.cfdSer.setDato(facmes.facSerie);
            cfd.cfdFol.setDato(facmes.facNumFac);
            cfd.leeRandom(cfd.cfdXMLv2);
            ordenaXML();
        }
    }

    /**
     * Llena los campos desde cfd.cfdXMLv2. Los nodos se buscan por nombre sin prefijo, asi sirve
     * tanto para cfdi:Comprobante (3.2) como para Comprobante (CFD 2.x). Un error se registra y
     * deja los campos leidos hasta ese momento.
     */
    private void ordenaXML() {
        byte[] xml = cfd.cfdXMLv2.getBytes();
        if (xml == null || xml.length == 0) {
            return;
        }
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Element comprobante = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(xml)).getDocumentElement();

            wSubTot.setDato(comprobante.getAttribute("subTotal"));
            wTotTot.setDato(comprobante.getAttribute("total"));
            tipoDeComprobante = comprobante.getAttribute("tipoDeComprobante");
            wStrMet = comprobante.getAttribute("metodoDePago");
            wStrNumCta = comprobante.getAttribute("NumCtaPago");
            wStrNumCert = comprobante.getAttribute("noCertificado");
            wStrEmi = comprobante.getAttribute("fecha");
            wCondPago = comprobante.getAttribute("condicionesDePago");
            wStrExped = comprobante.getAttribute("LugarExpedicion");
            wMoneda = comprobante.getAttribute("Moneda");
            wTipoCambio = comprobante.getAttribute("TipoCambio");

            for (Element nodo : hijos(comprobante)) {
                switch (nombre(nodo)) {
                    case "Emisor" -> {
                        wRfc1 = nodo.getAttribute("rfc");
                        wDatFis4 = wRfc1;
                        for (Element regimen : hijos(nodo)) {
                            if (nombre(regimen).equals("RegimenFiscal")) {
                                wStrRegimen = regimen.getAttribute("Regimen");
                            }
                        }
                    }
                    case "Receptor" -> {
                        wRfc2 = nodo.getAttribute("rfc");
                        wStrRfcCli = wRfc2;
                        wStrCte = nodo.getAttribute("nombre");
                    }
                    case "Conceptos" -> {
                        for (Element concepto : hijos(nodo)) {
                            registro.add(new String[] {concepto.getAttribute("cantidad"),
                                    concepto.getAttribute("noIdentificacion"), concepto.getAttribute("descripcion"),
                                    concepto.getAttribute("unidad"), concepto.getAttribute("valorUnitario"),
                                    concepto.getAttribute("importe")});
                        }
                    }
                    case "Impuestos" -> {
                        // Retenciones de ISR e IVA y el traslado de IVA; los traslados de IVA se suman y queda la tasa del que tiene importe.
                        for (Element grupo : hijos(nodo)) {
                            for (Element impuesto : hijos(grupo)) {
                                String clave = impuesto.getAttribute("impuesto");
                                if (nombre(impuesto).equals("Retencion")) {
                                    if (clave.equals("ISR")) {
                                        wIsrRet.setDato(impuesto.getAttribute("importe"));
                                    } else if (clave.equals("IVA")) {
                                        wIvaRet.setDato(impuesto.getAttribute("importe"));
                                    }
                                } else if (nombre(impuesto).equals("Traslado") && clave.equals("IVA")) {
                                    BigDecimal importe = new BigDecimal(impuesto.getAttribute("importe").trim());
                                    if (importe.signum() != 0 || wTotIva.getBigDecimal().signum() == 0)
                                        wTasIva.setDato(impuesto.getAttribute("tasa"));
                                    wTotIva.setDato(wTotIva.getBigDecimal().add(importe).toPlainString());
                                }
                            }
                        }
                    }
                    case "Complemento" -> {
                        for (Element complemento : hijos(nodo)) {
                            if (nombre(complemento).equals("TimbreFiscalDigital")) {
                                wStrFolFis = complemento.getAttribute("UUID");
                                wStrFecTim = complemento.getAttribute("FechaTimbrado");
                                wSelloCFD = complemento.getAttribute("selloCFD");
                                wCerSAT = complemento.getAttribute("noCertificadoSAT");
                                wSelloSAT = "SELLO DEL SAT:" + complemento.getAttribute("selloSAT");
                            } else if (nombre(complemento).equals("ImpuestosLocales")) {
                                for (Element retencion : hijos(complemento)) {
                                    if (nombre(retencion).equals("RetencionesLocales")) {
                                        strImpLocalDescr = retencion.getAttribute("ImpLocRetenido");
                                        wImpLocalImpor.setDato(retencion.getAttribute("Importe"));
                                    }
                                }
                            }
                        }
                    }
                    default -> {
                    }
                }
            }

            if (!wMoneda.equals("")) {
                PreparedStatement ps = new Origen().getConn().prepareStatement("SELECT monNom FROM monedas WHERE monSAT=?");
                ps.setString(1, wMoneda);
                ResultSet rs = ps.executeQuery();
                if (rs.next()) {
                    wMonDescrip = rs.getString(1).trim();
                }
                ps.close();
            }
            // Sin moneda del catalogo el importe se escribe en pesos. El texto se parte en el
            // ultimo espacio antes de la posicion 70.
            Fpesos fpesos = wMonDescrip.equals("") ? new Fpesos() : new Fpesos(wMoneda, wMonDescrip);
            String wStrPeso = "IMPORTE CON LETRA: " + fpesos.convertirLetras(wTotTot);
            int j = wStrPeso.length() > 70 ? wStrPeso.lastIndexOf(' ', 70) : -1;
            if (j > 0) {
                wPeso1 = wStrPeso.substring(0, j);
                wPeso2 = wStrPeso.substring(j + 1);
            } else {
                wPeso1 = wStrPeso;
            }
        } catch (Exception ex) {
            Logger.getLogger(LeeXML.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Nombre del nodo sin prefijo: "cfdi:Emisor" da "Emisor".
     */
    static String nombre(Node nodo) {
        String nom = nodo.getNodeName();
        return nom.substring(nom.indexOf(':') + 1);
    }

    /**
     * Hijos elemento del nodo, en orden del documento.
     */
    static ArrayList<Element> hijos(Node nodo) {
        ArrayList<Element> lista = new ArrayList<Element>();
        NodeList nodos = nodo.getChildNodes();
        for (int k = 0; k < nodos.getLength(); k++) {
            if (nodos.item(k) instanceof Element elemento) {
                lista.add(elemento);
            }
        }
        return lista;
    }
}
