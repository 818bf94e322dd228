/*
 * Holds application settings as lazily created static parameter objects. Each getter builds its
 * object on the first call, stores it in its static field and returns that same instance on every
 * later call, so every caller shares one object per setting. The constructors receive the label
 * shown for the setting along with the other arguments listed in each getter.
 */
package com.lordavex;

import com.dradero.campos.Entero;
import com.dradero.configura.ParametroBooleano;
import com.dradero.configura.ParametroEntero;
import com.dradero.configura.ParametroOpcion;
import com.dradero.configura.ParametroString;

public class ConstantLordavex {

  /**
   * These fields stay null until their getter runs, so code should go through the getters rather
   * than read the fields directly.
   */
  private static ParametroOpcion USA_PREDIAL=null;
  private static ParametroBooleano USA_RETENCIONES=null;
  private static ParametroBooleano USA_OBSERVACIONES=null;
  private static ParametroEntero NUM_COPIAS=null;
  private static ParametroBooleano USA_GRANEL=null;
  private static ParametroBooleano USA_IMPUESTOS_LOCALES=null;
  private static ParametroBooleano USA_SEPARADOR_CONCEPTOS=null;
  private static ParametroBooleano USA_FACTURA_EN_INGLES=null;
  private static ParametroBooleano USA_TITULOS_EN_CONCEPTOS=null;
  private static ParametroBooleano USA_INE=null;
  private static ParametroBooleano ENVIAR_CORREOS=null;
  private static ParametroString NAME_FOR_COTIZACION=null;

  /**
   * The stored object is a ParametroOpcion but is returned as a ParametroBooleano, so callers get
   * only the boolean view. Unlike the other getters, its constructor takes a label and a string
   * instead of a leading integer.
   */
  public static ParametroBooleano getUSA_PREDIAL() {
    if(USA_PREDIAL==null) {
      USA_PREDIAL=new ParametroOpcion("Emitir facturas de arrendamiento","Fref611eV40");
    }
    return USA_PREDIAL;
  }

  /**
   * All ParametroBooleano getters follow the same pattern: a distinct leading integer, a label,
   * and false for both trailing booleans.
   */
  public static ParametroBooleano getUSA_RETENCIONES() {
    if(USA_RETENCIONES==null) {
      USA_RETENCIONES=new ParametroBooleano(3,"Usar retenciones",false,false);
    }
    return USA_RETENCIONES;
  }

  public static ParametroBooleano getUSA_OBSERVACIONES() {
    if(USA_OBSERVACIONES==null) {
      USA_OBSERVACIONES=new ParametroBooleano(4,"Usar observaciones",false,false);
    }
    return USA_OBSERVACIONES;
  }

  /**
   * This is the only getter that first builds a separate field object, an Entero with format "00",
   * and hands it to the parameter together with 2 and false.
   */
  public static ParametroEntero getNUM_COPIAS() {
    if(NUM_COPIAS==null) {
      // A new Entero is created only on the first call. Later calls reuse the parameter that
      // already holds it.
      Entero entero=new Entero("00");
      NUM_COPIAS=new ParametroEntero(6,"Número de impresiones",entero,2,false);
    }
    return NUM_COPIAS;
  }

  public static ParametroBooleano getUSA_GRANEL() {
    if(USA_GRANEL==null) {
      USA_GRANEL=new ParametroBooleano(25,"Usar decimales en cantidad a facturar",false,false);
    }
    return USA_GRANEL;
  }

  public static ParametroBooleano getUSA_IMPUESTOS_LOCALES() {
    if(USA_IMPUESTOS_LOCALES==null) {
      USA_IMPUESTOS_LOCALES=new ParametroBooleano(39,"Usar impuestos locales",false,false);
    }
    return USA_IMPUESTOS_LOCALES;
  }

  public static ParametroBooleano getUSA_SEPARADOR_CONCEPTOS() {
    if(USA_SEPARADOR_CONCEPTOS==null) {
      USA_SEPARADOR_CONCEPTOS=new ParametroBooleano(40,"Separar conceptos en impresión",false,false);
    }
    return USA_SEPARADOR_CONCEPTOS;
  }

  public static ParametroBooleano getUSA_FACTURA_EN_INGLES() {
    if(USA_FACTURA_EN_INGLES==null) {
      USA_FACTURA_EN_INGLES=new ParametroBooleano(41,"Imprimir facturas en ingles",false,false);
    }
    return USA_FACTURA_EN_INGLES;
  }

  public static ParametroBooleano getUSA_TITULOS_EN_CONCEPTOS() {
    if(USA_TITULOS_EN_CONCEPTOS==null) {
      USA_TITULOS_EN_CONCEPTOS=new ParametroBooleano(42,"Imprimir títulos en conceptos",false,false);
    }
    return USA_TITULOS_EN_CONCEPTOS;
  }

  public static ParametroBooleano getUSA_INE() {
    if(USA_INE==null) {
      USA_INE=new ParametroBooleano(43,"Usar complemento INE",false,false);
    }
    return USA_INE;
  }

  public static ParametroBooleano getENVIAR_CORREOS() {
    if(ENVIAR_CORREOS==null) {
      ENVIAR_CORREOS=new ParametroBooleano(44,"Enviar CFDIs por correo",false,false);
    }
    return ENVIAR_CORREOS;
  }

  /**
   * Unlike the others, this setting is text, built from a leading integer, a label, an initial
   * string and false.
   */
  public static ParametroString getNAME_FOR_COTIZACION() {
    if(NAME_FOR_COTIZACION==null) {
      NAME_FOR_COTIZACION=new ParametroString(50,"Nombre de la persona que procesa la cotización","",false);
    }
    return NAME_FOR_COTIZACION;
  }

}
