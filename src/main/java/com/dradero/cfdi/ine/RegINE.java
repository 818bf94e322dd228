package com.dradero.cfdi.ine;

import java.util.ArrayList;

//Registro para los datos en general iniciales y las entidades

public class RegINE {
  //Campos generales
  public String proceso;
  /**
   * "0", "1" or "2", compared as text by INEComplemento.
   */
  public String comite;
  /**
   * Used only when proceso is neither "1" nor "2".
   */
  public String conta;
  
  public ArrayList<RegINE1> regINE1 = new ArrayList<>();
  
}
