/*
 * Builds the branch catalog screen on a Sucursal table. The state, municipality and locality are
 * filled in from the postal code rather than typed. The validator on the postal-code field looks
 * up that code, then chains reads of state, municipality and locality, sets the colony filter and
 * re-checks the colony. The location objects are fields so the anonymous validator and the screen
 * layout share the same instances.
 */
package com.dradero.cfdi.cartaporte;

import com.dradero.campos.AbstractCampo;
import com.dradero.cfdi.cartaporte.fd.CodigoPostal;
import com.dradero.cfdi.cartaporte.fd.Colonia;
import com.dradero.cfdi.cartaporte.fd.Estados;
import com.dradero.cfdi.cartaporte.fd.Localidad;
import com.dradero.cfdi.cartaporte.fd.Municipio;
import com.dradero.cfdi.cartaporte.fd.Sucursal;
import com.dradero.util.ABCPanel;
import com.dradero.util.Validacion;

public class Porte011 extends ABCPanel {
  private Sucursal sucursal = new Sucursal();
  private Estados estados = new Estados();
  private Municipio municipio = new Municipio();
  private Localidad localidad = new Localidad();
  private Colonia colonia = new Colonia();
  private CodigoPostal codigoPostal = new CodigoPostal();
  
  public Porte011() {
    setTabla(sucursal);
    setName("Catálogo de sucursales");
    // These key and name fields are disabled because their values come only from the postal-code
    // lookup below.
    estados.estCve.setEnabled(false);
    estados.estNom.setEnabled(false);
    municipio.munCve.setEnabled(false);
    municipio.munNom.setEnabled(false);
    localidad.locNum.setEnabled(false);
    localidad.locNom.setEnabled(false);
    
    // Validaciones de campos de direccion
    sucursal.sucCP.addValidacion(new Validacion() {
      public boolean valida() {
        codigoPostal.codPosCP.setDato(sucursal.sucCP);
        // If the postal code is not found, valida returns false before any other table is read.
        if (codigoPostal.leeRandom()) {   
          // The state must be read first, because the municipality and locality keys below are
          // built from estados.estCve.
          estados.leeRandom("estClave=" + codigoPostal.codPosEdo.getDatoDelim(), 
              estados.estCve,estados.estNom);
          
          municipio.munEdo.setDato(estados.estCve);
          municipio.munCve.setDato(codigoPostal.codPosMun);
          municipio.leeRandom();
          
          localidad.locEdo.setDato(estados.estCve);
          localidad.locNum.setDato(codigoPostal.codPosLoc);
          localidad.leeRandom();
          
          // Setting the colony's postal code before validaCampo means the colony already entered
          // is checked again against the new code.
          colonia.colCP.setDato(codigoPostal.codPosCP);
          sucursal.sucCol.validaCampo();
          return true;
        }  
        return false;
      }
    });
    
    // Links the colony code to colonia.colNom, which agregar later shows next to it.
    sucursal.sucCol.ligarCampos(new AbstractCampo[] {colonia.colNom});
    
    // Pantalla
    tabulacion(3, 10);
    agregar("Clave", sucursal.sucNum);
    agregar("Nombre", sucursal.sucNom);
    agregar(" ");
    agregar("C.P.", sucursal.sucCP);
    agregar("Estado", estados.estNom);
    agregar("Municipio", municipio.munNom);
    agregar("Localidad", localidad.locNom);
    agregar("Colonia", sucursal.sucCol, colonia.colNom);
    agregar("Calle", sucursal.sucCalle);
    agregar("Núm exterior", sucursal.sucNumExt);
    agregar("Núm interior", sucursal.sucNumInt);
    agregar("Referencia", sucursal.sucRefer);
    
    
  }

}
