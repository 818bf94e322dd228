/*
 * Builds the INE capture panel, with header fields for process type, committee type and accounting
 * id, and a table of entities with buttons to add, edit or delete rows. Adding or editing opens an
 * Ine101a dialog seeded with the row and the current process and committee. The dialog's result is
 * copied back through the entNum, ambito and idsConta fields the table was built on. Validations
 * on the process and committee enumerations toggle which fields and the table can be edited, and a
 * panel-level validation checks the entity rows against both choices.
 */
package com.dradero.cfdi.ine;

import com.dradero.campos.Area;
import com.dradero.campos.Entero;
import com.dradero.campos.Enumerado;
import com.dradero.util.ArmaPanel;
import com.dradero.util.Boton;
import com.dradero.util.Inicio;
import com.dradero.util.TablaInsert;
import com.dradero.util.Validacion;

import java.util.ArrayList;
import java.util.List;

//Captura los datos generales y, con el panel de Ine101a, las entidades que se agregan a la tabla.

//Complemento INE Nivel 1 v1.1

public abstract class Ine101 extends ArmaPanel{
  
  //Campos de Ine101
  public Enumerado tipoProceso = new Enumerado(new String[] {
      "0) Ordinario", "1) Precampa\u00f1a", "2) Campa\u00f1a "});
  public Enumerado tipoComite = new Enumerado(new String[] {
      "0) Ejecutivo Nacional", "1) Ejecutivo Estatal", "2) Directivo Estatal"});
  public Entero idConta = new Entero("000000");

  //Campos de Ine101a
  public Entero entNum = new Entero("000");
  public Enumerado ambito = new Enumerado(new String[] {
      "0) Local", "1) Federal"});
  public Area idsConta = new Area(4,20,100);
  
  //Objetos definidos
  public TablaInsert tDetalle;
  private Ine101a ine101a;

  public Ine101(){
    setName("Datos INE");  
    setTipoDePrograma(1);
    tabulacion(1,10);
    agregaEnc("Tipo de proceso", tipoProceso);
    agregaEnc("Tipo de comit\u00e9", tipoComite);
    agregaEnc("Id Contabilidad",idConta);
   
    // Column order is entity, scope, ids; the row code reads them back by index 0, 1 and 2.
    tDetalle = new TablaInsert("Entidad",entNum, "Ambito", ambito, "ids Contabilidad",idsConta);
    tDetalle.agregaBoton(new Boton("Agregar rengl\u00f3n","Agregar Rengl\u00f3n ") {
      public void ejecuta() {
        agregarRenglon(true);
      }
    });
  
    tDetalle.agregaBoton(new Boton("Modificar rengl\u00f3n","Modificar Rengl\u00f3n ") {
      public void ejecuta() {
        agregarRenglon(false);
      }
    });

    tDetalle.agregaBoton(new Boton("Eliminar rengl\u00f3n","Elimina rengl\u00f3n") {
      public void ejecuta() {
        if(tDetalle.getSelectedRow()>=0 && tDetalle.getSelectedRow()<tDetalle.getRowCount()) {
          tDetalle.getComponent().eliminarFila();  
        } else {
          Inicio.mensajeError("Seleccione primero una fila");
        }
      }
    });  
    agregar(tDetalle);
    // The table starts disabled; only the process and committee validations below enable it, and
    // none of them disables it again.
    tDetalle.setEnabled(false);
    tabulacion(50,55);

    // The two if blocks combine. For process 0, the committee and idConta end enabled, with
    // idConta cleared. For 1 or 2, the committee is forced to 0 and locked, idConta is cleared and
    // locked, and the table is enabled.
    tipoProceso.addValidacion(new Validacion(){
      public boolean valida(){
        if(tipoProceso.getInt()==0){
          tipoComite.setEnabled(true);
          idConta.setDato("");
          idConta.setEnabled(false);
        } else {
          tipoComite.setDato(0);
          tipoComite.setEnabled(false);          
        }
        if ((tipoProceso.getInt() == 1) || (tipoProceso.getInt() == 2)){
          tipoComite.setDato(0);
          tipoComite.setEnabled(false);
          idConta.setDato("");
          idConta.setEnabled(false);
          tDetalle.setEnabled(true);
        } else {
          tipoComite.setEnabled(true);
          idConta.setEnabled(true);
        }
        return true;
      }
    });
    
    // Committee 0 clears and locks the ids area; committee 1 clears and locks idConta and enables
    // the table; committee 2 leaves idConta editable and enables the table.
    tipoComite.addValidacion(new Validacion(){
      public boolean valida(){
        if(tipoComite.getInt() == 0){        
          idsConta.setDato("");
          idsConta.setEnabled(false);
        } else {
          idsConta.setEnabled(true);
        }
        if(tipoComite.getInt()==1){
          idConta.setDato("");
          idConta.setEnabled(false);
          tDetalle.setEnabled(true);
        } else {
          idConta.setEnabled(true);
        }
        if(tipoComite.getInt()==2){
          idConta.setEnabled(true);
          tDetalle.setEnabled(true);
        }
        return true;
      }
    });
      
    addValidacion(new Validacion() {
      public boolean valida() {
        // An ordinary process with Ejecutivo Nacional must have no entity rows.
        if(tipoProceso.getInt() == 0 && tipoComite.getInt() == 0 && tDetalle.getRowCount() > 0){
          Inicio.mensajeAlert("La opci\u00f3n Ejecutivo Nacional no debe tener entidades");
          return false;
        } 
        // Committee 1 or 2, or process 1 or 2, needs at least one row; otherwise the loop checks
        // the entity column for repeats, so if rows 0 and 2 hold the same entity it fails at row
        // 2.
        if((tipoComite.getInt() == 1 || tipoComite.getInt() == 2 || tipoProceso.getInt() == 1 || tipoProceso.getInt() == 2) && tDetalle.getRowCount() < 1){
          Inicio.mensajeAlert("Ingrese una entidad");
          return false;
        } else {
          List<String> tmpEntId = new ArrayList<>();
          for(int i = 0; i < tDetalle.getRowCount(); i++){
            String entId = tDetalle.getValueAt(i, 0);
            if(tmpEntId.contains(tDetalle.getValueAt(i, 0))){
              Inicio.mensajeAlert("Entidad repetida");
              return false;
            }
            tmpEntId.add(entId);
          }
          return true;
        }
      }
    });    
     
  }
  
  /**
   * Called with true to append a row and with false to replace the selected one; editing without a
   * valid selection shows an error and stops.
   */
  private void agregarRenglon(boolean nuevo){
    if(!nuevo && (tDetalle.getSelectedRow()<0 || tDetalle.getSelectedRow()>=tDetalle.getRowCount())) {
      Inicio.mensajeError("Seleccione primero una fila");
      return;
    }
    // A new dialog per call; of the values copied next, only process and committee survive, since
    // both branches below overwrite entity, scope and ids.
    ine101a = new Ine101a();
    ine101a.wEntidad = entNum.getDato();
    ine101a.wAmbito = ambito.getDato();
    ine101a.wContaIds = idsConta.getDato();
    ine101a.wProceso = tipoProceso.getDato();
    ine101a.wComite = tipoComite.getDato();
    if(nuevo){
      ine101a.wEntidad = "";
      ine101a.wAmbito = "";
      ine101a.wContaIds = "";
    }else {
      ine101a.wEntidad = tDetalle.getValueAt(tDetalle.getSelectedRow(),0);
      ine101a.wAmbito = tDetalle.getValueAt(tDetalle.getSelectedRow(),1);
      ine101a.wContaIds = tDetalle.getValueAt(tDetalle.getSelectedRow(),2);
    }
    
    // The result is taken only if the dialog's ejecutaPrograma ran and set isModificado.
    ine101a.despliegaPanel(0);
    if(ine101a.isModificado) {
      // The values go into the fields the table was built with before agregaReg or editarReg is
      // called.
      entNum.setDato(ine101a.wEntidad);
      ambito.setDato(ine101a.wAmbito);
      idsConta.setDato(ine101a.wContaIds);
      if(nuevo){
        tDetalle.agregaReg();
      } else{
        tDetalle.editarReg();
      }  
    }    
    tDetalle.getComponent().requestFocus();    
  }
}
