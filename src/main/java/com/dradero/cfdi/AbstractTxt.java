/*
 * Gives each public CampoXML field of the runtime class, inherited public ones included, its own
 * field name.
 */
package com.dradero.cfdi;

import java.lang.reflect.Field;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AbstractTxt
{

   public void poneNombres()
   {
      Field[] campos = getClass().getFields();
      for (Field field : campos)
      {
         try
         {
            // A null field fails this test and is skipped; access errors are logged and the loop
            // goes on.
            if (field.get(this) instanceof CampoXML)
            {
               CampoXML tmp = (CampoXML)field.get (this);
               tmp.setName (field.getName ());
            }
         }
         catch (IllegalArgumentException | IllegalAccessException ex)
         {
            Logger.getLogger(AbstractTxt.class.getName()).log(Level.SEVERE, null, ex);
         }
      }
   }

}
