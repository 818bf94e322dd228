/*
 * Builds a date-range listing of issued CFDI documents, either for the printer or as a PDF file.
 * The constructor loads the company name, zeroes the accumulators and calls init with the output
 * type, while the Imprime base class drives encabezado and detalle. detalle reads facmes records
 * in the range, leaving out document type 2. For each record it looks up the customer RFC, the
 * cancellation acknowledgement and the stored XML, takes the UUID from that XML with procesaXML,
 * and adds the amounts into per-type totals before printing a summary. For PDF output the
 * constructor then asks for a file name and writes the generated bytes there, leaving strFile null
 * on failure.
 */
package com.lordavex;

import com.dradero.campos.Fecha;
import com.dradero.campos.Moneda;
import com.dradero.campos.Numero;
import com.dradero.campos.TextoMay;
import com.dradero.cfdi.fd.Cfd;
import com.dradero.cfdi.fd.Faccan;
import com.dradero.cfdi.fd.Fiscales;
import com.dradero.imprime.Imprime;
import com.dradero.util.ArmaPanelComponent;
import com.dradero.util.Inicio;
import com.dradero.util.LecturaSecuencial;
import com.lordavex.fd.Clientes;
import com.lordavex.fd.Facmes;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class Fref645a extends Imprime {

   private Facmes          facmes      =new Facmes();
   private Faccan          faccan      =new Faccan();
   private Cfd             cfd         =new Cfd();
   private Clientes        clientes    =new Clientes();

   /**
    * wCont counts non-cancelled documents, index 0 for type "0" and index 1 for other types. wCanc
    * counts cancelled ones the same way, and its index 2 counts cancelled documents without a
    * stored acknowledgement, which are also counted in index 0 or 1.
    */
   private Numero[]        wCont=  new Numero("##,##0").occurs(2);
   private Numero[]        wCanc=  new Numero("##,##0").occurs(3);
   /**
    * For subt, iva and total, index 0 is the current row, 1 the running sum for type "0" documents
    * and 2 the sum for other types.
    */
   private Moneda[]        total=  new Moneda().occurs(3);
   private Moneda[]        subt=  new Moneda().occurs(3);
   private Numero[]        iva=  new Numero("#,###,##0.00").occurs(3);
   private String          wRfc;

   private Fecha           wFecIni   =  new Fecha();
   private Fecha           wFecFin   =  new Fecha();
   private Fecha           wGdaFec   =  new Fecha();
   private Fref643b        fref643b;
   private TextoMay        rango1=       new TextoMay(50);   
   private TextoMay        rango=       new TextoMay(50);
   private String          uuid;   
   private String          filtro;
   private String          stat;
   int wTpoRep; /*1 Impresora - 2 PDF*/
   byte[] bytes;  //Buffer del reporte generado para guardarlo en la pc
   String strFile;
   private JFileChooser chooser;

   public Fref645a(Fecha wFecIni, Fecha wFecFin, int wTpoRep) throws IOException {
      this.wFecIni=wFecIni;
      this.wFecFin=wFecFin;
      this.wTpoRep=wTpoRep;
      
      // fiscal is declared further down, but field initializers run before the constructor body,
      // so it already exists here. Record 1 supplies the company name shown in the page header.
      fiscal.fisNum.setDato(1);
      fiscal.leeRandom(fiscal.fisNom);
      wStrEmp=fiscal.fisNom.getDato();
      wCont[0].setDato(0);
      wCont[1].setDato(0);
      wCanc[0].setDato(0);
      wCanc[1].setDato(0);
      wCanc[2].setDato(0);
      subt[0].setDato(0);
      subt[1].setDato(0);
      subt[2].setDato(0);
      iva[0].setDato(0);
      iva[1].setDato(0);
      iva[2].setDato(0);
      total[0].setDato(0);
      total[1].setDato(0);
      total[2].setDato(0);

      rango.setDato("EL ");
      fref643b=new Fref643b(wFecIni,wFecFin,rango1);
      
      setColor(Color.BLACK);
      setAltoPiePag(0);
      setAltoPieReporte(0);
      // The output type comes from the caller (1 printer, 2 PDF). The PDF branch below writes
      // whatever getStream() holds once init has returned.
      init(wTpoRep);
      if (wTpoRep==2) {

         chooser=new JFileChooser();
         FileNameExtensionFilter filter = new FileNameExtensionFilter("pdf","pdf");
         chooser.addChoosableFileFilter(filter);

         // strFile is set only when the user approves the dialog. Cancelling leaves it null, and
         // the next check then replaces it with a name built from rango1.
         if(chooser.showSaveDialog(Inicio.getContainer())==JFileChooser.APPROVE_OPTION)
            strFile= chooser.getSelectedFile().toString();

         if (strFile == null || strFile.length() <= 0) {
            strFile="CFDIs "+rango1+".pdf";
         }
         if (strFile.length() <= 0) {
            strFile="CFDIs "+rango1;
         }
         // The extension test ignores case, so "Report.PDF" keeps its name while "report" becomes
         // "report.pdf".
         if (!strFile.toLowerCase().endsWith(".pdf"))
            strFile=strFile+".pdf";
         System.out.println("strFile="+strFile);

         // On any write failure strFile is set back to null, and the calling panel then shows no
         // file path.
         try {
            FileOutputStream file1 = new FileOutputStream(strFile);
            bytes = getStream().toByteArray();
            file1.write(bytes);
            file1.close();
         } catch (FileNotFoundException ex) {
            strFile=null;
            Inicio.mensajeAlert("No se puede crear el archivo,\n tal vez esta abierto");
         } catch (IOException ex) {
            strFile=null;
            Inicio.mensajeAlert("No se puede crear el archivo,\n tal vez esta abierto");
         }
      }
   }

    @Override
   public void detalle() {
      setFontSize(8);
      setFontName("LUCIDA CONSOLE");
      
      // The dates are inserted in their string form, both ends are inclusive, and type 2 documents
      // are left out.
      filtro = "facFecha>='"+wFecIni+"' AND facFecha<='"+wFecFin+"' AND facTpoDocto <> 2" ;
      new LecturaSecuencial(facmes,filtro) {
         public  void   subLectura() {
            ArmaPanelComponent.setMensaje("Procesando:"+facmes.facLLames);
            // Status 1 means cancelled. The type "0" or other split picks wCanc[0] or wCanc[1],
            // and the amounts are zeroed so the row prints zeros and no total changes.
            if (facmes.facSt.igual(1)) {
               if (facmes.facTpoDocto.getDato().equals("0"))
                  wCanc[0].setDato(wCanc[0].add(1));
               else
                  wCanc[1].setDato(wCanc[1].add(1));
               facmes.facImpBto.setDato(0);
               facmes.facImpIva.setDato(0);
               total[0].setDato(0);
               stat= "Canc";
               
               faccan.fcanLLa.setDato(facmes.facLLames);
               // The acknowledgement is looked up by facLLames. When it yields null or no bytes,
               // the status becomes "Canc**" and wCanc[2] grows, which later brings up the note
               // under the summary.
               faccan.leeRandom(faccan.fcanAcuse);
               byte [] xmlAc=faccan.fcanAcuse.getBytes();
               if (xmlAc==null || xmlAc.length<=0) {
                  stat= "Canc**";
                  wCanc[2].setDato(wCanc[2].add(1));
               }
            }
            else{
               total[0].setDato(facmes.facImpBto.add(facmes.facImpIva));   
               stat =" ";
               if (facmes.facTpoDocto.getDato().equals("0")) {
                  wCont[0].setDato(wCont[0].add(1));
                  total[1].setDato(total[1].add(total[0]));
                  subt[1].setDato(subt[1].add(facmes.facImpBto));
                  iva[1].setDato(iva[1].add(facmes.facImpIva));
               }
               else {
                  wCont[1].setDato(wCont[1].add(1));
                  total[2].setDato(total[2].add(total[0]));
                  subt[2].setDato(subt[2].add(facmes.facImpBto));
                  iva[2].setDato(iva[2].add(facmes.facImpIva));
               }
            }  
            iva[0].setDato(facmes.facImpIva);
            subt[0].setDato(facmes.facImpBto);

            
            // The receiver's RFC comes from the customer record keyed by the invoice's customer
            // number.
            clientes.cliNum.setDato(facmes.facNumCte);
            clientes.leeRandom(clientes.cliReg);
            wRfc=clientes.cliReg.getDato();
            
            cfd.cfdSer.setDato(facmes.facSerie);
            cfd.cfdFol.setDato(facmes.facNumFac);
            // uuid is cleared for every record, so a document with no stored XML, or with no
            // timbre in it, prints an empty folio fiscal instead of the previous row's value.
            uuid="";
            if (cfd.leeRandom(cfd.cfdXMLv2)) {
               byte [] xml=cfd.cfdXMLv2.getBytes();
               if (xml!=null && xml.length>0) {
                  procesaXML(xml);
               }
            }

            // A date heading is written only when the range spans more than one day, each time the
            // record's date differs from the one last saved in wGdaFec.
            if (!wFecIni.igual(wFecFin) && !wGdaFec.igual(facmes.facFecha)) {
               if (wGdaFec.toString().length()>0)
                  avanceDeLinea(1);

               setColumnasAlineacion(0);
               setColumnasPosicion(0);
               // rango is reset to "el " and passed with the record's date to Fref643b, then
               // printed in lower case.
               rango.setDato("el ");
               fref643b=new Fref643b(facmes.facFecha,facmes.facFecha,rango);
               write("Emitidas "+rango.toString().toLowerCase());
               wGdaFec.setDato(facmes.facFecha);
            }

            setColumnasAlineacion(0,0,0,0,0,0,0);
            setColumnasPosicion(0,1.5,4,10,12,14,16.9);
            write(facmes.facLLames,wRfc,uuid,subt[0],iva[0],total[0],stat);

         }          
      };      
      avanceDeLinea(2);
      setColumnasAlineacion(0,0,0,0,0,0,0);
      setColumnasPosicion(5,7,9.9,12,14.4);
      write("Vigentes","Canceladas","Subtotal","I.V.A.","Total");
      
      setColumnasAlineacion(0,0,0,0,0,0,0);
      setColumnasPosicion(0.5,5,7,9,11,13);
      write("Documentos CFDI:",wCont[0],wCanc[0],subt[1],iva[1],total[1]);
      // The credit-note row appears only when at least one non-cancelled document of another type
      // was counted; cancelled ones alone do not bring it up.
      if (wCont[1].mayorQue(0)) 
         write(" Notas de crédito:",wCont[1],wCanc[1],subt[2],iva[2],total[2]);
      // The note about the double asterisk is printed only when some cancelled document lacked an
      // acknowledgement.
      if (wCanc[2].mayorQue(0)) {
         write("Canceladas sin acuse SAT:",wCanc[2]);
         avanceDeLinea(2);
         setColumnasAlineacion(0);
         setColumnasPosicion(0.5);
         write("NOTA:Los documentos cancelados que tienen dos asterisco en la");
         setColumnasPosicion(1.4);
         write("columna de status no cuentan con acuse del S.A.T.");
      }
   }

   private   Fiscales   fiscal =  new Fiscales();
   private String wStrEmp;
    
    @Override
   public void encabezado(int NumPag) {
      setFontSize(8);
      setColumnasAlineacion(2,1);
      setColumnasPosicion(0,17,19);
      write(wStrEmp,"PAGINA:"+NumPag+"/"+"NUMERO_DE_HOJAS_NUMERO_DE_HOJAS");
      write("DOCUMENTOS EMITIDOS "+rango1);
      avanceDeLinea(1);
      dibujaLinea(0,getAnchoImpresion()-0.9);
      avanceDeLinea(1);
      setColumnasAlineacion(0,0,0,0,0,0,0);
      setColumnasPosicion(0,1.5,4,11,13,15.4,17);
      write("Folio","Receptor","Folio fiscal","Subtotal  ","I.V.A.","Total","Stat.");
      dibujaLinea(0,getAnchoImpresion()-0.9);
      avanceDeLinea(1);
   }

    @Override
   public void piePagina(int NumPag, boolean Ultima) {
   }

    @Override
   public void pieReporte() {
   }

   private DocumentBuilderFactory factory;
   private Document documento;
   private DocumentBuilder builder;
   
   /**
    * Takes the parsed document's first child, then its direct child named cfdi:Complemento, then
    * that node's direct child tfd:TimbreFiscalDigital, and copies its UUID attribute into uuid.
    * Names are matched as written, prefix included, and each loop stops early by setting its index
    * to the length. If any step finds nothing, uuid keeps the value the caller set.
    */
   public void procesaXML(byte [] xml) {
      factory = DocumentBuilderFactory.newInstance();
      NodeList tmpNodos = null;
      Node comprobante = null;
      Node complemento = null;
      Node timbre = null;
      try {
         // With this feature the parser rejects any document containing a DOCTYPE declaration. The
         // resulting exception is logged below and uuid is left unchanged.
         factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
         builder = factory.newDocumentBuilder();
         documento = builder.parse(new ByteArrayInputStream(xml));
         // The document's first child is taken as the comprobante. If something other than the
         // root element comes first, such as a comment, no complemento is found.
         comprobante = documento.getFirstChild();
         if (comprobante != null) {
            tmpNodos = comprobante.getChildNodes();
            for (int k = 0; k < tmpNodos.getLength(); k++) {  //Buscamos el nodo complemento
               if (tmpNodos.item(k).getNodeName().equals("cfdi:Complemento")) {
                  complemento = tmpNodos.item(k);
                  k = tmpNodos.getLength();
               }
            }
            if (complemento != null) {
               tmpNodos = complemento.getChildNodes();
               for (int k = 0; k < tmpNodos.getLength(); k++) {  //Buscamos el nodo timbre
                  if (tmpNodos.item(k).getNodeName().equals("tfd:TimbreFiscalDigital")) {
                     timbre = tmpNodos.item(k);
                     k = tmpNodos.getLength();
                  }
               }
            }
            if (timbre != null) {
               NamedNodeMap node0 = timbre.getAttributes();
               for (int n = 0; n < node0.getLength(); n++) {
                  if (node0.item(n).getNodeName().equals("UUID")) {
                     uuid = node0.item(n).getNodeValue();
                     n = node0.getLength();
                  }
               }
            }
         }
      } catch (Exception ex) {
         // Any parse or lookup error is only logged, so detalle goes on and prints the row with
         // the uuid it cleared before the call.
         Logger.getLogger(Fref645a.class.getName()).log(Level.SEVERE, null, ex);
      }

   }
   
}
