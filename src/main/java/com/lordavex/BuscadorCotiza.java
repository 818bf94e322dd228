/*
 * Sets up a search grid over FacmesCot records, showing folio, customer number with the customer
 * name pulled in through a linked lookup, date, status and an amount column computed by the
 * database. Each setBuscador method replaces the current filter with one condition and switches
 * the ordering to newest date and time first.
 */
package com.lordavex;

import com.dradero.campos.AbstractCampo;
import com.dradero.campos.Fecha;
import com.dradero.campos.Numero;
import com.dradero.util.Buscador;
import com.dradero.util.Origen;
import com.lordavex.fd.Clientes;
import com.lordavex.fd.Facmes;
import com.lordavex.fd.FacmesCot;

public class BuscadorCotiza extends Buscador {

  private Clientes clientes=new Clientes();
  private Facmes facmes;
  private Numero importe=new Numero("#,###,###.00");

  public BuscadorCotiza() {
    facmes=new FacmesCot();
    facmes.facNumCte.ligarCampos(new AbstractCampo[]{clientes.cliNom});
    // The amount column is a raw SQL expression passed as the column name, so its syntax must fit
    // the active driver: MySQL's IF, or a CASE for the others. Either way, a row whose facSt is
    // not 0 shows 0 instead of facImpFac.
    if(Origen.DRIVER.equals(Origen.DRIVER_MYSQL)) {
      // MySQL
      importe.setName("IF(facSt=0, facImpFac, 0) AS importe");
    } else {
      importe.setName("CASE WHEN facSt=0 THEN facImpFac ELSE 0 END AS importe");
    }
    init(facmes,
        "Folio",facmes.facLLames,
        "Cliente", facmes.facNumCte,"Nombre", clientes.cliNom,
        "Fecha", facmes.facFecha,
        "Status", facmes.facSt,
        "Importe", importe,
        null,facmes.facImpFac
    );
    // The default ordering puts newer dates first but sorts times within a day ascending, unlike
    // the filter setters below, which sort times descending too.
    setOrderBy("facFecha DESC, facHora");
  }

  public void setBuscadorFecha(Fecha fecha) {
    setBuscadorFecha(fecha.getDato());
  }
  private void setBuscadorFecha(String fecha) {
    // The date text from getDato is placed between quotes exactly as it is, with no quote
    // doubling, unlike setBuscadorSer.
    String filtro="facFecha='"+fecha+"'";
    setFiltro(filtro); // Lo pone en el WHERE
    setOrderBy("facFecha DESC, facHora DESC");
  }

  public void setBuscadorCte(Numero numCte) {
    // The Numero is joined through its string form and left unquoted, so the filter compares
    // facNumCte numerically.
    String filtro="facNumCte="+numCte;
    setFiltro(filtro); // Lo pone en el WHERE
    setOrderBy("facFecha DESC, facHora DESC");
  }

  public void setBuscadorSer(String facSer) {
    // Se duplican las comillas para no romper el literal SQL
    String filtro="facSerie='"+(facSer==null ? null : facSer.replace("'","''"))+"'";
    setFiltro(filtro); // Lo pone en el WHERE
    setOrderBy("facFecha DESC, facHora DESC");
  }

}
