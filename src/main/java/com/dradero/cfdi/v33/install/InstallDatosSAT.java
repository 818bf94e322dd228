package com.dradero.cfdi.v33.install;

import com.dradero.cfdi.fd.FormaPago;
import com.dradero.cfdi.fd.Paises;
import com.dradero.cfdi.fd.Regimen;
import com.dradero.cfdi.fd.Relacion;
import com.dradero.cfdi.fd.Unidades;
import com.dradero.cfdi.fd.Usos;
import com.dradero.util.Inicio;
import com.dradero.util.LeeArchivoZip;
import com.dradero.util.Origen;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * En esta clase se actualizan los catálogos del SAT.
 */
public class InstallDatosSAT {

  /**
   * Constructor
   */
  public InstallDatosSAT() {
  }

  /**
   * Inicializa la tabla de formas de pago.
   */
  public void formaPago() {
    // Muestra mensaje del sistema
    Inicio.setMensajeSistema("Actualizando catálogos SAT: Formas de pago");
    // Instanciamos la clase FormaPago
    final FormaPago formaPago = new FormaPago();
    // Lee el archivo dentro del zip
    new LeeArchivoZip(
      "/com/dradero/cfdi/v33/install/Datos1V33.zip",
                      // ruta del archivo a leer
      "formapago.csv",
                      // nombre del archivo en esa ruta
      2) {                 // Número de campos a leer

        // Called once per line read. The same FormaPago object is reused, so each line overwrites
        // the previous values before insert.
        @Override public void subLectura(String[] datos) {
        // Se procesa cada línea leída
        formaPago. formaPagoNum.setDato(datos[0]);
        formaPago.formaPagoNom.setDato(datos[1]);
        formaPago.insert(); // inserta una por una, línea por línea                       
      }
    };
  }
  
  /**
   * Inicializa la tabla Unidades de medida del SAT
   */
  public void unidades() {
    // Muestra mensaje del sistema
    Inicio.setMensajeSistema("Actualizando catálogos SAT: Unidades");
    // Instanciamos la clase Unidades
    final Unidades unidades = new Unidades();
    // Lee el archivo dentro del zip
   new LeeArchivoZip(
      "/com/dradero/cfdi/v33/install/Datos1V33.zip",
        // ruta del archivo a leer
      "unidades.csv",
        // nombre del archivo en esa ruta
      2) {                 // Número de campos a leer
        // Indicamos que deseamos procesar el sublectura:
        @Override public void subLectura(String[] datos){
          // Inicializamos los datos con que deseamos rellenar las 2 columnas de
          // la tabla Unidad
          unidades.uniNum.setDato(datos[0]);
          // The field count given to LeeArchivoZip must cover the highest index read here. This
          // applies to every loader in this class.
          unidades.uniNom.setDato(datos[1]);
          // Instruimos el comando de insertar el registro parseado de esa línea
          unidades.insert();
        }
    };
  }

  /**
   * Inicializa la tabla Regimen
   */
  public void regimenFiscal() {
    // Muestra mensaje del sistema
    Inicio.setMensajeSistema("Actualizando catálogos SAT: Régimen Fiscal");
    // Instanciamos la clase Regimen
    final Regimen regimenFiscal = new Regimen();
    // Lee el archivo dentro del zip
   new LeeArchivoZip(
      "/com/dradero/cfdi/v33/install/Datos1V33.zip",
      // ruta del archivo a leer
      "regimenfiscal.csv",
      // nombre del archivo en esa ruta
      4) {                 // Número de campos a leer
      // Indicamos que deseamos procesar el sublectura:            
        @Override public void subLectura(String[] datos){
        // Inicializamos los datos con que deseamos rellenar las 4 columnas de la tabla
          regimenFiscal.regNum.setDato(datos[0]);
          // Four columns here, so the loader is created with 4.
          regimenFiscal.regNom.setDato(datos[1]);
          regimenFiscal.regFis.setDato(datos[2]);
          regimenFiscal.regMor.setDato(datos[3]);
          // Instruimos el comando de insertar el registro parseado de esa línea
          regimenFiscal.insert();
        }
    };
  }

  /**
   * Supplies the connection used only by codigos(). The other loaders insert through their table
   * classes.
   */
  private Origen origen= new Origen();
  /**
   * Sentencia para insertar códigos de productos.
   */
  private PreparedStatement  psCodigos;
  /**
   * Loads product codes with a prepared statement instead of a table class. Rows whose key already
   * exists are skipped, so the load can be run again over an existing table.
   */
  public void codigos() {
    
    Inicio.setMensajeSistema("Actualizando catálogos SAT: Códigos Productos");

    // A failure here is logged and the file is not read.
    try {
      psCodigos = origen. getConn().prepareStatement("INSERT INTO codigos (codNum,codNom,codCarta) VALUES(?,?,?)");
    } catch (SQLException ex) {
       Logger.getLogger(InstallDatosSAT.class.getName()).log(Level.SEVERE, null, ex);
       return;
    }
    new LeeArchivoZip(
      "/com/dradero/cfdi/v33/install/Datos1V33.zip",
        // Ruta del archivo a leer
      "codigosV2.csv",
        // nombre del archivo en esa ruta
      3) {                 // numero de campos a leer
        // Indicamos que deseamos procesar el sublectura:
      @Override public void subLectura(String[] datos) {

       // The try is per line, so a failing row does not stop the rest of the file.
       try {
          // Inicializamos los datos con que deseamos rellenar las 3 columnas de
          // la tabla Código
          psCodigos.setString(1, datos[0]);
          psCodigos.setString(2, datos[1]);
          psCodigos.setString(3, datos[2]);
          // Instruimos el comando de insertar el registro parseado de esa línea
          psCodigos.executeUpdate();
          // Manejamos el caso en el cual no se pueda insertar, porque la llave
          // primaria ya existe
        } catch (SQLException ex) {
          // Duplicate-key errors are expected when the catalog is already loaded and are ignored
          // silently. Any other error prints its code and is logged.
          if (ex.getErrorCode() != Origen.insertDuplicateError ) {
            System.out.println("Error:" + ex.getErrorCode());
            Logger.getLogger(InstallDatosSAT.class.getName()).log(Level.SEVERE, null, ex);
          }
        }
      }
    };
    try {
      psCodigos.close();
    } catch (SQLException ex) {
      Logger.getLogger(InstallDatosSAT.class.getName()).log(Level.SEVERE, null, ex);
    }
  }

    /**
   * Inicializa la tabla de Relación entre CFDI.
   */
  public void relacion() {
    Inicio.setMensajeSistema("Actualizando catálogos SAT: Tipos de relación entre CFDI");
    final Relacion relacion= new Relacion();
    new LeeArchivoZip(
      "/com/dradero/cfdi/v33/install/Datos1V33.zip",
        // ruta del archivo a leer
      "relacion.csv",
        // nombre del archivo en esa ruta
      2) {
        // número de campos a leer
        // Indicamos que deseamos procesar el sublectura:
      @Override
      public void subLectura(String[] datos) {
        // Inicializamos los datos con que deseamos rellenar las 2 columnas de la
        // tabla Relación entre CFDI
        relacion.relaNum.setDato(datos[0]);
        relacion.relaNom.setDato(datos[1]);
        // Instruimos el comando de insertar el registro parseado de esa línea
        relacion.insert();
      }
    };
  }

  /**
   * Inicializa la tabla de Usos de comprobantes
   */
  public void usos() {
    Inicio.setMensajeSistema("Actualizando catálogos SAT: Usos de comprobantes");
    final Usos usos = new Usos();
   // Five fields per line, read as datos[0] to datos[4].
   new LeeArchivoZip(
      "/com/dradero/cfdi/v33/install/Datos1V33.zip",
      "usos.csv",
      5) {  // número de campos a leer
        // Indicamos que deseamos procesar el sublectura:
      @Override
      public void subLectura(String[] datos) {
        // Inicializamos los datos con que deseamos rellenar las 5 columnas de la
        // tabla de Usos de comprobantes
        usos.usoNum.setDato(datos[0]);
        usos.usoNom.setDato(datos[1]);
        usos.usoFis.setDato(datos[2]);
        usos.usoMor.setDato(datos[3]);
        usos.usoReg.setDato(datos[4]);
        // Instruimos el comando de insertar el registro parseado de esa línea
        usos.insert();
      }
    };
  }

  /**
   * Inicializa la tabla de Paises
   */
  public void paises() {
    Inicio.setMensajeSistema("Actualizando catálogos SAT: Países");
    final Paises paises = new Paises();
    new LeeArchivoZip(
        "/com/dradero/cfdi/v33/install/Datos1V33.zip",
          // ruta del archivo a leer
        "paises.csv",
          // nombre del archivo en esa ruta
        2) {  // número de campos a leer
          // Indicamos que deseamos procesar el sublectura:
        @Override
        public void subLectura(String[] datos) {
          // Inicializamos los datos con que deseamos rellenar las 2 columnas de la
          // tabla de Paises
          paises.paiNum.setDato(datos[0]);
          paises.paiNom.setDato(datos[1]);
          // Instruimos el comando de insertar el registro parseado de esa línea
          paises.insert();
        }
    };
  }

}
