/*
 * Edits the delivery address of one existing customer, given by its number. inicializa puts that
 * number in the Clientes key and reads the name and delivery-address fields. The user edits the
 * address, with the postal-code validator filling state, municipality and locality.
 * ejecutaPrograma then calls regraba on the same Clientes record. The lookup tables are fields, so
 * the validator, the layout and the lifecycle methods all share one set of records.
 */
package com.dradero.cfdi.cartaporte;

import com.dradero.campos.AbstractCampo;
import com.dradero.cfdi.cartaporte.fd.CodigoPostal;
import com.dradero.cfdi.cartaporte.fd.Colonia;
import com.dradero.cfdi.cartaporte.fd.Estados;
import com.dradero.cfdi.cartaporte.fd.Localidad;
import com.dradero.cfdi.cartaporte.fd.Municipio;
import com.dradero.util.ArmaPanel;
import com.dradero.util.Validacion;
import com.lordavex.fd.Clientes;

public class Porte013 extends ArmaPanel {
  private Clientes clientes = new Clientes();
  private Estados estados = new Estados();
  private Municipio municipio = new Municipio();
  private Localidad localidad = new Localidad();
  private Colonia colonia = new Colonia();
  private CodigoPostal codigoPostal = new CodigoPostal();
  /**
   * Holds the customer number given to the constructor. It is applied to the key only inside
   * inicializa, not in the constructor.
   */
  private int cliNum;

  public Porte013(int cliNum) {
    this.cliNum = cliNum; 
    setTipoDePrograma(1);
    setName("Catálogo de direcciones de entrega");
    estados.estCve.setEnabled(false);
    estados.estNom.setEnabled(false);
    municipio.munCve.setEnabled(false);
    municipio.munNom.setEnabled(false);
    localidad.locNum.setEnabled(false);
    localidad.locNom.setEnabled(false);
    

    // Validaciones de campos de direccion
    clientes.cliEnCP.addValidacion(new Validacion() {
      public boolean valida() {
        codigoPostal.codPosCP.setDato(clientes.cliEnCP);
        // A postal code with no record makes valida return false, so the state, municipality and
        // locality names stay as they were.
        if (codigoPostal.leeRandom()) {   
          // The state read comes first: its estCve keys the municipality and locality reads that
          // follow.
          estados.leeRandom("estClave=" + codigoPostal.codPosEdo.getDatoDelim(), 
              estados.estCve,estados.estNom);
          
          municipio.munEdo.setDato(estados.estCve);
          municipio.munCve.setDato(codigoPostal.codPosMun);
          municipio.leeRandom();
          
          localidad.locEdo.setDato(estados.estCve);
          localidad.locNum.setDato(codigoPostal.codPosLoc);
          localidad.leeRandom();
          
          // The colony lookup is limited to the new postal code before cliEnCol is validated
          // again.
          colonia.colCP.setDato(codigoPostal.codPosCP);
          clientes.cliEnCol.validaCampo();
          return true;
        }  
        return false;
      }
    });
    
    clientes.cliEnCol.ligarCampos(new AbstractCampo[] {colonia.colNom});

    // Pantalla
    tabulacion(3, 10);
    // Key and name are shown read-only, so only the delivery-address fields can change before
    // regraba.
    clientes.cliNum.setEnabled(false);
    clientes.cliNom.setEnabled(false);
    agregar("Clave", clientes.cliNum);
    agregar("Nombre", clientes.cliNom);
    agregar(" ");
    agregar("C.P.", clientes.cliEnCP);
    agregar("Estado", estados.estNom);
    agregar("Municipio", municipio.munNom);
    agregar("Localidad", localidad.locNom);
    agregar("Colonia", clientes.cliEnCol, colonia.colNom);
    agregar("Calle", clientes.cliEnCalle);
    agregar("Núm exterior", clientes.cliEnNumExt);
    agregar("Núm interior", clientes.cliEnNumInt);
    agregar("Referencia", clientes.cliEnRefer);
    
    // Validation and setPregunta are set after every field and validator is in place.
    setValidarDatos(true);
    setPregunta();
  }

  @Override
  public void inicializa() {
    // The key comes from the cliNum stored by the constructor. leeRandom then fills exactly the
    // fields listed here: the name and the delivery-address fields.
    clientes.cliNum.setDato(cliNum);
    clientes.leeRandom(clientes.cliNom,
      clientes.cliEnCP,
      clientes.cliEnCol,
      clientes.cliEnCalle,
      clientes.cliEnNumExt,
      clientes.cliEnNumInt,
      clientes.cliEnRefer);
  }
  
  @Override
  public void ejecutaPrograma() {
    // Writes back the same Clientes record read in inicializa, including whatever delivery fields
    // the user changed.
    clientes.regraba();
  }
    
}
