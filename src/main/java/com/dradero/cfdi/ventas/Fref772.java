package com.dradero.cfdi.ventas;

import com.dradero.campos.Entero;
import com.dradero.campos.Numero;
import com.dradero.campos.Texto;
import com.dradero.campos.TextoMay;
import com.dradero.cfdi.fd.Cfd;
import com.dradero.util.ArmaPanel;
import com.dradero.util.Boton;
import com.dradero.util.Buscador;
import com.dradero.util.Validacion;
import com.lordavex.fd.Facmes;

import java.io.ByteArrayInputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Captures one paid invoice of the client for Fref771v40. The invoice's UUID, currency, total,
 * tax bases and retention rates are read from its stamped XML; ejecutaPrograma leaves in the
 * public fields the amounts in proportion to the amount paid, in the document's currency.
 */
public class Fref772 extends ArmaPanel {
    // Datos que pasa y recibe Fref771v40
    public String folFac;
    public String parcial;
    public String monedaDR;
    public String monedaP;
    public String tipoCambioP;
    public String impAct;
    public String impPago;
    public String uuid;
    public String tipoCambioDR;
    public String baseIVA16;
    public String baseIVA0;
    public String baseExento;
    public String impuestoIVA16;
    /**
     * Retention rates as percentages, e.g. 10.666700; Fref771aV40 divides them by 100.
     */
    public String tasaRetIva;
    public String tasaRetIsr;
    public String retencionesIVA;
    public String retencionesISR;
    public boolean isModificado;

    private int cliNum;
    private Facmes facmes = new Facmes();
    private Cfd cfd = new Cfd();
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
    private Numero tipoCambioXML = new Numero("##0.000000");

    public Fref772(int cliNum) {
        this.cliNum = cliNum;
        setName("Factura pagada");
        setTipoDePrograma(1);
        setValidarDatos(true);
        facmes.facFecha.setEnabled(false);
        wUUID.setEnabled(false);
        wTotal.setEnabled(false);
        wMonedaDR.setEnabled(false);
        // Lists only the client's active invoices.
        Boton botonBuscar = new Boton("Buscar") {
            @Override
            public void ejecuta() {
                Facmes facturas = new Facmes();
                Buscador buscador = new Buscador(facturas, "Folio", facturas.facLLames, "Fecha", facturas.facFecha,
                        "Importe", facturas.facImpFac);
                buscador.setFiltro("facNumCte=" + cliNum + " AND facSt=0 AND facTpoDocto=" + Facmes.DOCTO_FACTURA);
                buscador.setOrderBy("facFecha DESC");
                buscador.busca(facmes.facLLames);
            }
        };
        tabulacion(1, 15);
        avanceDeLinea(1);
        agregar("Factura", facmes.facLLames, botonBuscar, facmes.facFecha);
        agregar("UUID", wUUID);
        agregar("Total", wTotal, "Moneda", wMonedaDR);
        agregar("Tipo de cambio", wTipoCambioDR);
        avanceDeLinea(1);
        agregar("Parcialidad", wParcial);
        agregar("Saldo anterior", wImpAct);
        agregar("Importe pagado", wImpPago);

        // The invoice must belong to the client, be active and be stamped (its XML has a UUID).
        facmes.facLLames.addValidacion(new Validacion() {
            @Override
            public boolean valida() {
                if (!facmes.leeRandom()) {
                    facmes.facLLames.mensajeError = "No existe documento";
                    return false;
                }
                if (facmes.facNumCte.getInt() != cliNum || facmes.facTpoDocto.getInt() != Facmes.DOCTO_FACTURA) {
                    facmes.facLLames.mensajeError = "No es factura del cliente";
                    return false;
                }
                if (facmes.facSt.igual(1)) {
                    facmes.facLLames.mensajeError = "Factura cancelada";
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
                    wTipoCambioDR.setEnabled(false);
                } else if (wMonedaDR.getDato().equals(monedaP)) {
                    wTipoCambioDR.setDato(tipoCambioP);
                    wTipoCambioDR.setEnabled(false);
                } else {
                    wTipoCambioDR.setDato(tipoCambioXML);
                    wTipoCambioDR.setEnabled(true);
                }
                if (wImpAct.isInicializado()) {
                    wImpAct.setDato(wTotal);
                }
                if (wParcial.isInicializado()) {
                    wParcial.setDato(1);
                }
                return true;
            }
        });
        wTipoCambioDR.addValidacion(new Validacion() {
            @Override
            public boolean valida() {
                return wTipoCambioDR.mayorQue(0);
            }
        });
        wParcial.addValidacion(new Validacion() {
            @Override
            public boolean valida() {
                return wParcial.getInt() > 0;
            }
        });
        wImpPago.addValidacion(new Validacion() {
            @Override
            public boolean valida() {
                if (!wImpPago.mayorQue(0)) {
                    return false;
                }
                if (wImpPago.mayorQue(wImpAct)) {
                    wImpPago.mensajeError = "El pago es mayor al saldo";
                    return false;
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
        Numero p16 = new Numero("#########0.0000");
        Numero p0 = new Numero("#########0.0000");
        Numero pExe = new Numero("#########0.0000");
        Numero tmp = new Numero("#########0.0000");
        p16.setDato(base16.multiply(factor));
        p0.setDato(base0.multiply(factor));
        pExe.setDato(baseExe.multiply(factor));
        baseIVA16 = p16.getDato().trim();
        baseIVA0 = p0.getDato().trim();
        baseExento = pExe.getDato().trim();
        tmp.setDato(p16.multiply("0.16"));
        impuestoIVA16 = tmp.getDato().trim();
        tmp.setDato(p16.multiply(factorIva));
        retencionesIVA = tmp.getDato().trim();
        tmp.setDato(p16.add(p0).add(pExe.getBigDecimal()));
        tmp.setDato(tmp.multiply(factorIsr));
        retencionesISR = tmp.getDato().trim();
        Numero tasa = new Numero("#0.000000");
        tasa.setDato(factorIva.multiply(100));
        tasaRetIva = tasa.getDato().trim();
        tasa.setDato(factorIsr.multiply(100));
        tasaRetIsr = tasa.getDato().trim();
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
     * Reads the invoice's stamped XML; false when it has no 36-character UUID.
     */
    private boolean leeXML(byte[] xml) {
        base16.inicializa();
        base0.inicializa();
        baseExe.inicializa();
        factorIva.inicializa();
        factorIsr.inicializa();
        tipoCambioXML.setDato(1);
        wUUID.inicializa();
        if (xml == null || xml.length == 0) {
            return false;
        }
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // El CFDI no lleva DOCTYPE; se rechaza para evitar entidades externas
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document documento = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
            Element comprobante = documento.getDocumentElement();
            wTotal.setDato(comprobante.getAttribute("Total"));
            wMonedaDR.setDato(comprobante.getAttribute("Moneda"));
            if (!comprobante.getAttribute("TipoCambio").equals("")) {
                tipoCambioXML.setDato(comprobante.getAttribute("TipoCambio"));
            }
            NodeList nodos = documento.getElementsByTagName("tfd:TimbreFiscalDigital");
            if (nodos.getLength() > 0) {
                wUUID.setDato(((Element) nodos.item(0)).getAttribute("UUID"));
            }
            // Bases by rate come from the comprobante-level cfdi:Impuestos only.
            for (Node nodo = comprobante.getFirstChild(); nodo != null; nodo = nodo.getNextSibling()) {
                if (!nodo.getNodeName().equals("cfdi:Impuestos")) {
                    continue;
                }
                nodos = ((Element) nodo).getElementsByTagName("cfdi:Traslado");
                for (int i = 0; i < nodos.getLength(); i++) {
                    Element traslado = (Element) nodos.item(i);
                    String base = traslado.getAttribute("Base");
                    // Rates are written as CfdiInitV40 writes them; any other rate is not
                    // carried to the payment.
                    if (traslado.getAttribute("TipoFactor").equals("Exento")) {
                        baseExe.setDato(baseExe.add(base));
                    } else if (traslado.getAttribute("TasaOCuota").equals("0.160000")) {
                        base16.setDato(base16.add(base));
                    } else if (traslado.getAttribute("TasaOCuota").equals("0.000000")) {
                        base0.setDato(base0.add(base));
                    }
                }
            }
            // Retention rates are only on the concepts' cfdi:Retencion.
            nodos = documento.getElementsByTagName("cfdi:Retencion");
            for (int i = 0; i < nodos.getLength(); i++) {
                Element retencion = (Element) nodos.item(i);
                if (retencion.getAttribute("TasaOCuota").equals("")) {
                    continue;
                }
                if (retencion.getAttribute("Impuesto").equals("002")) {
                    factorIva.setDato(retencion.getAttribute("TasaOCuota"));
                } else if (retencion.getAttribute("Impuesto").equals("001")) {
                    factorIsr.setDato(retencion.getAttribute("TasaOCuota"));
                }
            }
        } catch (Exception ex) {
            Logger.getLogger(Fref772.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
        return wUUID.getDato().length() == 36;
    }
}
