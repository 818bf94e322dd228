/*
 * Loads one stored XML document by folio and copies its subtotal, total, withheld taxes and
 * 0.16-rate transferred tax into public fields. The constructor sets series and folio on the
 * shared Cfd object, calls cfd.leeRandom with cfdXMLv2, then runs ordenaXML on that field.
 * ordenaXML parses it with DOM and descends from the first document node into Impuestos and then
 * its Retenciones and Traslados children. Results are read directly from the fields once
 * construction ends. Failures are logged and swallowed, so fields may be only partly set.
 */
package com.lordavex.archivar;

import com.dradero.campos.Numero;
import com.dradero.cfdi.cartaporte.LeeXMLCartaPorte;
import com.dradero.cfdi.cartaporte.LeeXMLCartaPorteV3;
import com.dradero.cfdi.fd.Cfd;
import com.dradero.cfdi.ine.LeeXMLIne;
import com.dradero.cfdi.ventas.LeeXMLPagoV40;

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

/**
 * All processing happens in the constructor for a single folio, and results are left in public
 * mutable fields for the caller to read.
 */
public class LeeXMLv40_TEMP {
    
    /**
     * The constructor writes the key into this object, and ordenaXML later parses its cfdXMLv2
     * field.
     */
    public Cfd cfd = new Cfd();
    
    /**
     * These four reader references are never assigned in this class, so they stay null unless a
     * caller sets them.
     */
    public LeeXMLPagoV40 leeXMLPago;
    
    public LeeXMLCartaPorte leeXMLCartaPorte;
    
    public LeeXMLCartaPorteV3 leeXMLCartaPorteV3;
    
    public LeeXMLIne leeXMLIne;
    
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
    
     /**
      * Non-static inner class: a row needs an enclosing instance to be created, and all of its
      * columns are Strings.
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
     * Non-static inner class whose Numero fields are created with fixed format pattern strings for
     * each instance.
     */
    public class RetencionImpuesto {
        public String strImpLocalDescr;
        public Numero wImpLocalImpor = new Numero("#,###,##0.00");
        public Numero wImpLocalTasa = new Numero("#0.00");
    }

   public String wRfc1 = "";
   public String wRfc2 = "";
   
   /**
    * Both receptor fields start empty, and ordenaXML does not write to them.
    */
   public String wRegimenReceptor = "";
   
   public String wDomicilioReceptor = "";
   
   public String wMoneda = "";
   public String wMonDescrip = "";
   public String wTipoCambio = "";
   public String wCondPago = "";
   public String tipoDeComprobante = "";
   /**
    * setDato receives the raw attribute text for these amounts; an amount not present in the XML
    * keeps its initial state.
    */
   public Numero wSubTot = new Numero("#,###,##0.00");
   public Numero wDescuento = new Numero("#,###,##0.00");
   public Numero wTotTot = new Numero("#,###,##0.00");
   public Numero wTotIva = new Numero("#,###,##0.00");
   public Numero wImporte4 = new Numero("######0.0000");
   public Numero wIvaRet = new Numero("#,###,##0.00");
   public Numero wIsrRet = new Numero("#,###,##0.00");
   /**
    * Gets the literal "16" only when a Traslado with a 0.16 rate is found.
    */
   public Numero wTasIva = new Numero("#0.0");
   /**
    * Begins empty, and no code here adds to it.
    */
   public ArrayList<registroDet> registro = new ArrayList();
   /**
    * Left null, since this class never initialises it.
    */
   public ArrayList<RetencionImpuesto> retencionImpuestosLoc;
   final int NOIDENT = 1;
   final int DESCRIP = 2;
   final int UNIDAD = 3;
   final int VALUNIT = 4;
   final int IMPORTE = 5;
    
  
   
    /**
     * folio must be at least seven characters long, otherwise substring throws. For "B004567", the
     * series is "B" and the folio is "004567"; anything after index 6 is dropped.
     */
    public LeeXMLv40_TEMP(String folio) {
 
        cfd.cfdSer.setDato(folio.substring(0, 1));
        cfd.cfdFol.setDato(folio.substring(1, 7));
        
        // Series and folio have to be in place before leeRandom, and ordenaXML has to run after it
        // so it parses the freshly read cfdXMLv2.
        cfd.leeRandom(cfd.cfdXMLv2);
        ordenaXML();
    }
    
    
    /**
     * Turns cfdXMLv2 into field values. It returns silently when there is no input and logs any
     * exception instead of propagating it.
     */
    private void ordenaXML()
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder;
        Document documento = null;
        try {
            // Any input carrying a DOCTYPE declaration makes parse throw, and the exception is
            // handled by the catch block.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            builder = factory.newDocumentBuilder();
            // Empty input skips parsing altogether, and all fields keep their starting values.
            if (cfd.cfdXMLv2.getBytes() == null || cfd.cfdXMLv2.getBytes().length == 0)
                return;
            
           
            documento = builder.parse(new ByteArrayInputStream(cfd.cfdXMLv2.getBytes()));
           
            Node comprobante = null;
            Node impuestos = null;
            Node traslados = null;
            Node retenciones = null;
            Node conceptos = null;
            Node concepto = null;
            Node traslados1 = null;
            NodeList tmpNodos = null;
            NodeList tmpNodos1 = null;
            NodeList tmpNodos2 = null;
            NodeList tmpNodos3 = null;
            NodeList tmpNodos4 = null;
            
            // The first child of the document node is used as the comprobante root.
            comprobante = documento.getFirstChild();
            
            if (comprobante != null) {
                tmpNodos = comprobante.getChildNodes();
                NamedNodeMap atributos = comprobante.getAttributes();
                // Exact-name match on SubTotal and Total, passing their text to setDato as is; an
                // absent attribute leaves its field unchanged.
                for (int n = 0; n < atributos.getLength(); n++) {
                   if (atributos.item(n).getNodeName().equals("SubTotal")) {
                       wSubTot.setDato(atributos.item(n).getNodeValue());

                   }
                   if (atributos.item(n).getNodeName().equals("Total")) {
                       wTotTot.setDato(atributos.item(n).getNodeValue());
                   }
                }
                
                // Without namespace awareness, getNodeName includes the prefix, so only elements
                // written with the literal "cfdi:" prefix match. With duplicates, the last node
                // found is kept.
                for (int k = 0; k < tmpNodos.getLength(); k++) {
                
                    if (tmpNodos.item(k).getNodeName().equals("cfdi:Impuestos"))
                       impuestos = tmpNodos.item(k);
                   
                    if (tmpNodos.item(k).getNodeName().equals("cfdi:Conceptos"))
                       conceptos = tmpNodos.item(k);
                }
            }
            
            if (impuestos != null) {
                
                NodeList tmpNodos5 = impuestos.getChildNodes();
                for (int n = 0; n < tmpNodos5.getLength(); n++) {               
                    if (tmpNodos5.item(n).getNodeName().equals("cfdi:Retenciones")) {
                        NodeList tmpNodos6 = tmpNodos5.item(n).getChildNodes();
                        for (int l = 0; l < tmpNodos6.getLength(); l++) {
                            if (tmpNodos6.item(l).getNodeName().equals("cfdi:Retencion")) {
                                Node retencion = tmpNodos6.item(l);
                                NamedNodeMap nodeMap = retencion.getAttributes();
                                String importe = "";
                                String impuesto = "";
                                
                                // Walks the whole attribute map, so attribute order is irrelevant;
                                // an attribute that is absent stays "" and matches neither code.
                                for (int o = 0; o < nodeMap.getLength(); o++) {
                                    if (nodeMap.item(o).getNodeName().equals("Importe"))
                                        importe = nodeMap.item(o).getNodeValue();
                                    if (nodeMap.item(o).getNodeName().equals("Impuesto"))
                                        impuesto = nodeMap.item(o).getNodeValue();
                                }
                                
                                // "001" goes to wIsrRet and "002" to wIvaRet, and any other code
                                // is skipped. Values replace rather than accumulate: "001" entries
                                // of 7.50 then 2.00 leave wIsrRet at 2.00.
                                if (impuesto.equals("001"))
                                    wIsrRet.setDato(importe);
                                if (impuesto.equals("002"))
                                    wIvaRet.setDato(importe);
                            } 
                        }
                    }
                    
                    if (tmpNodos5.item(n).getNodeName().equals("cfdi:Traslados")) {
                        NodeList tmpNodos6 = tmpNodos5.item(n).getChildNodes();
                        for (int l = 0; l < tmpNodos6.getLength(); l++) {                          
                            if (tmpNodos6.item(l).getNodeName().equals("cfdi:Traslado")) {
                                Node traslado = tmpNodos6.item(l);
                                NamedNodeMap nodeMap = traslado.getAttributes();
                                String importe = "";
                                String tasa = "";
                                
                                for (int o = 0; o < nodeMap.getLength(); o++) {
                                    if (nodeMap.item(o).getNodeName().equals("Importe"))
                                        importe = nodeMap.item(o).getNodeValue();
                                    if (nodeMap.item(o).getNodeName().equals("TasaOCuota"))
                                        tasa = nodeMap.item(o).getNodeValue();
                                }

                                // Exactly "0.16" or "0.160000" is required, so "0.1600" or 0.08
                                // sets neither field. Each later match replaces the previous
                                // importe rather than adding to it.
                                if (tasa.equals("0.16") || tasa.equals("0.160000")) {
                                    wTasIva.setDato("16");
                                    wTotIva.setDato(importe);
                                }
                            } 
                      }  
                    } 
                }
            } 
           
        } catch (Exception ex) {
            // Any parse or traversal failure is logged at SEVERE and not rethrown, so construction
            // completes with only the fields set before the error.
            Logger.getLogger(LeeXMLv40_TEMP.class.getName()).log(Level.SEVERE, null, ex);
        }
        
     }
    
}
