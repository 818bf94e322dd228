/*
 * Holds one INE entity: a required ClaveEntidad, an optional Ambito, and the accounting ids that
 * belong to it.
 */
package com.dradero.cfdi.ine;

import com.dradero.cfdi.AbstractTxt;
import com.dradero.cfdi.CampoXML;

import java.util.ArrayList;

//Entidad, del complemento ine

public class EntidadTxt extends AbstractTxt{
  public EntidadTxt(){
    poneNombres();
  }
  //Campos
  public CampoXML ClaveEntidad = new CampoXML(true);
  public CampoXML Ambito =new CampoXML(false);
  
  //Arrays auxiliares
  public ArrayList<ContabilidadTxt> contabilidads = new ArrayList<>();
  
  
}
