/*
 * Cancels a sales document chosen by issue date and folio, and can tie the cancellation to a
 * related CFDI. Leaving the date re-runs the folio validator, which loads the document into facmes
 * and rejects it if its date differs or its status is already 1. The reason validator then enables
 * or clears the related-CFDI fields, and the related-folio validator reads that CFDI's XML from
 * Cfd and extracts its UUID. When the panel runs, Fref650a writes the cancellation from the serie,
 * number, reason, related folio and UUID left in these shared fields.
 */
package com.lordavex;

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

public class Fref650 extends ArmaPanel {

	private Clientes cliente = new Clientes();
	private Clientes clienteRel = new Clientes();
	private Facmes facmes = new Facmes();
	private Facmes facmesRel = new Facmes();
	private Cfd cfd = new Cfd();
	/**
	 * Holds the related CFDI's UUID; the related-folio validator accepts only a value exactly 36
	 * characters long.
	 */
	private Texto uuidRel = new Texto(36);

	private Usuario usuario = new Usuario();
	private Fecha fecha = new Fecha();
	private Fref650a fref650a;
	private Faccan faccan = new Faccan();

	public Fref650() {
		setName("Cancelar documentos");
		setValidarDatos(true);

		// No son modificables
		facmes.facFecha.setEnabled(false);
		facmes.facSt.setEnabled(false);
		facmes.facImpBto.setEnabled(false);
		facmes.facImpIva.setEnabled(false);
		facmes.facImpFac.setEnabled(false);
		facmes.facNumCte.setEnabled(false);
		facmesRel.facNumCte.setEnabled(false);

		// El nombre del cliente sale desde su archivo
		facmes.facNumCte.ligarCampos(new AbstractCampo[] { cliente.cliNom });
		facmesRel.facNumCte.ligarCampos(new AbstractCampo[] { clienteRel.cliNom });

		tabulacion(1, 12);
		avanceDeLinea(1);
		agregar("Fecha de emisión", fecha);
		agregar("Folio", facmes.facLLames);
		avanceDeLinea(1);
		agregar("Cliente", facmes.facNumCte, cliente.cliNom);
		agregar("Subtotal", facmes.facImpBto);
		agregar("I.V.A.", facmes.facImpIva);
		agregar("Importe", facmes.facImpFac);
		avanceDeLinea(1);
		agregar("Status", facmes.facSt);
		tabulacion(1, 12);
		avanceDeLinea(1);
		agregar("Motivo de cancelación", faccan.fcanMot);

		facmesRel.facLLames.setEnabled(false);
		agregar("CFDI relacionado", facmesRel.facLLames);
		agregar("Cliente", facmesRel.facNumCte, clienteRel.cliNom);
		facmesRel.facImpFac.setEnabled(false);
		uuidRel.setEnabled(false);

		agregar("Importe", facmesRel.facImpFac, "UUID:", uuidRel);
		avanceDeLinea(3);
		tabulacion(1, 7);
		agregar("Descripción:",
				"Ingrese la fecha de emisión y el folio de la factura o remisón a cancelar,");

		fecha.setMensaje("     NOTA:ESTE PROCESO CANCELA SU VENTA ACTUALIZANDO INVENTARIO Y SALDO DE CLIENTES");
		facmes.facSerie.setMensaje("     NOTA:ESTE PROCESO CANCELA SU VENTA ACTUALIZANDO INVENTARIO Y SALDO DE CLIENTES");
		facmes.facNumFac.setMensaje("     NOTA:ESTE PROCESO CANCELA SU VENTA ACTUALIZANDO INVENTARIO Y SALDO DE CLIENTES");

		// When the folio field is not in its initial state, leaving the date re-runs the folio
		// validation, so a changed date is checked against the folio already typed; the date
		// itself is always accepted.
		fecha.addValidacion(new Validacion() {

			@Override
			public boolean valida() {

				if (!facmes.facLLames.isInicializado()) {
					facmes.facLLames.validaCampo();
				}
				return true;
			}
		});

		facmes.facLLames.addValidacion(new Validacion() {

			@Override
			public boolean valida() {
				// facmes is looked up by the key in facLLames, and an existing document must carry
				// the same issue date as the date field.
				if (facmes.leeRandom()) {
					if (fecha.igual(facmes.facFecha)) {
						// Status 1 marks a document already cancelled: its earlier cancellation's
						// related folio is shown and the folio is rejected.
						if (facmes.facSt.igual(1)) {
							facmes.facLLames.mensajeError = "Venta cancelada anteriormente";
							muestraCancelacion(facmes.facLLames.getDato());
							return false;
						}
						// An accepted folio clears the reason and every related-CFDI field, so
						// values from a previous document never reach Fref650a.
						faccan.fcanMot.setDato("");
						facmesRel.facSerie.inicializa();
						facmesRel.facNumFac.inicializa();
						facmesRel.facImpFac.inicializa();
						facmesRel.facNumCte.inicializa();
						facmesRel.facLLames.setEnabled(false);
						uuidRel.inicializa();
						return true;
					} else {
						facmes.facLLames.mensajeError = "No corresponde con la fecha de emisión";
						return false;
					}
				} else {
					// A missing document only sets an error text when the number is above zero;
					// with number 0 the folio is still rejected.
					if (facmes.facNumFac.getInt() > 0) {
						facmes.facLLames.mensajeError = "No existe documento";
					}
					return false;
				}
			}
		});

		facmesRel.facLLames.addValidacion(new Validacion() {

			@Override
			public boolean valida() {
				if (faccan.fcanMot.getInt() == 1) { // Con este motivo debe relacionarse a un CFDI registrado
					// The chain must succeed in order: the related document exists, its Cfd record
					// with cfdXMLv2 is read, and a UUID is pulled from that XML.
					if (facmesRel.leeRandom()) {
						cfd.cfdLLa.setDato(facmesRel.facLLames);
						if (cfd.leeRandom(cfd.cfdXMLv2)) {
							uuidRel.setDato(procesaRelacionado(cfd.cfdXMLv2.getBytes()));

							// procesaRelacionado returns "" on any parse failure or missing node,
							// so this length test also rejects XML without a stamp UUID.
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
				// Reason 1 enables the related folio and validates it at once; any other reason
				// clears and disables the related fields and the UUID.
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

		setPregunta();
	}

	@Override
	public void inicializa() {
		// Each reset of the panel puts today's date in the issue date.
		fecha.setDato(GetDate.getDate());
	}

	@Override
	public void ejecutaPrograma() {
		// Fref650a does all the writing in its constructor; when the reason is not 1 the related
		// folio and UUID are passed in their cleared state.
		fref650a = new Fref650a(facmes.facSerie, facmes.facNumFac, usuario.usuNum, faccan.fcanMot.getInt(),
				facmesRel.facLLames.getDato(), uuidRel.getDato());

		JOptionPane.showMessageDialog(Inicio.getContainer(), "Venta cancelada", "Mensaje", JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Walks from the document's first child to cfdi:Complemento, then to tfd:TimbreFiscalDigital,
	 * then reads its UUID attribute. I/O, parser configuration and SAX errors are swallowed and
	 * give "". Disallowing a doctype makes any XML that declares one fail to parse and return "".
	 */
	private String procesaRelacionado(byte[] xml) {

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			// El XML del CFDI no lleva DTD; se rechaza para evitar entidades externas
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document documento = builder.parse(new ByteArrayInputStream(xml));

			// A null from either getNode call carries through to getValue, which turns a null node
			// into "".
			Node comprobante = documento.getFirstChild();
			Node nodeTmp = getNode(comprobante, "cfdi:Complemento");
			nodeTmp = getNode(nodeTmp, "tfd:TimbreFiscalDigital");
			return getValue(nodeTmp, "UUID");
		} catch (IOException | ParserConfigurationException | SAXException ex) {

		}
		return "";
	}

	/**
	 * Returns the first direct child whose node name equals nodeBuscado exactly, prefix included,
	 * so the same element under another prefix does not match; a null parent or no match gives
	 * null.
	 */
	private Node getNode(Node nodeParent, String nodeBuscado) {

		if (nodeParent == null) {
			return null;
		}
		// Aquí comenzamos a recorrer los hijos.
		NodeList tmpNodos = nodeParent.getChildNodes();
		Node ret = null;
		for (int k = 0; k < tmpNodos.getLength(); k++) {

			if (tmpNodos.item(k).getNodeName().equals(nodeBuscado)) {
				ret = tmpNodos.item(k);
				break;
			}
		}
		return ret;
	}

	/**
	 * Returns the value of the first attribute named valueBuscado, or "" when the node is null or
	 * lacks that attribute.
	 */
	private String getValue(Node nodeParent, String valueBuscado) {

		if (nodeParent == null) {
			return "";
		}
		NamedNodeMap attributes = nodeParent.getAttributes();

		String ret = "";
		for (int n = 0; n < attributes.getLength(); n++) {
			if (attributes.item(n).getNodeName().equals(valueBuscado)) {
				ret = attributes.item(n).getNodeValue();
				break;
			}

		}
		return ret;
	}

	/**
	 * Reads the cancellation record keyed by the folio and copies its related folio into the
	 * related-CFDI field so it is displayed.
	 */
	private void muestraCancelacion(String folio) {
		faccan.fcanLLa.setDato(folio);
		faccan.leeRandom();
		facmesRel.facLLames.setDato(faccan.fcanRel);
	}
}
