package com.dradero.cfdi.ventas;

import com.dradero.cfdi.ventas.fd.CatUnid;
import com.dradero.util.ABCPanel;

/**
 * Catálogo de unidades de venta; la clave SAT es la ClaveUnidad que lleva el CFDI.
 */
public class Fref128 extends ABCPanel {

  public Fref128() {
    setName("Catálogo de unidad de venta");
    CatUnid catUnid = new CatUnid();
    setTabla(catUnid);
    avanceDeLinea(1);
    tabulacion(1,9);
    agregaEnc("Id", catUnid.catUUni);
    agregar("Descripción", catUnid.catUDes);
    agregar("Clave SAT", catUnid.catUSAT);
  }

}
