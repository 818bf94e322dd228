package com.dradero.cfdi;

import com.dradero.cfdi.cancela.Application;
import com.dradero.cfdi.cancela.CancelSOAP;
import com.dradero.cfdi.cancela.CancelaCFDResult;
import com.dradero.cfdi.fd.Cfd;
import com.dradero.cfdi.fd.Faccan;
import com.dradero.util.Inicio;
import com.dradero.util.TablaCaptura;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Sends each cancellation listed by Cancel01 to the provider's cancellation service, all inside
 * the constructor, and stores the answer in its faccan record: status code, acuse and sending
 * time.
 */
public class Cancel01a
{

   private Faccan faccan = new Faccan();
   private Cfd cfd = new Cfd();
   private String uuid;
   private String rfc;

   public Cancel01a(TablaCaptura tablaDetalle)
   {
      String clave;
      String strURL;
      // The endpoint and its credential switch together with ConstantCFDI.EN_PRODUCCION, as in
      // Timbre.
      if (ConstantCFDI.EN_PRODUCCION)
      {
         clave = "PRODUCTION_PASSWORD";
         strURL = "https://facturacion.finkok.com/servicios/soap/cancel.wsdl";
      }
      else
      {
         clave = "DEMO_PASSWORD";
         strURL = "https://demo-facturacion.finkok.com/servicios/soap/cancel.wsdl";
      }
      Application application;
      try
      {
         application = new CancelSOAP(new URL(strURL)).getApplication();
      }
      catch (Exception e)
      {
         Inicio.mensajeError("Error al conectar a internet");
         return;
      }
      for (int fila = 0; fila < tablaDetalle.getNumFilasCapturadas(); fila++)
      {
         faccan.fcanLLa.setDato(tablaDetalle.getValueAt(fila, 0));
         if (!faccan.leeRandom())
         {
            continue;
         }
         uuid = "";
         rfc = "";
         cfd.cfdLLa.setDato(faccan.fcanLLa);
         if (cfd.leeRandom(cfd.cfdXMLv2))
         {
            leeXML(cfd.cfdXMLv2.getBytes());
         }
         if (uuid.length() != 36)
         {
            // Without a stamped XML there is nothing to send; 301 is listed as "XML mal formado".
            faccan.fcanCode.setDato(301);
         }
         else
         {
            CancelaCFDResult acuse;
            try
            {
               acuse = application.cancel(uuid, rfc, String.format("%02d", faccan.fcanMot.getInt()),
                       faccan.fcanUUIDRel.getDato(), "user@example.com", clave);
            }
            catch (Exception e)
            {
               // The rows sent so far keep their answers.
               Inicio.mensajeError("Error al conectar a internet");
               return;
            }
            faccan.fcanCode.setDato(acuse.getEstatusUUID().getValue());
            faccan.fcanAcuse.setDato(acuse.getAcuse().getValue().getBytes(StandardCharsets.UTF_8));
         }
         faccan.fcanEnvio.setDato(new Date());
         // fcanUpdate stays 1: Cancel01 closes after sending, and opened again it lists these
         // records with the texts of their new codes.
         faccan.regraba();
      }
   }

   /**
    * Takes the stamp's UUID and the emisor's RFC from the stored XML. Both stay "" when it does
    * not parse or has no TimbreFiscalDigital.
    */
   private void leeXML(byte[] xml)
   {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      try
      {
         // El CFDI no lleva DOCTYPE; se rechaza para evitar entidades externas
         dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
         Document documento = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
         // Not namespace aware, so the names carry their literal prefixes.
         NodeList tfd = documento.getElementsByTagName("tfd:TimbreFiscalDigital");
         NodeList emisor = documento.getElementsByTagName("cfdi:Emisor");
         if (tfd.getLength() > 0 && emisor.getLength() > 0)
         {
            uuid = ((Element) tfd.item(0)).getAttribute("UUID");
            rfc = ((Element) emisor.item(0)).getAttribute("Rfc");
         }
      }
      catch (IOException | ParserConfigurationException | SAXException ex)
      {
      }
   }
}
