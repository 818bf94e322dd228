/*
 * Lets a form pick the invoice that another one relates to. getComponentes or either setter
 * builds, once, a list holding a label, a 7-character folio field, a 40-character UUID field and
 * Buscar, Limpiar and Editar buttons. The folio field's validation reads the stored CFDI XML for
 * that folio and copies the UUID of its digital stamp into the UUID field. The customer number and
 * optional payment-method field given to getComponentes are kept in fields that the button code
 * reads when it runs, so a later call replaces them.
 */
package com.dradero.cfdi;

import com.dradero.campos.Entero;
import com.dradero.campos.Numero;
import com.dradero.campos.Texto;
import com.dradero.cfdi.fd.Cfd;
import com.dradero.util.Boton;
import com.dradero.util.Buscador;
import com.dradero.util.Origen;
import com.dradero.util.Validacion;
import com.lordavex.fd.Facmes;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CfdiRelacion {

    /**
     * Both fields start disabled. The UUID becomes editable only through Editar, and while it is
     * enabled the folio check accepts any value.
     */
    private Texto wFolio;
    private Texto wUUID;
    private Entero metPag;
    /**
     * Null until creaComponentes runs, so it also marks whether the components exist.
     */
    private ArrayList arrayList;
    private Entero cliNum;

    public void inicializa() {
        // Both fields are created together, so a null folio means there is nothing to clear yet.
        if (wFolio == null) {
            return;
        }

        wUUID.inicializa();
        wFolio.inicializa();
    }

    /**
     * Looks only at direct children: the document's first child, then its first cfdi:Complemento
     * child, then that node's first tfd:TimbreFiscalDigital, whose UUID attribute goes into wUUID.
     * Each loop stops early by setting its index to the length. If any node or the attribute is
     * missing, or parsing throws, wUUID keeps its previous value and the exception is only logged.
     */
    private void procesaXML(byte[] xml) {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        Node complemento = null;
        Node timbre = null;

        try {
            // no se permiten DTD ni entidades externas en el XML leído
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            factory.setExpandEntityReferences(false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document documento = builder.parse(new ByteArrayInputStream(xml));
            Node comprobante = documento.getFirstChild(); // nodo raíz CFDI
            if (comprobante != null) {
                NodeList tmpNodos = comprobante.getChildNodes();
                for (int k = 0; k < tmpNodos.getLength(); k++) {
                    if (tmpNodos.item(k).getNodeName().equals("cfdi:Complemento")) {
                        complemento = tmpNodos.item(k);
                        k = tmpNodos.getLength();
                    }
                }

                if (complemento != null) {
                    tmpNodos = complemento.getChildNodes();
                    for (int k = 0; k < tmpNodos.getLength(); k++) {
                        if (tmpNodos.item(k).getNodeName().equals("tfd:TimbreFiscalDigital")) {
                            timbre = tmpNodos.item(k);
                            NamedNodeMap atributos = timbre.getAttributes();
                            for (int n = 0; n < atributos.getLength(); n++) {
                                if (atributos.item(n).getNodeName().equals("UUID")) {
                                    wUUID.setDato(atributos.item(n).getNodeValue());
                                    n = atributos.getLength();
                                }
                            }
                            k = tmpNodos.getLength();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Logger.getLogger(CfdiRelacion.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    public String getUUIDtxt() {
        if (wUUID == null) {
            return "";
        }
        return wUUID.getDato();
    }

    private void creaComponentes() {
        // Runs once. Later calls from getComponentes, setFolio or setUUID reuse the same list and
        // fields.
        if (arrayList != null) {
            return;
        }
        arrayList = new ArrayList();

        Boton botonBuscar = new Boton("Buscar") {
            public void ejecuta() {
                // The Importe column shows facImpFac only when facSt is 0, and 0 otherwise. MySQL
                // gets the IF form; any other driver gets the CASE form.
                Numero importe = new Numero("#,###,##0.00");
                if (Origen.DRIVER.equals(Origen.DRIVER_MYSQL)) {
                    importe.setName("IF(facSt=0, facImpFac, 0) AS importe");
                }
                else{
                    importe.setName("CASE WHEN facSt=0 THEN facImpFac ELSE 0 END AS importe");
                }                
                Facmes facmes = new Facmes();
                Buscador buscador = new Buscador(facmes, "Folio", facmes.facLLames, "Factura", facmes.facFecha, "Status", facmes.facSt, "Importe", importe);
                // Needs cliNum from getComponentes. Results are limited to that customer and shown
                // newest first, and the chosen folio goes into wFolio.
                buscador.setFiltro("facNumCte=" + cliNum.getInt());
                buscador.setOrderBy("facFecha DESC");
                buscador.busca(wFolio);
                // When a payment-method field was supplied, the chosen folio is read again and its
                // facMetPag is copied. If the read fails, metPag keeps its value.
                if (metPag != null) {
                    facmes.facLLames.setDato(wFolio);
                    if (facmes.leeRandom(facmes.facMetPag)) {
                        metPag.setDato(facmes.facMetPag);
                    }
                }
            }
        };
        Boton botonLimpiar = new Boton("Limpiar") {
            public void ejecuta() {
                wUUID.inicializa();
                wFolio.inicializa();
            }
        };
        // Switches to manual entry: the UUID becomes editable and the folio is cleared, which
        // turns off the XML lookup in the folio validation.
        Boton botonEditar = new Boton("Editar") {
            public void ejecuta() {
                wUUID.setEnabled(true);
                wFolio.inicializa();
            }
        };

        wUUID = new Texto(40);
        wUUID.setEnabled(false);
        wFolio = new Texto(7);
        wFolio.setEnabled(false);
        wFolio.addValidacion(new Validacion() {
            public boolean valida() {
                if (wUUID.isEnabled()) {
                    return true;
                }
                // While the lookup is active, an empty folio fails validation.
                if (wFolio.getDato().equals("")) {
                    return false;
                }
                Cfd cfd = new Cfd();
                cfd.cfdLLa.setDato(wFolio);
                // A missing record or empty XML still passes, and the UUID then keeps whatever it
                // held.
                if (cfd.leeRandom(cfd.cfdXMLv2)) {
                    byte[] xml = cfd.cfdXMLv2.getBytes();
                    if (xml != null && xml.length > 0) {
                        procesaXML(xml);
                    }
                }
                return true;
            }
        });
        // Callers receive this order: label, folio, UUID, then the three buttons.
        arrayList.add("CFDI relacionado");
        arrayList.add(wFolio);
        arrayList.add(wUUID);
        arrayList.add(botonBuscar);
        arrayList.add(botonLimpiar);
        arrayList.add(botonEditar);
    }

    public ArrayList getComponentes(Entero cliNum) {
        return getComponentes(cliNum, null);
    }

    public ArrayList getComponentes(Entero cliNum, Entero metPag) {
        // Stored on every call, even when the components already exist, because the Buscar code
        // reads these fields when it runs.
        this.cliNum = cliNum;
        this.metPag = metPag;
        creaComponentes();
        return arrayList;
    }

    /**
     * Builds the components first so that the field exists. It does not set cliNum.
     */
    public void setFolio(String strLlaCotPed) {
        creaComponentes();
        wFolio.setDato(strLlaCotPed);
    }

    public void setUUID(String strUUID) {
        creaComponentes();
        wUUID.setDato(strUUID);
    }
}
