package com.dradero.cfdi.ventas;

import com.dradero.cfdi.ventas.fd.Impuestos;
import com.dradero.util.ABCPanel;

/**
 * Catálogo de impuestos locales y retenciones que Fref610v40 aplica a la factura. La tasa es un
 * porcentaje; el importe fijo sólo se usa con el cálculo "2) Retener cantidad fija".
 */
public class Fref134 extends ABCPanel {

  public Fref134() {
    setName("Catálogo de impuestos y retenciones");
    Impuestos impuestos = new Impuestos();
    setTabla(impuestos);
    avanceDeLinea(1);
    tabulacion(1,9);
    agregaEnc("Id", impuestos.impuNum);
    agregar("Descripción", impuestos.impuNom);
    agregar("Tasa %", impuestos.impuTasa);
    agregar("Cálculo", impuestos.impuIvaAnt);
    agregar("Importe fijo", impuestos.impuImpor);
  }

}
