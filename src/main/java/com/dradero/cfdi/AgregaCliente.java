/*
 * Registers a taxpayer id with a remote SOAP registration service and reports the outcome as a
 * numeric code. agrega picks the production or test service by a constant and builds the client.
 * It then asks whether the id is already listed and requests a new account only if it is not.
 * getMessage returns the text that call left behind. Codes: 0 created, 1 already registered, 3
 * service port unavailable, 4 unexpected reply, 6 connection failure.
 */
package com.dradero.cfdi;

import com.dradero.cfdi.registro.Application;
import com.dradero.cfdi.registro.RegistrationListResult;
import com.dradero.cfdi.registro.RegistrationResult;
import com.dradero.cfdi.registro.RegistrationSOAP;
import com.dradero.cfdi.registro.ResellerUser;

import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AgregaCliente
{
   /**
    * Not assigned on the code-3 path, so after that return getMessage gives whatever an earlier
    * call left, or null on a new instance.
    */
   private String strMensaje;

//------------------------------------------------------------------------------
   public int agrega(String rfc, String coupon, String added)
   {
      
      String clave;
      String strURL;
      if (ConstantCFDI.EN_PRODUCCION)
      {
         clave = "PASSWORD_PRODUCCION";
         strURL = "https://facturacion.finkok.com/servicios/soap/registration.wsdl";
      }
      else
      {
         strURL = "https://demo-facturacion.finkok.com/servicios/soap/registration.wsdl";
         clave = "PASSWORD_PRUEBAS";
      }
      RegistrationSOAP registro;
      try
      {
         registro = new RegistrationSOAP(new URL(strURL));
      }
      catch (Exception e)
      {
         strMensaje = "Error al conectar a internet";
         return 6;
      }
      Application application;
      try
      {
         application = registro.getApplication();
      }
      catch (Exception e)
      {
         Logger.getLogger(AgregaCliente.class.getName()).log(Level.SEVERE, null, e);
         return 3;
      }
      //vemos si ya esta, por lista
      RegistrationListResult acuseLista;
      try
      {
         acuseLista = application.get("usuario@ejemplo.example", clave, rfc);
      }
      catch (Exception e)
      {
         strMensaje = "Error en conexión de internet.";
         return 6;
      }
      //vemos si ya existe
      String mensaje1;
      if ((acuseLista.getMessage())!=null)
         mensaje1 = acuseLista.getMessage().getValue();
      else
         mensaje1 = ""; 
      System.out.println("mensaje1"+mensaje1);
      boolean existe = false;
      // The id counts as registered when any listed user's taxpayer id matches it exactly. A match
      // returns 1 before any add request is sent.
      if (acuseLista.getUsers()!=null)
      {
         List<ResellerUser> list = acuseLista.getUsers().getValue().getResellerUser();
         Iterator<ResellerUser> it = list.iterator();
         while (it.hasNext())
         {
            ResellerUser incidencia = it.next();
            if (rfc.equals(incidencia.getTaxpayerId().getValue()))
            {
               existe = true;
               System.out.println("rfc:"+incidencia.getTaxpayerId().getValue());
            }
         }
      }
      if (existe) return 1;
      RegistrationResult acuse;
      try
      {
         acuse 
            = application.add(
                  "usuario@ejemplo.example",clave,rfc,"",coupon,added, null,null,"");
      }
      catch (Exception e)
      {
         strMensaje = "Error en conexión de internet.";
         return 6;
      }

      try
      {
         if ((acuse.getMessage())!=null)
         {
            strMensaje = acuse.getMessage().getValue();
            System.out.println(strMensaje);
         }
         // Success is judged by the exact reply text: "Account Created successfully" gives 0 and
         // "Account Already exists" gives 1. Any other text, a reply without success, or an
         // exception while reading the reply falls through to code 4.
         if  (acuse.getSuccess().getValue())
         {
            if (strMensaje.equals("Account Created successfully"))
            {
               return 0;
            }
            else
            {
               if (strMensaje.equals("Account Already exists"))
                  return 1;
            }
         }
      }
      catch (Exception e)
      {
         Logger.getLogger(AgregaCliente.class.getName()).log(Level.SEVERE, null, e);
      }
      strMensaje = "Error desconocido";
      return 4;
   }

   public String getMessage()
   {
      return strMensaje;
   }
   
}
