/*
 * Reads one stored XML document chosen by a folio string and copies its subtotal, total, withheld
 * taxes and 0.16-rate transferred tax into public fields. The constructor writes series and folio
 * into the shared Cfd object, calls cfd.leeRandom with cfdXMLv2, then runs ordenaXML on whatever
 * that field holds. ordenaXML parses it with DOM and walks from the first document node to
 * Impuestos, then to its Retenciones and Traslados children. Callers read the results straight
 * from the fields after construction. Parse errors are logged and swallowed, so an object can come
 * back partly filled.
 */
package com.lordavex.archivar;

import com.dradero.campos.Numero;
import com.dradero.cfdi.fd.Cfd;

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
 * Each instance handles exactly one folio: all the work runs inside the constructor, and results
 * are exposed as mutable public fields rather than through getters.
 */
public class LeeXMLv331_TEMP {
    
    /**
     * Shared between both steps: the constructor sets series and folio on it, and ordenaXML reads
     * its cfdXMLv2 field as the XML source.
     */
    public Cfd cfd = new Cfd();
    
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
      * Non-static inner class, so a row can only be created through an enclosing instance; every
      * column is a plain String.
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
     * Also a non-static inner class; its two Numero fields are built with fixed format pattern
     * strings as each instance is created.
     */
    public class RetencionImpuesto {
        public String strImpLocalDescr;
        public Numero wImpLocalImpor = new Numero("#,###,##0.00");
        public Numero wImpLocalTasa = new Numero("#0.00");
    }

   public String wRfc1 = "";
   public String wRfc2 = "";
   public String wMoneda = "";
   public String wMonDescrip = "";
   public String wTipoCambio = "";
   public String wCondPago = "";
   public String tipoDeComprobante = "";
   /**
    * ordenaXML fills these through setDato with the raw attribute text; any amount the XML lacks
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
    * Receives the literal "16" only when a Traslado with a 0.16 rate is found.
    */
   public Numero wTasIva = new Numero("#0.0");
   /**
    * Starts empty and nothing in this class adds rows, so callers see an empty list unless they
    * fill it themselves.
    */
   public ArrayList<registroDet> registro = new ArrayList();
   /**
    * Not initialised in this class, so it is null until a caller assigns it.
    */
   public ArrayList<RetencionImpuesto> retencionImpuestosLoc;
   final int NOIDENT = 1;
   final int DESCRIP = 2;
   final int UNIDAD = 3;
   final int VALUNIT = 4;
   final int IMPORTE = 5;
    
   public String wStrCte;
   public String wStrDirCli;
   public String wPeso1;
   public String wPeso2;
 
   public String wStrAgt;
   public String wStrPlazo;
   public String wStrCadena;
   public String wStrSello;
   
   public String wRelacionado1 = "";
   public String wRelacionado2 = "";
   
  
   
    /**
     * folio needs at least seven characters, or substring throws before anything is read. For
     * "A000123", the series is "A" and the folio number is "000123"; characters past index 6 are
     * ignored.
     */
    public LeeXMLv331_TEMP(String folio) {
 
        cfd.cfdSer.setDato(folio.substring(0, 1));
        cfd.cfdFol.setDato(folio.substring(1, 7));
        
        // Order matters: series and folio must be set before leeRandom runs, and ordenaXML must
        // come after it so it sees the loaded cfdXMLv2.
        cfd.leeRandom(cfd.cfdXMLv2);
        ordenaXML();
    }
    
    
    /**
     * Pulls amounts out of cfdXMLv2 into the public fields. It returns quietly on empty input and
     * logs rather than rethrows on any failure.
     */
    private void ordenaXML()
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder;
        Document documento = null;
        try {
            // With this feature on, a document that contains a DOCTYPE declaration makes parse
            // throw, which lands in the catch block below.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            builder = factory.newDocumentBuilder();
            // With no XML bytes there is nothing to parse, so every field keeps its initial value.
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
            
            // The document's first child node is treated as the comprobante root.
            comprobante = documento.getFirstChild();
            
            if (comprobante != null) {
                tmpNodos = comprobante.getChildNodes();
                NamedNodeMap atributos = comprobante.getAttributes();
                // Attributes are matched by exact name, and their text goes to setDato unchanged;
                // one that is absent leaves its field untouched.
                for (int n = 0; n < atributos.getLength(); n++) {
                   if (atributos.item(n).getNodeName().equals("SubTotal")) {
                       wSubTot.setDato(atributos.item(n).getNodeValue());

                   }
                   if (atributos.item(n).getNodeName().equals("Total")) {
                       wTotTot.setDato(atributos.item(n).getNodeValue());
                   }
                }
                
                // The factory is not namespace-aware, so getNodeName returns the prefixed name and
                // matching depends on the literal "cfdi:" prefix. If a name occurs twice, the
                // later node wins.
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
                                
                                // Scans every attribute, so their order in the element does not
                                // matter; a missing one stays an empty string and matches no code
                                // below.
                                for (int o = 0; o < nodeMap.getLength(); o++) {
                                    if (nodeMap.item(o).getNodeName().equals("Importe"))
                                        importe = nodeMap.item(o).getNodeValue();
                                    if (nodeMap.item(o).getNodeName().equals("Impuesto"))
                                        impuesto = nodeMap.item(o).getNodeValue();
                                }
                                
                                // Code "001" is routed to wIsrRet and "002" to wIvaRet; other
                                // codes are ignored. Each match overwrites rather than adds: two
                                // "002" retentions of 10.00 then 4.00 leave wIvaRet at 4.00.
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

                                // Only these two exact strings count, so "0.1600" or a rate of
                                // 0.08 leaves both fields untouched. A later matching Traslado
                                // overwrites the earlier importe instead of summing it.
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
            // Malformed XML, a rejected DOCTYPE and errors during the walk all end here. They are
            // logged at SEVERE, and the constructor still returns normally with whatever fields
            // were already set.
            Logger.getLogger(LeeXMLv331_TEMP.class.getName()).log(Level.SEVERE, null, ex);
        }
        
     }
    
}
