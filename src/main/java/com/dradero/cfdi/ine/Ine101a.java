package com.dradero.cfdi.ine;

import com.dradero.campos.AbstractCampo;
import com.dradero.campos.Area;
import com.dradero.campos.Entero;
import com.dradero.campos.Enumerado;
import com.dradero.cfdi.ine.fd.Entidades;
import com.dradero.util.ArmaPanel;
import com.dradero.util.Validacion;

//Clase auxiliar que define el panel de Ine101, para la captura de la entidad,
//ambito e ids de contabilidad

public class Ine101a extends ArmaPanel{
  
  //Variables globales y campos con los que se copian temporalmente los datos que nos interesan del tableInsert
  private Entidades entidades = new Entidades();
  public Entero ineEnt = new Entero("00");
  public Enumerado ambito = new Enumerado(new String[] {
      "0) Local", "1) Federal"});
  public Area idsConta = new Area(4,20,100);
  
  /**
   * wProceso and wComite must be set before the panel is shown; the validations call equals on
   * them.
   */
  String wEntidad;
  String wAmbito;
  String wContaIds;
  String wProceso;
  String wComite;  
  boolean isModificado;
  
  public Ine101a(){
    setName("Captura de entidades");
    setTipoDePrograma(1);
    setValidarDatos(true);
    // Links the entity number to entidades.entNom, shown beside it.
    ineEnt.ligarCampos(new AbstractCampo[]{entidades.entNom});
    agregar("Entidad", ineEnt,entidades.entNom);
    agregar("\u00c1mbito", ambito);
    agregar("IDs de contabilidad del \u00e1mbito, ingrese uno por rengl\u00f3n");
    avanceDeLinea(1);
    tabulacion(5);
    agregar(idsConta);
    
    ineEnt.addValidacion(new Validacion() {
      public boolean valida(){
        // Committee "1" or "2" disables the scope choice.
        if(wComite.equals("1") || wComite.equals("2")) {
          ambito.setEnabled(false);
        } else {
          ambito.setEnabled(true);
        }
        return true;
      }
    });
    
    Validacion validacion;
    
    validacion = new Validacion() {
      public boolean valida() {
        // For process "1" or "2", entity numbers 9 to 13 and 23 may not have scope 0 (Local).
        if( (wProceso.equals("1") || wProceso.equals("2")) && (ambito.getInt() == 0) && (ineEnt.getInt() == 9 || ineEnt.getInt() == 10 || ineEnt.getInt() == 11 || ineEnt.getInt() == 12 || ineEnt.getInt() == 13 || ineEnt.getInt() == 23)) {
          setMensaje("La clave entidad CR y NAC no pueden ser locales");
          return false;
        }
        return true;
      };
    };
    
    // Registered on both fields so that changing either one rechecks the pair.
    ineEnt.addValidacion(validacion);
    ambito.addValidacion(validacion);
    
    setPregunta();
    setValidarDatos(true);
  }

  @Override
  public void inicializa(){
    ineEnt.setDato(wEntidad);
    ambito.setDato(wAmbito);
    idsConta.setDato(wContaIds);
    // Reset on each display, so a cancelled dialog reports no change.
    isModificado = false;
  }
   
  @Override
  public void ejecutaPrograma(){
    wEntidad = ineEnt.getDato();
    wAmbito = ambito.getDato();
    String cadena = "";
    // Each non-blank line passes through an Entero with mask "000000". The result ends every id with "\n",
    // including the last.
    String divide[] = idsConta.getDato().split("\\n");
    for (String ids: divide){
      if (ids.trim().isEmpty()) continue;
      Entero num = new Entero("000000");
      num.setDato(ids);
      cadena += num.getDato()+"\n";
    }    
    wContaIds = cadena;
    isModificado = true;
  }
  
}
