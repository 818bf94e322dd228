/*
 * Builds the operator catalog screen on an Operador table. The screen holds key, name, RFC,
 * licence and an address. Typing a postal code fills state, municipality and locality through a
 * validator that reads the postal-code table and then the related tables. The validator also
 * points the colony lookup at that code. All lookup tables are fields, so the validator and the
 * screen rows use the same instances.
 */
package com.dradero.cfdi.cartaporte;

import com.dradero.campos.AbstractCampo;
import com.dradero.cfdi.cartaporte.fd.CodigoPostal;
import com.dradero.cfdi.cartaporte.fd.Colonia;
import com.dradero.cfdi.cartaporte.fd.Estados;
import com.dradero.cfdi.cartaporte.fd.Localidad;
import com.dradero.cfdi.cartaporte.fd.Municipio;
import com.dradero.cfdi.cartaporte.fd.Operador;
import com.dradero.util.ABCPanel;
import com.dradero.util.Validacion;

public class Porte012 extends ABCPanel {
  private Operador operador = new Operador();
  private Estados estados = new Estados();
  private Municipio municipio = new Municipio();
  private Localidad localidad = new Localidad();
  private Colonia colonia = new Colonia();
  private CodigoPostal codigoPostal = new CodigoPostal();
  
  public Porte012() {
    setTabla(operador);
    setName("Catálogo de operadores");
    // These fields are disabled because their only source is the postal-code validator. The user
    // sees the names but cannot type them.
    estados.estCve.setEnabled(false);
    estados.estNom.setEnabled(false);
    municipio.munCve.setEnabled(false);
    municipio.munNom.setEnabled(false);
    localidad.locNum.setEnabled(false);
    localidad.locNom.setEnabled(false);
 
    // Validaciones de campos de direccion
    operador.opeCP.addValidacion(new Validacion() {
      public boolean valida() {
        codigoPostal.codPosCP.setDato(operador.opeCP);
        // valida fails and nothing else is read when the typed postal code has no record.
        if (codigoPostal.leeRandom()) {   
          // The state is read by a condition string built from the postal record's delimited state
          // value. Its estCve then keys both the municipality and locality reads, so this order
          // must stay.
          estados.leeRandom("estClave=" + codigoPostal.codPosEdo.getDatoDelim(), 
              estados.estCve,estados.estNom);
          
          municipio.munEdo.setDato(estados.estCve);
          municipio.munCve.setDato(codigoPostal.codPosMun);
          municipio.leeRandom();
          
          localidad.locEdo.setDato(estados.estCve);
          localidad.locNum.setDato(codigoPostal.codPosLoc);
          localidad.leeRandom();
          
          // Scoping the colony to the new postal code and re-running opeCol's validation means a
          // colony from a previous code is checked again.
          colonia.colCP.setDato(codigoPostal.codPosCP);
          operador.opeCol.validaCampo();
          return true;
        }  
        return false;
      }
    });
    
    // Binds the colony code to colonia.colNom for display beside it in the Colonia row.
    operador.opeCol.ligarCampos(new AbstractCampo[] {colonia.colNom});
    
    // Pantalla
    tabulacion(3, 10);
    agregar("Clave", operador.opeNum);
    agregar("Nombre", operador.opeNom);
    agregar("RFC", operador.opeRFC);
    agregar("Licencia", operador.opeLic);
    agregar(" ");
    agregar("C.P.", operador.opeCP);
    agregar("Estado", estados.estNom);
    agregar("Municipio", municipio.munNom);
    agregar("Localidad", localidad.locNom);
    agregar("Colonia", operador.opeCol, colonia.colNom);
    agregar("Calle", operador.opeCalle);
    agregar("Núm exterior", operador.opeNumExt);
    agregar("Núm interior", operador.opeNumInt);
    agregar("Referencia", operador.opeRefer);
        
  }

}
