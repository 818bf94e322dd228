/*
 * Builds the vehicle catalog screen over one Vehiculo record. Key and description go in the
 * header, and the other vehicle fields follow as rows. The transport-type and permit-type codes
 * are each linked to a name field from a lookup table, and that name is shown beside the code.
 * Five fields get validators, and data validation is switched on last.
 */
package com.dradero.cfdi.cartaporte;

import com.dradero.campos.AbstractCampo;
import com.dradero.cfdi.cartaporte.fd.TipoPermiso;
import com.dradero.cfdi.cartaporte.fd.TipoTrans;
import com.dradero.cfdi.cartaporte.fd.Vehiculo;
import com.dradero.util.ABCPanel;
import com.dradero.util.Validacion;

public class Porte010 extends ABCPanel {

  public Porte010() {
    setName("Catálogo de vehículos");
    // This Vehiculo is passed to setTabla before any of its fields are placed with agregaEnc or
    // agregar, so the panel and every field share the same record.
    Vehiculo vehiculo = new Vehiculo();
    setTabla(vehiculo);
    tabulacion(5, 15);
    
    agregaEnc("Clave:", vehiculo.vehiNum);
    agregaEnc("Descripción", vehiculo.vehiDescrip);
    TipoTrans tipoTrans = new TipoTrans();
    TipoPermiso tipoPermiso = new TipoPermiso();
    // The links are made before the agregar calls that show each code with its linked name. The
    // TipoTrans and TipoPermiso objects are local, so their name fields exist only on this panel.
    vehiculo.vehiTipo.ligarCampos(new AbstractCampo[] {tipoTrans.tipTraNom});
    vehiculo.vehiTipoPerm.ligarCampos(new AbstractCampo[] {tipoPermiso.tpoPerDes});
    agregar("Tipo de permiso", vehiculo.vehiTipoPerm,
        tipoPermiso.tpoPerDes);
    agregar("Número de permiso", vehiculo.vehiNumPerm);
    agregar("Tipo de vehículo", vehiculo.vehiTipo,
        tipoTrans.tipTraNom);
    agregar("Placa", vehiculo.vehiPlaca);
    agregar("Año modelo", vehiculo.vehiModelo);
    agregar("Aseguradora", vehiculo.vehiAsegura, " Responsabilidad civil");
    agregar("Poliza", vehiculo.vehiPoliza);
    agregar("Toneladas permitidas", vehiculo.vehiPesoBruto);
    
    // Validaciones
    vehiculo.vehiNumPerm.addValidacion(new Validacion() {
      // All five validators follow one rule: valida returns false while the field reports
      // isInicializado() and true otherwise. The anonymous classes can read vehiculo because it is
      // never reassigned (effectively final).
      public boolean valida() {
        if (vehiculo.vehiNumPerm.isInicializado())
          return false;
        return true;
      }
    });
    vehiculo.vehiPlaca.addValidacion(new Validacion() {
      public boolean valida() {
        if (vehiculo.vehiPlaca.isInicializado())
          return false;
        return true;
      }
    });
    vehiculo.vehiModelo.addValidacion(new Validacion() {
      public boolean valida() {
        if (vehiculo.vehiModelo.isInicializado())
          return false;
        return true;
      }
    });
    vehiculo.vehiAsegura.addValidacion(new Validacion() {
      public boolean valida() {
        if (vehiculo.vehiAsegura.isInicializado())
          return false;
        return true;
      }
    });
    vehiculo.vehiPoliza.addValidacion(new Validacion() {
      public boolean valida() {
        if (vehiculo.vehiPoliza.isInicializado())
          return false;
        return true;
      }
    });
       
    // Runs after every addValidacion call, so all five validators are already attached when
    // checking is enabled.
    setValidarDatos(true);
    
  }

}
