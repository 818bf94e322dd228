/*
 * Defines a three-field-key table record with series, folio and a counter, plus quantity, value
 * and weight. The key fields are public; the others are private.
 */
package com.dradero.cfdi.cartaporte;

import com.dradero.campos.Entero;
import com.dradero.campos.Moneda;
import com.dradero.campos.Numero;
import com.dradero.campos.TextoMay;
import com.dradero.util.XTabla;

public class Porte1 extends XTabla {
  public TextoMay por1Ser = new TextoMay(1);
  /**
   * The patterns set the display format: folio and counter use six zero digits, and the decimals
   * use thousands grouping.
   */
  public Entero por1Fol = new Entero("000000");
  public Entero por1Con = new Entero("000000");
  private Numero por1Cant = new Numero("###,##0.00");
  private Moneda por1Val = new Moneda();
  private Numero por1Peso = new Numero("##,##0.00");

  public Porte1() {
    init(3);

  }

}
