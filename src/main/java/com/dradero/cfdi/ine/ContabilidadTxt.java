/*
 * Holds one required IdContabilidad field of the INE complement, calling the inherited poneNombres
 * when built.
 */
package com.dradero.cfdi.ine;

import com.dradero.cfdi.AbstractTxt;
import com.dradero.cfdi.CampoXML;

//Contabilidad, del complemento ine

public class ContabilidadTxt extends AbstractTxt {
  
  public ContabilidadTxt(){    
    poneNombres();
  }
  
  //Campos
  public CampoXML IdContabilidad = new CampoXML(true);

}
