package com.dradero.cfdi.ventas;

import com.dradero.campos.Entero;
import com.dradero.campos.Numero;
import com.dradero.campos.Texto;
import com.dradero.campos.TextoMay;
import com.dradero.cfdi.fd.Cfd;
import com.dradero.cfdi.ventas.fd.Pagos1;
import com.dradero.util.ArmaPanel;
import com.dradero.util.Origen;
import com.dradero.util.Validacion;
import com.lordavex.fd.Facmes;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Captures one paid invoice of the client for Fref771v40 (F1 on the folio searches invoices). Its
 * UUID, currency, total, tax bases and retention rates are read from its stamped XML;
 * ejecutaPrograma leaves in the public fields the amounts in proportion to the amount paid, in
 * the document's currency.
 */
public class Fref772 extends ArmaPanel {
    // Datos que pasa y recibe Fref771v40
    public String folFac, parcial, monedaDR, monedaP, tipoCambioP;
    public String impAct, impPago, uuid, tipoCambioDR;
    public String baseIVA16, baseIVA0, baseExento, impuestoIVA16;
    /**
     * Retention rates as percentages, e.g. 10.666700; Fref771aV40 divides them by 100.
     */
    public String tasaRetIva, tasaRetIsr, retencionesIVA, retencionesISR;
    public boolean isModificado;

    private Facmes facmes = new Facmes();
    private Cfd cfd = new Cfd();
    private Pagos1 pagos1 = new Pagos1();
    private Texto wUUID = new Texto(36);
    private TextoMay wMonedaDR = new TextoMay(3);
    private Numero wTotal = new Numero("#,###,##0.00");
    private Numero wTipoCambioDR = new Numero("##0.000000");
    private Entero wParcial = new Entero("#0");
    private Numero wImpAct = new Numero("#,###,##0.00");
    private Numero wImpPago = new Numero("#,###,##0.00");
    // Bases de la factura completa y factores de retención (TasaOCuota de sus conceptos)
    private Numero base16 = new Numero("#########0.0000");
    private Numero base0 = new Numero("#########0.0000");
    private Numero baseExe = new Numero("#########0.0000");
    private Numero factorIva = new Numero("0.000000");
    private Numero factorIsr = new Numero("0.000000");

    public Fref772(int cliNum) {
        setName("Factura pagada");
        setTipoDePrograma(1);
        setValidarDatos(true);
        wUUID.setEnabled(false);
        wTotal.setEnabled(false);
        wMonedaDR.setEnabled(false);
        tabulacion(1, 15);
        avanceDeLinea(1);
        agregar("Factura", facmes.facLLames);
        agregar("UUID", wUUID);
        agregar("Total", wTotal, "Moneda", wMonedaDR);
        agregar("Tipo de cambio", wTipoCambioDR);
        avanceDeLinea(1);
        agregar("Parcialidad", wParcial);
        agregar("Saldo anterior", wImpAct);
        agregar("Importe pagado", wImpPago);

        // The invoice must be the client's and stamped (its XML has a UUID).
        facmes.facLLames.addValidacion(new Validacion() {
            @Override
            public boolean valida() {
                if (!facmes.leeRandom() || facmes.facNumCte.getInt() != cliNum || facmes.facTpoDocto.getInt() != Facmes.DOCTO_FACTURA) {
                    facmes.facLLames.mensajeError = "No es factura del cliente";
                    return false;
                }
                cfd.cfdLLa.setDato(facmes.facLLames);
                if (!cfd.leeRandom(cfd.cfdXMLv2) || !leeXML(cfd.cfdXMLv2.getBytes())) {
                    facmes.facLLames.mensajeError = "Factura sin timbrar";
                    return false;
                }
                // A document in MXN, or in the payment's currency, takes a fixed rate; any other
                // currency starts from the invoice's rate and can be edited.
                if (wMonedaDR.getDato().equals("MXN")) {
                    wTipoCambioDR.setDato(1);
                } else if (wMonedaDR.getDato().equals(monedaP)) {
                    wTipoCambioDR.setDato(tipoCambioP);
                }
                wTipoCambioDR.setEnabled(!wMonedaDR.getDato().equals("MXN") && !wMonedaDR.getDato().equals(monedaP));
                // A new row follows the invoice's latest payment, or starts at 1 with its total.
                boolean pagada = leeUltimoPago();
                if (wImpAct.isInicializado()) {
                    wImpAct.setDato(pagada ? pagos1.pagImpAct.subtract(pagos1.pagImpPago) : wTotal.getBigDecimal());
                }
                if (wParcial.isInicializado()) {
                    wParcial.setDato(pagada ? pagos1.pagParcial.getInt() + 1 : 1);
                }
                return true;
            }
        });
        setPregunta();
    }

    @Override
    public void inicializa() {
        // Reset on each display, so a cancelled dialog reports no change.
        isModificado = false;
        wImpAct.inicializa();
        wImpPago.inicializa();
        wMonedaDR.setDato(monedaDR);
        wParcial.setDato(parcial);
        facmes.facLLames.setDato(folFac);
    }

    @Override
    public void ejecutaPrograma() {
        // Pagos 2.0: each base is the invoice's base times ImpPagado / Total, and each amount is
        // that base times its rate.
        Numero factor = new Numero("0.000000000000");
        factor.setDato(wImpPago.divide(wTotal));
        baseIVA16 = proporcion(base16, factor.getBigDecimal());
        baseIVA0 = proporcion(base0, factor.getBigDecimal());
        baseExento = proporcion(baseExe, factor.getBigDecimal());
        Numero p16 = new Numero("#########0.0000");
        p16.setDato(baseIVA16);
        impuestoIVA16 = proporcion(p16, new BigDecimal("0.16"));
        retencionesIVA = proporcion(p16, factorIva.getBigDecimal());
        p16.setDato(p16.add(baseIVA0).add(new BigDecimal(baseExento)));
        retencionesISR = proporcion(p16, factorIsr.getBigDecimal());
        tasaRetIva = proporcion(factorIva, new BigDecimal(100));
        tasaRetIsr = proporcion(factorIsr, new BigDecimal(100));
        folFac = facmes.facLLames.getDato();
        parcial = wParcial.getDato().trim();
        monedaDR = wMonedaDR.getDato();
        tipoCambioDR = wTipoCambioDR.getDato().trim();
        impAct = wImpAct.getDato().trim();
        impPago = wImpPago.getDato().trim();
        uuid = wUUID.getDato();
        isModificado = true;
    }

    /**
     * The amount times the factor, at four decimals.
     */
    private String proporcion(Numero importe, BigDecimal factor) {
        Numero resultado = new Numero("#########0.0000");
        resultado.setDato(importe.multiply(factor));
        return resultado.getDato().trim();
    }

    /**
     * Reads into pagos1 the invoice's payment of highest parcialidad whose receipt (facmes row of
     * pagSer/pagFol) is not cancelled; false when there is none.
     */
    private boolean leeUltimoPago() {
        Origen origen = new Origen();
        try (PreparedStatement ps = origen.getConn().prepareStatement("SELECT pagParcial, pagImpAct, pagImpPago FROM pagos1 "
                + "JOIN facmes ON facSerie = pagSer AND facNumFac = pagFol WHERE pagSer1 = ? AND pagFol1 = ? AND facSt <> 1 "
                + "ORDER BY pagParcial DESC")) {
            ps.setString(1, facmes.facSerie.getDato());
            ps.setInt(2, facmes.facNumFac.getInt());
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                origen.leeCampo(pagos1.pagParcial, rs);
                origen.leeCampo(pagos1.pagImpAct, rs);
                origen.leeCampo(pagos1.pagImpPago, rs);
                return true;
            }
        } catch (SQLException ex) {
            Logger.getLogger(Fref772.class.getName()).log(Level.SEVERE, null, ex);
        }
        return false;
    }

    /**
     * Reads the invoice's stamped XML; false when it has no 36-character UUID.
     */
    private boolean leeXML(byte[] xml) {
        base16.inicializa();
        base0.inicializa();
        baseExe.inicializa();
        factorIva.inicializa();
        factorIsr.inicializa();
        wUUID.inicializa();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // El CFDI no lleva DOCTYPE; se rechaza para evitar entidades externas
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document documento = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
            Element comprobante = documento.getDocumentElement();
            wTotal.setDato(comprobante.getAttribute("Total"));
            wMonedaDR.setDato(comprobante.getAttribute("Moneda"));
            wTipoCambioDR.setDato(comprobante.getAttribute("TipoCambio").equals("") ? "1" : comprobante.getAttribute("TipoCambio"));
            NodeList nodos = documento.getElementsByTagName("tfd:TimbreFiscalDigital");
            if (nodos.getLength() > 0) {
                wUUID.setDato(((Element) nodos.item(0)).getAttribute("UUID"));
            }
            // Bases by rate come from the comprobante-level cfdi:Impuestos only, whose rates are
            // the three CfdiInitV40 writes: 16%, 0% and exempt.
            for (Node nodo = comprobante.getFirstChild(); nodo != null; nodo = nodo.getNextSibling()) {
                if (nodo.getNodeName().equals("cfdi:Impuestos")) {
                    nodos = ((Element) nodo).getElementsByTagName("cfdi:Traslado");
                    for (int i = 0; i < nodos.getLength(); i++) {
                        Element traslado = (Element) nodos.item(i);
                        Numero base = traslado.getAttribute("TipoFactor").equals("Exento") ? baseExe
                                : traslado.getAttribute("TasaOCuota").equals("0.160000") ? base16 : base0;
                        base.setDato(base.add(traslado.getAttribute("Base")));
                    }
                }
            }
            // Retention rates are only on the concepts' cfdi:Retencion.
            nodos = documento.getElementsByTagName("cfdi:Retencion");
            for (int i = 0; i < nodos.getLength(); i++) {
                Element retencion = (Element) nodos.item(i);
                if (!retencion.getAttribute("TasaOCuota").equals("")) {
                    (retencion.getAttribute("Impuesto").equals("002") ? factorIva : factorIsr).setDato(retencion.getAttribute("TasaOCuota"));
                }
            }
        } catch (Exception ex) {
            Logger.getLogger(Fref772.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
        return wUUID.getDato().length() == 36;
    }
}
