package com.dradero.cfdi.ine;

//Registro para los datos de las entidades

public class RegINE1 {
  public String entNum;
  /**
   * Empty means no entity is created for this row.
   */
  public String entNom;
  /**
   * Must contain ")"; INEComplemento keeps the trimmed text after it.
   */
  public String ambito;
  /**
   * Ids separated by "\n". Empty means no ids.
   */
  public String conta1;
  
}
