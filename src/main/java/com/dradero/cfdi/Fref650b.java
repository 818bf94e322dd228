/*
 * Swing panel for cancelling a sale identified by a folio: it shows the original document and asks
 * for a cancellation motive. For motive 1 it also requires a related document whose stamped XML
 * supplies a UUID. Validations tie the fields together: the date check forces validation of the
 * folio, the folio must match today's date and not be cancelled already, and choosing motive 1
 * enables and validates the related folio. inicializa loads the stored records for the folio, and
 * ejecutaPrograma hands the chosen values to Fref650c, which saves the cancellation record.
 */
package com.dradero.cfdi;

import com.dradero.campos.AbstractCampo;
import com.dradero.campos.Fecha;
import com.dradero.campos.Texto;
import com.dradero.cfdi.fd.Cfd;
import com.dradero.cfdi.fd.Faccan;
import com.dradero.fd.Usuario;
import com.dradero.util.ArmaPanel;
import com.dradero.util.GetDate;
import com.dradero.util.Inicio;
import com.dradero.util.Validacion;
import com.lordavex.fd.Clientes;
import com.lordavex.fd.Facmes;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class Fref650b extends ArmaPanel {

    /**
     * cliente and clienteRel hold the names linked to the original and related customer numbers.
     */
    private Clientes cliente = new Clientes();
    private Clientes clienteRel = new Clientes();
    private Facmes facmes = new Facmes();
    private Faccan faccan = new Faccan();
    private Facmes facmesRel = new Facmes();
    private Cfd cfd = new Cfd();
    /**
     * Holds the UUID read from the related document's XML; the user cannot edit it, and it is
     * passed on when the cancellation is saved.
     */
    private Texto uuidRel = new Texto(36);
    private Usuario usuario = new Usuario();
    /**
     * Today's date, set in inicializa and compared against the document's date.
     */
    private Fecha fecha = new Fecha();
    private Fref650c fref650c;
    private String folio;

    public Fref650b(String folio) {
        this.folio = folio;
        setName("Cancelar documentos");
        setValidarDatos(true);

        facmes.facFecha.setEnabled(false);
        facmes.facSt.setEnabled(false);
        facmes.facImpBto.setEnabled(false);
        facmes.facImpIva.setEnabled(false);
        facmes.facImpFac.setEnabled(false);
        facmes.facNumCte.setEnabled(false);
        facmesRel.facNumCte.setEnabled(false);
        // Linking the customer number to cliNom lets the name show beside the number once it is
        // read.
        facmes.facNumCte.ligarCampos(new AbstractCampo[]{cliente.cliNom});
        facmesRel.facNumCte.ligarCampos(new AbstractCampo[]{clienteRel.cliNom});

        tabulacion(1, 12);
        avanceDeLinea(1);
        agregar("Cliente", facmes.facNumCte, cliente.cliNom);
        agregar("Importe", facmes.facImpFac);
        avanceDeLinea(1);
        agregar("Status", facmes.facSt);

        tabulacion(1, 12);
        avanceDeLinea(1);
        agregar("Motivo de cancelación", faccan.fcanMot);
        agregar("CFDI relacionado", facmesRel.facLLames);
        faccan.fcanRel.setEnabled(true);

        agregar("Cliente", facmesRel.facNumCte, clienteRel.cliNom);
        clienteRel.cliNom.setEnabled(false);
        facmesRel.facImpFac.setEnabled(false);

        faccan.fcanUUIDRel.setEnabled(false);
        uuidRel.setEnabled(false);
        agregar("Importe", facmesRel.facImpFac, "UUID:", uuidRel);
        avanceDeLinea(3);

        tabulacion(1, 7);

        // If the folio field was never initialized, validating the date forces the folio check so
        // the date comparison still runs; the date itself is always accepted.
        fecha.addValidacion(new Validacion() {
            @Override
            public boolean valida() {
                if (!facmes.facLLames.isInicializado()) {
                    facmes.facLLames.validaCampo();
                }
                return true;
            }
        });
        facmesRel.facLLames.addValidacion(new Validacion() {
            @Override
            public boolean valida() {
                // With motive 1 the related folio must exist and have a Cfd record with its XML,
                // and that XML must yield a 36-character UUID; a miss at any step rejects the
                // field. Other motives accept the field without reading anything.
                if (faccan.fcanMot.getInt() == 1) {
                    if (facmesRel.leeRandom()) {
                        // The Cfd record is looked up with the related folio key.
                        cfd.cfdLLa.setDato(facmesRel.facLLames);
                        if (cfd.leeRandom(cfd.cfdXMLv2)) {
                            uuidRel.setDato(procesaRelacionado(cfd.cfdXMLv2.getBytes()));
                            if (uuidRel.getDato().length() == 36) {
                                return true;
                            }
                        }
                    }
                    return false;
                }
                return true;
            }
        });
        faccan.fcanMot.addValidacion(new Validacion() {
            @Override
            public boolean valida() {
                // Choosing motive 1 enables the related folio and validates it at once. Any other
                // motive clears the related folio, amount, customer and UUID and disables the
                // field, so no stale value is saved.
                if (faccan.fcanMot.getInt() == 1) {
                    facmesRel.facLLames.setEnabled(true);
                    facmesRel.facLLames.validaCampo();
                } else {
                    facmesRel.facSerie.inicializa();
                    facmesRel.facNumFac.inicializa();
                    facmesRel.facImpFac.inicializa();
                    facmesRel.facNumCte.inicializa();
                    facmesRel.facLLames.setEnabled(false);
                    uuidRel.inicializa();
                }
                return true;
            }
        });

        facmes.facLLames.addValidacion(new Validacion() {
            @Override
            public boolean valida() {
                // The original folio is accepted only when it exists, its date equals today's date
                // and its status is not 1. For example, a document from an earlier day fails with
                // the date message even if it is not cancelled.
                if (facmes.leeRandom()) {
                    if (fecha.igual(facmes.facFecha)) {
                        if (facmes.facSt.igual(1)) {
                            facmes.facLLames.mensajeError = "Venta cancelada anteriormente";
                            return false;
                        } else {
                            return true;
                        }
                    } else {
                        facmes.facLLames.mensajeError = "No corresponde con la fecha de emisión";
                        return false;
                    }
                } else {
                    // The "No existe documento" message is set only for a positive document
                    // number; for zero or less the field fails without that message.
                    if (facmes.facNumFac.getInt() > 0) {
                        facmes.facLLames.mensajeError = "No existe documento";
                    }
                    return false;
                }
            }
        });

        setPregunta();
    }

    @Override
    public void inicializa() {
        // Loads the date, then the original sale and its cancellation record, then the related
        // sale using the related folio stored in that cancellation record.
        fecha.setDato(GetDate.getDate());
        facmes.facLLames.setDato(folio);
        facmes.leeRandom();
        faccan.fcanLLa.setDato(folio);
        faccan.leeRandom();
        facmesRel.facLLames.setDato(faccan.fcanRel);
        facmesRel.leeRandom();
    }

    @Override
    public void ejecutaPrograma() {
        // Fref650c does the save inside its constructor, so the confirmation dialog is shown only
        // after the save returns.
        fref650c = new Fref650c(faccan.fcanMot.getInt(), folio, facmesRel.facLLames.getDato(), uuidRel.getDato(), faccan.fcanRel.getDato());

        JOptionPane.showMessageDialog(Inicio.getContainer(),
                "Venta cancelada",
                "Mensaje",
                JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Returns the UUID attribute of the stamp node under Complemento, or an empty string when
     * parsing fails or any node along the path is missing.
     */
    private String procesaRelacionado(byte[] xml) {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder db;
        Document documento;
        try {
            // El CFDI no lleva DOCTYPE; se rechaza para evitar entidades externas
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            db = dbf.newDocumentBuilder();
            documento = db.parse(new ByteArrayInputStream(xml));

            // getFirstChild is the Comprobante element only when nothing comes before it in the
            // document; otherwise the lookups below find nothing and the result is empty.
            Node comprobante = documento.getFirstChild();
            Node nodeTmp = getNode(comprobante, "cfdi:Complemento");
            nodeTmp = getNode(nodeTmp, "tfd:TimbreFiscalDigital");
            return getValue(nodeTmp, "UUID");

        } catch (IOException | ParserConfigurationException | SAXException ex) {
            return "";
        }
    }

    /**
     * Busca el nodo hijo inmediato, el nombre del nodo para buscar puede o no
     * tener un prefijo o namespace.
     */
    private Node getNode(Node nodeParent, String nodeBuscado) {
        // A null parent passes through as null, so lookups for missing nodes can be chained
        // without checks.
        if (nodeParent == null) {
            return null;
        }
        NodeList tmpNodos = nodeParent.getChildNodes();
        Node ret = null;
        for (int k = 0; k < tmpNodos.getLength(); k++) {
            // getNodeName includes the prefix, so the match is on the exact qualified name as
            // written, and the first matching child wins.
            if (tmpNodos.item(k).getNodeName().equals(nodeBuscado)) {
                ret = tmpNodos.item(k);
                break;
            }
        }
        return ret;
    }

    /**
     * Obtiene el valor de un atributo del nodo.
     */
    private String getValue(Node nodeParent, String valueBuscado) {
        // A null node yields an empty string, the same result as a missing attribute.
        if (nodeParent == null) {
            return "";
        }
        NamedNodeMap node0 = nodeParent.getAttributes();
        String ret = "";
        for (int n = 0; n < node0.getLength(); n++) {
            if (node0.item(n).getNodeName().equals(valueBuscado)) {
                ret = node0.item(n).getNodeValue();
                break;
            }
        }
        return ret;
    }
}
