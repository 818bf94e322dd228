package com.dradero.cfdi.ine.fd;

import com.dradero.campos.Area;
import com.dradero.campos.Entero;
import com.dradero.campos.Enumerado;
import com.dradero.campos.TextoMay;
import com.dradero.util.XTabla;

/**
 * Clase IneFac1. Clase de la tabla de entidades INE del comprobante
 *
 */
public class IneFac1 extends XTabla
{

  /** xtabla.campo.descripcion: Id del comprobante */
  public TextoMay ine1Serie = new TextoMay(1);
  /**
   * Serie and folio link each row to its IneFac header.
   */
  public Entero ine1Folio = new Entero("000000");
  /**
   * Line counter within one comprobante. Fref626v40 sets it to the current maximum plus one.
   */
  public Entero ine1Con= new Entero("00");
  public Entero ine1Ent =new Entero("00");
  /**
   * Set from RegINE1.ambito when the comprobante is saved.
   */
  public Enumerado ine1Ambito =new Enumerado(new String[] {"0)Local", "1) Federal"});
  public Area ine1Conta1 = new Area(4,20,50);


  /**
   * xtabla.campo.metodo: Constructor sin parametros
   */
  public IneFac1() {
    /**
     * xtabla.campo.key: Estipula numero de indices en la tabla
     */
    init(3);
  }

}
