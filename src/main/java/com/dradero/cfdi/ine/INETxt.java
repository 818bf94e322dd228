package com.dradero.cfdi.ine;

import com.dradero.cfdi.AbstractTxt;
import com.dradero.cfdi.CampoXML;

import java.util.ArrayList;

//Es el complemento principal. Tiene campos, y esta formado de una parte fija,
//a la que pueden añadirse 1 ó mas entidades


public class INETxt extends AbstractTxt {
  
  /**
   * Field initializers run first, so poneNombres sees every CampoXML already created.
   */
  public INETxt(){    
    poneNombres();
  }
  //Campos
  public CampoXML Version = new CampoXML(true);
  public CampoXML TipoProceso = new CampoXML(true);
  /**
   * TipoComite and IdContabilidad stay empty for process "1" or "2".
   */
  public CampoXML TipoComite = new CampoXML(false);
  public CampoXML IdContabilidad = new CampoXML(false);
  
  //Array de entidad
  public ArrayList<EntidadTxt> entidads = new ArrayList<>();
      
    
}
