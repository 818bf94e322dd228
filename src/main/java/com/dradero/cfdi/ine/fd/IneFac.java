package com.dradero.cfdi.ine.fd;

import com.dradero.campos.Entero;
import com.dradero.campos.Enumerado;
import com.dradero.campos.Redefines;
import com.dradero.campos.Texto;
import com.dradero.campos.TextoMay;
import com.dradero.util.XTabla;

/**
 * Clase IneFac. Clase de la tabla de datos INE del comprobante
 *
 */
public class IneFac extends XTabla
{

  /** xtabla.campo.descripcion: Id del comprobante */
  public TextoMay ineSerie = new TextoMay(1);
  /**
   * Six-digit folio; with ineSerie it identifies the comprobante.
   */
  public Entero ineFolio = new Entero("000000");
  /**
   * ineLlave is built from ineSerie and ineFolio, so set both before reading or inserting.
   */
  public Redefines ineLlave = new Redefines(ineSerie, ineFolio);
  /** xtabla.campo.descripcion: Proceso */
  public Enumerado ineProc = new Enumerado(new String[] {
      "0) Ordinario",
      "1) Precampaña",
      "2) Campaña "
  });
  /** xtabla.campo.descripcion: Comite  */
  public Enumerado ineComit = new Enumerado(new String[] {
      "0) Ejecutivo nacional",
      "1) Ejecutivo estatal",
      "2) Directivo estatal"
 });
  /** xtabla.campo.descripcion: Contabilidad */
  public Texto ineConta = new Texto(6);


  /** 
   * xtabla.campo.metodo: Constructor sin parametros
   */
  public IneFac() {
    /**
     * xtabla.campo.key: Estipula numero de indices en la tabla
     */
    init(2);
  }
}
