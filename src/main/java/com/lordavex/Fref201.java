/*
 * Maintenance screen for Articu records. The sale unit and the SAT code each look up a description
 * shown beside them, and the user cannot edit those descriptions. An unknown unit blocks the
 * field, while an unknown SAT code is accepted with a marker. The leeRandom override copies the
 * price on edits and sets starting values for new records.
 */
package com.lordavex;

import com.dradero.campos.AbstractCampo;
import com.dradero.campos.Numero;
import com.dradero.cfdi.ventas.fd.CatUnid;
import com.dradero.cfdi.ventas.fd.Codigos;
import com.dradero.util.ABCPanel;
import com.dradero.util.BotonABC;
import com.dradero.util.PanelIni;
import com.dradero.util.Validacion;
import com.lordavex.fd.Articu;

public class Fref201 extends ABCPanel {

  private Articu articu;
  private CatUnid catUnid=new CatUnid();
  private Codigos codigo=new Codigos();
  private Numero wGdaPre=new Numero("#,###,##0.00"); // Precio de venta del articulo
  
  public Fref201() {
    articu=new Articu();
    setTabla(articu);
    setName("Catálogo de artículos");
    articu.artUnidad.ligarCampos(new AbstractCampo[]{catUnid.catUDes});
    articu.artCodSat.ligarCampos(new AbstractCampo[]{codigo.codNom});
    // Disabling the descriptions leaves the linked lookups and validations below as the only way
    // they change.
    catUnid.catUDes.setEnabled(false);
    codigo.codNom.setEnabled(false);
    
    avanceDeLinea(1);tabulacion(1,12);
    agregaEnc("Clave",articu.artLla);
    agregaEnc("Descripción", articu.artNom);
    agregar("Unidad de venta", articu.artUnidad, catUnid.catUDes, new BotonABC(articu.artUnidad,"Fref128"));
    avanceDeLinea(1);
    agregar("","Precio");
    agregar("Precio I.V.A. incluido",articu.artPre);
    agregar("% de I.V.A.", articu.artIndIva);
    agregar("Clave SAT",articu.artCodSat);
    agregar("",codigo.codNom);
    avanceDeLinea(1);

    articu.artUnidad.addValidacion(new Validacion() {
      @Override
      public boolean valida() {
        catUnid.catUUni.setDato(articu.artUnidad);
        // The unit must exist in CatUnid. Returning false keeps the field invalid and shows the
        // marker in its description.
        if(!catUnid.leeRandom(catUnid.catUDes)) {
          catUnid.catUDes.setDato(" ** Sin registro **");
          return false;
        } else {
          return true;
        }
      }
    });
      articu.artCodSat.addValidacion(new Validacion() {
        @Override
        public boolean valida() {
          codigo.codNum.setDato(articu.artCodSat);
          // Both branches return true, so the SAT code never blocks saving. Only the description
          // shows whether it was found.
          if(!codigo.leeRandom()) {
            codigo.codNom.setDato(" ** Sin registro **");
            // Se permite sin clave SAT
            return true;
          } else {
            return true;
          }
        }
      });
  }
  
  @Override
  public boolean leeRandom() {
    if(super.leeRandom()) {
      // On edits, the stored price is kept in wGdaPre after the record loads.
      if(getTpoOpcion()==PanelIni.TpoOpcion.CAMBIOS) {
        wGdaPre.setDato(articu.artPre);
      }
      return true;
    }
    // Nuevo
    if(getTpoOpcion()==PanelIni.TpoOpcion.ALTAS) {
      wGdaPre.setDato(0);
      articu.artUnidad.setDato(1); // Unidad
      articu.artIndIva.setDato(1); // Porcentaje de IVA
    }
    return false;
  }

}
