/*
 * Collects the parameters for an article listing: a first and last article key and a with-prices
 * or without-prices choice. It then passes them to Fref203a and calls its init. Each key is
 * checked against Articu, which fills in the name or a not-found marker.
 */
package com.lordavex;

import com.dradero.campos.Enumerado;
import com.dradero.campos.Numero;
import com.dradero.util.ArmaPanel;
import com.dradero.util.Validacion;
import com.lordavex.fd.Articu;

public class Fref203 extends ArmaPanel {
  private Articu articu=new Articu();
  private Articu articu2=new Articu();
  private Fref203a fref203a;
  private Numero wLis1=new Numero("000");

  private Enumerado listas=new Enumerado(new String[]{ // <=== Seleccion de los precios
    "0) Sin precios",
    "1) Con precios"
  });
  
  public Fref203() {
    setName("Listado de artículos");
    setTipoDePrograma(1);
    setValidarDatos(true);
    articu.artNom.setEnabled(false);
    articu2.artNom.setEnabled(false);
    tabulacion(1,8);
    avanceDeLinea(1); agregar("Articulo inicial",articu.artLla,articu.artNom);
    agregar("Articulo final",articu2.artLla,articu2.artNom);
    avanceDeLinea(1); agregar("Lista de precio",listas);
    
    articu.artLla.addValidacion(new Validacion() {
      @Override
      public boolean valida() {
        // A key of 0 is rejected without a lookup.
        if(articu.artLla.igual(0)) {
          return false;
        } else {
          articu.artLla.setDato(articu.artLla);
          // A successful lookup loads artNom, which shows the article name next to the disabled
          // key label.
          if(!articu.leeRandom(articu.artNom)) {
            articu.artNom.setDato("*** No existe registro");
            return false;
          } else {
            return true;
          }
        }
      }
    });
    
    articu2.artLla.addValidacion(new Validacion() {
      @Override
      public boolean valida() {
        // The same rule applies to the last key: 0 is rejected, and otherwise the key must exist.
        if(articu2.artLla.igual(0)) {
          return false;
        } else {
          articu2.artLla.setDato(articu2.artLla);
          if(!articu2.leeRandom(articu2.artNom)) {
            articu2.artNom.setDato("*** No existe registro");
            return false;
          } else {
            return true;
          }
        }
      }
    });
  }

  @Override
  public void ejecutaPrograma() {
    // The chosen option is copied into a Numero so it can be passed together with the two keys.
    wLis1.setDato(listas);
    fref203a=new Fref203a(articu.artLla,articu2.artLla,wLis1);
    fref203a.init(4);
  }

}
