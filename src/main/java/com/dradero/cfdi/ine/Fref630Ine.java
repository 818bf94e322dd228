/*
 * Writes the INE complement read by LeeXMLIne onto an Imprime page. It prints a version line, then
 * a line with process, committee and accounting id. Then, for each entity, it prints a line with
 * its key and scope, followed by a text box listing that entity's accounting ids.
 */
package com.dradero.cfdi.ine;

import com.dradero.imprime.Imprime;

//Despliega el Complemento INE en el pdf.

public class Fref630Ine {
  
  public Fref630Ine(Imprime formato, LeeXMLIne leeXMLIne){
    formato.setColumnasPosicion(.5);
    formato.setColumnasAlineacion(0);
    INETxt ineTxt;
    ineTxt = leeXMLIne.ine;
    formato.avanceDeLinea(2);
    String buff;
    buff = "COMPLEMENTO INE. "+ "Versi\u00f3n: "+ineTxt.Version;
    formato.write(buff);
    formato.avanceDeLinea(1);    
    buff = "Proceso: " +ineTxt.TipoProceso;
    buff += "    " +"Comit\u00e9: "+ineTxt.TipoComite;
    buff += "   " +"Id Contabilidad: "+ineTxt.IdContabilidad;
    formato.setColumnasPosicion(1.0);
    formato.write(buff);
    for ( EntidadTxt enti : ineTxt.entidads){
      buff = "Entidad: " + enti.ClaveEntidad.toString();
      buff += "    Ambito: "+enti.Ambito.toString();
      formato.write(buff);
      int contador = 1;
      int renglones = 1;
      String datConta = "";
      for ( ContabilidadTxt conta : enti.contabilidads){       
        // Wraps the id list: contador starts at 1, so the first row takes 11 ids, and after a
        // reset to 0 each later row takes 12. With 30 ids the rows hold 11, 12 and 7, and
        // renglones ends at 3, the height passed to the box.
        if (contador > 11){        
          datConta += "\n";
          datConta += "                  ";
          contador = 0;
          renglones++;
        }
        datConta += conta.IdContabilidad.toString() + " " ;
        contador++;
      }
      formato.writeCuadroTexto("Ids Contabilidad: " + datConta, renglones, 17.0);
    }
    
  }
  
}
