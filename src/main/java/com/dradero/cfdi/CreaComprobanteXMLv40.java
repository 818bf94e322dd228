/*
 * Builds a CFDI 4.0 Comprobante as a DOM tree from a header record, a list of line records and an
 * optional complement. It then serializes the tree to bytes, submits them to Timbre for stamping
 * and writes the result to a per-month file. All the work happens in the constructor, and callers
 * read status, mensajeErr and bytes1 afterwards. Each section follows the same pattern: create an
 * element, point nodoDefault at it, then call addAttrib, which writes onto whatever element
 * nodoDefault currently holds. The complement receives this object so it can add its own nodes
 * through the same document, once per concept and once at the end.
 */
package com.dradero.cfdi;

import com.dradero.util.Constant;
import com.lordavex.Init;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CreaComprobanteXMLv40 {

    /**
     * DOM being built; it is public so the complement can create elements in the same document.
     */
    public Document document;
    /**
     * Current target element for addAttrib; each section reassigns it before adding attributes, so
     * calling addAttrib without moving it first writes onto the previous section's element.
     */
    public Element nodoDefault;
    /**
     * Serialized XML. It is replaced by the stamped XML only when stamping returns 0; otherwise it
     * keeps the unstamped serialization, and that is what gets written to disk.
     */
    public byte[] bytes1;
    /**
     * Result code: 0 after successful stamping, 301 when the first stamping call threw, 8 when any
     * step in the outer try failed, or whatever other value Timbre returned.
     */
    public int status = 0;
    /**
     * Error text: Timbre's message when stamping fails, or the exception message when status is 8.
     */
    public String mensajeErr = "";
    public CfdTxtV40 cfdTxt;

    public CreaComprobanteXMLv40(CfdTxtV40 cfdTxt, ArrayList<Cfd1TxtV40> detalle, IComplementoV40 complemento, boolean timbrarYguardar) {
        this.cfdTxt = cfdTxt;
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder db = null;
        try {
            db = dbf.newDocumentBuilder();
            DOMImplementation domImpl = db.getDOMImplementation();

            // The root is created in the CFDI 4 namespace with the cfdi prefix, and the explicit
            // xmlns attributes below declare that prefix and xsi on the root.
            document = domImpl.createDocument("http://www.sat.gob.mx/cfd/4", "cfdi:Comprobante", null);
            // Inicializamos el documento en la version 1.0 XML
            document.setXmlVersion("1.0");
            document.setXmlStandalone(true);
            Element root = document.getDocumentElement();

            nodoDefault = root;
            nodoDefault.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
            nodoDefault.setAttribute("xmlns:cfdi", "http://www.sat.gob.mx/cfd/4");
            // The complement's schema location is appended after a space, so the attribute lists
            // the base schema pair first and the complement's after it.
            String schema = "http://www.sat.gob.mx/cfd/4 http://www.sat.gob.mx/sitio_internet/cfd/4/cfdv40.xsd";
            if (complemento != null) {
                schema += " " + complemento.schemaLocation();
            }
            nodoDefault.setAttribute("xsi:schemaLocation", schema);

            // Header attributes go on the root in this order; addAttrib skips optional fields
            // whose value is empty, so an empty optional Descuento produces no attribute at all.
            addAttrib(cfdTxt.Version);
            addAttrib(cfdTxt.Serie);
            addAttrib(cfdTxt.Folio);
            addAttrib(cfdTxt.Fecha);
            addAttrib(cfdTxt.Sello);
            addAttrib(cfdTxt.FormaPago);
            addAttrib(cfdTxt.NoCertificado);
            addAttrib(cfdTxt.Certificado);
            addAttrib(cfdTxt.CondicionesDePago);
            addAttrib(cfdTxt.SubTotal);
            addAttrib(cfdTxt.Descuento);
            addAttrib(cfdTxt.Moneda);
            addAttrib(cfdTxt.TipoCambio);
            addAttrib(cfdTxt.Total);
            addAttrib(cfdTxt.TipoDeComprobante);
            addAttrib(cfdTxt.Exportacion);
            addAttrib(cfdTxt.MetodoPago);
            addAttrib(cfdTxt.LugarExpedicion);

            // The related-documents section appears only when TipoRelacion has a value; each entry
            // in UUIDS becomes its own CfdiRelacionado child.
            if (!cfdTxt.TipoRelacion.getDato().equals("")) {
                Element relacionados = document.createElement("cfdi:CfdiRelacionados");
                root.appendChild(relacionados);
                nodoDefault = relacionados;
                // TipoRelacion is wrapped in a new CampoXML named "TipoRelacion" so it is written
                // under that attribute name on the CfdiRelacionados element.
                CampoXML tipRelaciones = new CampoXML(true);
                tipRelaciones.setName("TipoRelacion");
                tipRelaciones.setDato(cfdTxt.TipoRelacion);
                addAttrib(tipRelaciones);

                for (CampoXML uuidRelacion : cfdTxt.UUIDS) {
                    Element relacion = document.createElement("cfdi:CfdiRelacionado");
                    relacionados.appendChild(relacion);
                    nodoDefault = relacion;
                    // The name is set on the caller's CampoXML itself, so entries in cfdTxt.UUIDS
                    // stay named "UUID" after this runs.
                    uuidRelacion.setName("UUID");
                    addAttrib(uuidRelacion);
                }
            }

            Element emisor = document.createElement("cfdi:Emisor");
            root.appendChild(emisor);
            nodoDefault = emisor;

            addAttrib(cfdTxt.Rfc);
            addAttrib(cfdTxt.Nombre);
            addAttrib(cfdTxt.RegimenFiscal);

            Element receptor = document.createElement("cfdi:Receptor");
            root.appendChild(receptor);
            nodoDefault = receptor;

            addAttrib(cfdTxt.rRFC);
            addAttrib(cfdTxt.rNombre);
            addAttrib(cfdTxt.DomicilioFiscalReceptor);
            // ResidenciaFiscal and NumRegIdTrib are added only when the receiver RFC equals this
            // exact literal; for any other RFC they are omitted even if filled.
            if (cfdTxt.rRFC.getDato().equals("XEXX010101000")) {
                addAttrib(cfdTxt.ResidenciaFiscal);
                addAttrib(cfdTxt.NumRegIdTrib);
            }

            addAttrib(cfdTxt.RegimenFiscalReceptor);
            addAttrib(cfdTxt.UsoCFDI);

            // Conceptos is appended even when detalle is empty, which leaves an empty element.
            Element conceptos = document.createElement("cfdi:Conceptos");
            root.appendChild(conceptos);

            for (Cfd1TxtV40 cfd1Txt : detalle) {
                Element concepto = document.createElement("cfdi:Concepto");
                conceptos.appendChild(concepto);
                nodoDefault = concepto;

                addAttrib(cfd1Txt.ClaveProdServ);
                addAttrib(cfd1Txt.Cantidad);
                addAttrib(cfd1Txt.ClaveUnidad);
                addAttrib(cfd1Txt.Unidad);
                addAttrib(cfd1Txt.NoIdentificacion);
                addAttrib(cfd1Txt.Descripcion);
                addAttrib(cfd1Txt.ValorUnitario);
                addAttrib(cfd1Txt.Importe);
                addAttrib(cfd1Txt.Descuento);
                addAttrib(cfd1Txt.ObjetoImp);
                // Concept taxes are written when at least one of the three Base values is filled
                // and ObjetoImp is not "01"; e.g. ObjetoImp "02" with only a traslado Base yields
                // Impuestos with Traslados and no Retenciones.
                if ((!cfd1Txt.traslado.Base.getDato().equals("")
                        || !cfd1Txt.retenidoIVA.Base.getDato().equals("")
                        || !cfd1Txt.retenidoISR.Base.getDato().equals(""))
                        && !cfd1Txt.ObjetoImp.getDato().equals("01")) {
                    Element impuestos = document.createElement("cfdi:Impuestos");
                    concepto.appendChild(impuestos);

                    if (!cfd1Txt.traslado.Base.getDato().equals("")) {
                        Element traslados = document.createElement("cfdi:Traslados");
                        impuestos.appendChild(traslados);
                        Element traslado = document.createElement("cfdi:Traslado");
                        traslados.appendChild(traslado);
                        nodoDefault = traslado;
                        addAttrib(cfd1Txt.traslado.Base);
                        addAttrib(cfd1Txt.traslado.Impuesto);
                        addAttrib(cfd1Txt.traslado.TipoFactor);
                        // For TipoFactor "Exento" only Base, Impuesto and TipoFactor are written;
                        // TasaOCuota and Importe are left out.
                        if (!cfd1Txt.traslado.TipoFactor.getDato().equals("Exento")) {
                            addAttrib(cfd1Txt.traslado.TasaOCuota);
                            addAttrib(cfd1Txt.traslado.Importe);
                        }
                    }
                    // Retenciones holds up to two Retencion children, IVA first and then ISR, and
                    // each is present only when its own Base is filled.
                    if (!cfd1Txt.retenidoIVA.Base.getDato().equals("")
                            || !cfd1Txt.retenidoISR.Base.getDato().equals("")) {
                        Element retenciones = document.createElement("cfdi:Retenciones");
                        impuestos.appendChild(retenciones);

                        if (!cfd1Txt.retenidoIVA.Base.getDato().equals("")) {
                            Element retencion = document.createElement("cfdi:Retencion");
                            retenciones.appendChild(retencion);
                            nodoDefault = retencion;

                            addAttrib(cfd1Txt.retenidoIVA.Base);
                            addAttrib(cfd1Txt.retenidoIVA.Impuesto);
                            addAttrib(cfd1Txt.retenidoIVA.TipoFactor);
                            addAttrib(cfd1Txt.retenidoIVA.TasaOCuota);
                            addAttrib(cfd1Txt.retenidoIVA.Importe);
                        }
                        if (!cfd1Txt.retenidoISR.Base.getDato().equals("")) {
                            Element retenido2 = document.createElement("cfdi:Retencion");
                            retenciones.appendChild(retenido2);
                            nodoDefault = retenido2;

                            addAttrib(cfd1Txt.retenidoISR.Base);
                            addAttrib(cfd1Txt.retenidoISR.Impuesto);
                            addAttrib(cfd1Txt.retenidoISR.TipoFactor);
                            addAttrib(cfd1Txt.retenidoISR.TasaOCuota);
                            addAttrib(cfd1Txt.retenidoISR.Importe);
                        }
                    }
                }

                // The complement hook runs after this concept's taxes, so its nodes come after
                // Impuestos and before CuentaPredial.
                if (complemento != null) {
                    complemento.creaXMLDetalle(this, cfd1Txt, concepto);
                }
                if (!cfd1Txt.Numero.getDato().equals("")) {
                    Element CuentaPredial = document.createElement("cfdi:CuentaPredial");
                    concepto.appendChild(CuentaPredial);
                    nodoDefault = CuentaPredial;

                    addAttrib(cfd1Txt.Numero);
                }
            }
            // Los comprobantes de Pago (P) y Traslado (T) no llevan esta seccion
            if (!cfdTxt.TipoDeComprobante.getDato().equals("P")
                    && !cfdTxt.TipoDeComprobante.getDato().equals("T")) {
                // An empty retained total is set to "0.00" inside cfdTxt itself, and the test
                // below then omits the attribute, so both empty and "0.00" produce no
                // TotalImpuestosRetenidos.
                if (cfdTxt.TotalImpuestosRetenidos.getDato().equals("")) {
                    cfdTxt.TotalImpuestosRetenidos.setDato("0.00");
                }

                Element impuestos = document.createElement("cfdi:Impuestos");
                root.appendChild(impuestos);
                nodoDefault = impuestos;
                if (!cfdTxt.TotalImpuestosRetenidos.getDato().equals("0.00")) {
                    addAttrib(cfdTxt.TotalImpuestosRetenidos);
                }
                if (!cfdTxt.TotalImpuestosTrasladados.getDato().equals("")) {
                    addAttrib(cfdTxt.TotalImpuestosTrasladados);
                }
                // Document-level retentions are keyed on Impuesto rather than Base, and each entry
                // writes only Impuesto and Importe.
                if (!cfdTxt.retencionIVA.Impuesto.getDato().equals("") || !cfdTxt.retencionISR.Impuesto.getDato().equals("")) {
                    Element retenciones = document.createElement("cfdi:Retenciones");
                    impuestos.appendChild(retenciones);

                    if (!cfdTxt.retencionIVA.Impuesto.getDato().equals("")) {
                        Element retencion = document.createElement("cfdi:Retencion");
                        retenciones.appendChild(retencion);
                        nodoDefault = retencion;

                        addAttrib(cfdTxt.retencionIVA.Impuesto);
                        addAttrib(cfdTxt.retencionIVA.Importe);
                    }
                    if (!cfdTxt.retencionISR.Impuesto.getDato().equals("")) {
                        Element retencion = document.createElement("cfdi:Retencion");
                        retenciones.appendChild(retencion);
                        nodoDefault = retencion;

                        addAttrib(cfdTxt.retencionISR.Impuesto);
                        addAttrib(cfdTxt.retencionISR.Importe);
                    }
                }

                // Up to three Traslado entries are written in a fixed order: traslado0, traslado,
                // trasladoE. Each appears only when its Impuesto is filled, and the trasladoE
                // entry carries only Base, Impuesto and TipoFactor.
                if (!cfdTxt.traslado0.Impuesto.getDato().equals("")
                        || !cfdTxt.traslado.Impuesto.getDato().equals("")
                        || !cfdTxt.trasladoE.Impuesto.getDato().equals("")) {
                    Element traslados = document.createElement("cfdi:Traslados");
                    impuestos.appendChild(traslados);

                    if (!cfdTxt.traslado0.Impuesto.getDato().equals("")) {
                        Element traslado = document.createElement("cfdi:Traslado");
                        traslados.appendChild(traslado);
                        nodoDefault = traslado;

                        addAttrib(cfdTxt.traslado0.Base);
                        addAttrib(cfdTxt.traslado0.Impuesto);
                        addAttrib(cfdTxt.traslado0.TipoFactor);
                        addAttrib(cfdTxt.traslado0.TasaOCuota);
                        addAttrib(cfdTxt.traslado0.Importe);
                    }
                    if (!cfdTxt.traslado.Impuesto.getDato().equals("")) {
                        Element traslado = document.createElement("cfdi:Traslado");
                        traslados.appendChild(traslado);
                        nodoDefault = traslado;

                        addAttrib(cfdTxt.traslado.Base);
                        addAttrib(cfdTxt.traslado.Impuesto);
                        addAttrib(cfdTxt.traslado.TipoFactor);
                        addAttrib(cfdTxt.traslado.TasaOCuota);
                        addAttrib(cfdTxt.traslado.Importe);
                    }
                    if (!cfdTxt.trasladoE.Impuesto.getDato().equals("")) {
                        Element traslado = document.createElement("cfdi:Traslado");
                        traslados.appendChild(traslado);
                        nodoDefault = traslado;

                        addAttrib(cfdTxt.trasladoE.Base);
                        addAttrib(cfdTxt.trasladoE.Impuesto);
                        addAttrib(cfdTxt.trasladoE.TipoFactor);
                    }
                }
            }
            // The complement's document-level nodes are appended last to the root, after
            // Impuestos.
            if (complemento != null) {
                complemento.creaXML(this, root);
            }

            // Ahora lo convertimos a Bytes
            Transformer transFormer = TransformerFactory.newInstance().newTransformer();
            // A default Transformer serializes the whole DOM into memory; at this point bytes1
            // holds the unstamped XML.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            Result result = new StreamResult(baos);
            Source source = new DOMSource(document);
            transFormer.transform(source, result);
            bytes1 = baos.toByteArray();

            Timbre stamp = new Timbre();
            try {
                // stamp.timbre receives the serialized bytes and the issuer RFC, and its return
                // value becomes status.
                status = stamp.timbre(bytes1, cfdTxt.Rfc.getDato());
            } catch (Exception ex) {
                // An exception from the first call is mapped to 301, and that code is excluded
                // from the retry below.
                status = 301;
                Logger.getLogger(CreaComprobanteXMLv40.class.getName()).log(Level.SEVERE, null, ex);
            }
            // Any nonzero result other than 301 triggers exactly one more attempt. An exception
            // from this second call is not caught here, so it reaches the outer catch and sets
            // status 8.
            if (status != 0 && status != 301) {
                status = stamp.timbre(bytes1, cfdTxt.Rfc.getDato());
            }

            // bytes1 is replaced by the stamped XML only on success. On failure Timbre's error
            // text is kept, and for 301 an RFC hint is appended.
            if (status == 0) {
                bytes1 = stamp.getXML();
            } else {
                mensajeErr = stamp.mensajeErr;
                if (status == 301) {
                    mensajeErr += "\n o \nError en RFC";
                }
            }

            // The output path is the base folder, then an Empresa_ folder in multi-company mode,
            // then a folder named by the first seven characters of Fecha, then Serie plus Folio.
            // For example, Serie "A" and Folio "15" give A15.xml. A Fecha shorter than seven
            // characters throws, and the outer catch sets status 8.
            String path = ConstantCFDI.PATH_CFDIXML;

            if (Init.getMultiEmpresa()) {
                path += "/Empresa_" + Constant.NUM_EMPRESA;
            }
            path += "/" + cfdTxt.Fecha.getDato().substring(0, 7) + "/";
            File direc = new File(path);
            if (!direc.exists()) {
                // If the folder cannot be created, the FileOutputStream below throws and the outer
                // catch sets status 8.
                direc.mkdirs();
            }
            path += cfdTxt.Serie.getDato() + cfdTxt.Folio.getDato() + ".xml";
            direc = new File(path);
            // The file is written whether or not stamping succeeded, and an existing file with the
            // same name is overwritten.
            try (FileOutputStream file = new FileOutputStream(direc)) {
                file.write(bytes1);
            }

        } catch (Exception ex) {
            // Any failure while building, serializing, retrying the stamp or writing replaces any
            // earlier status with 8 and stores the exception message.
            Logger.getLogger(CreaComprobanteXMLv40.class.getName()).log(Level.SEVERE, null, ex);
            mensajeErr = ex.getMessage();
            status = 8;
        }
    }

    /**
     * Writes the field under its own name on nodoDefault when the field is required or has a
     * non-empty value, so optional empty fields leave no attribute.
     */
    public void addAttrib(CampoXML text) {
        if (text.isRequerido() || !text.getDato().equals("")) {
            nodoDefault.setAttribute(text.getName(), text.getDato());
        }
    }
}
