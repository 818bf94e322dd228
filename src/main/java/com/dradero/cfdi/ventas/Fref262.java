package com.dradero.cfdi.ventas;

import com.dradero.cfdi.fd.Monedas;
import com.dradero.util.ABCPanel;

/**
 * Ventana de operaciones para la tabla Monedas.
 */
public class Fref262 extends ABCPanel {

  /**
   * Constructor que otorga nombre e inicializa el objeto Monedas 
   * al cual se le asigna como tabla.
   */
  public Fref262() {
    // Nombre del objeto.
    setName("Catálogo de monedas");
    // Instanciamos un objeto Monedas.
    Monedas moneda = new Monedas();
    // Otorgamos la tabla al objeto.
    this.setTabla(moneda);
    // Realiza un avance en la linea.
    avanceDeLinea(1);
    // Otorga espacios en las lineas.
    tabulacion(1,9);
    // Se agregan campos a los que se les asignan sus 
    // correspondientes áreas en la ventana.
    agregaEnc("Id", moneda.monLla);
    // Fields are placed in the window in the order they are added. Id goes in the header through
    // agregaEnc.
    agregar("Descripción", moneda.monNom);
    agregar("Clave SAT", moneda.monSAT);
  }

}
