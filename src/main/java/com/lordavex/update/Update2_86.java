/*
 * Moves each faccan row's fcanHorCan value into the new fcanHora field, then drops the fcanHorCan
 * column. creaCampo adds fcanHora first, so the rewrites have a field to fill. The shared faccan
 * field carries each record from the row reader to regraba.
 */
package com.lordavex.update;

import com.dradero.cfdi.fd.Faccan;
import com.dradero.util.InstallTablas;
import com.dradero.util.LecturaSecuencialSQL;
import com.dradero.util.Origen;

import java.sql.ResultSet;
import java.sql.SQLException;

public class Update2_86 {

  /**
   * This instance is shared with the anonymous reader, so subLectura keys, loads and rewrites
   * through one object.
   */
  private Faccan faccan = new Faccan();

  public Update2_86() {
    InstallTablas installTablas = new InstallTablas();
    installTablas.creaCampo(faccan.fcanHora);
    new LecturaSecuencialSQL("SELECT * from faccan") {
      // SQL errors passed here are discarded.
      @Override
      public void onErrorSql(SQLException e) {
      }

      // For each row, fcanSer and fcanFol key the lookup and leeRandom loads the stored record.
      // Only after that load is fcanHora set from fcanHorCan, before regraba writes it back.
      @Override
      public void subLectura(ResultSet resul) throws SQLException {
        faccan.fcanSer.setDato(resul.getString("fcanSer"));
        faccan.fcanFol.setDato(resul.getString("fcanFol"));
        faccan.leeRandom();
        faccan.fcanHora.setDato(resul.getString("fcanHorCan"));
        faccan.regraba();
      }

      @Override
      public void alTerminar() {
      }
    };

    // The drop is placed after the copy step, so fcanHorCan still exists while rows are read.
    Origen origen = new Origen();
    origen.executeUpdate("ALTER TABLE faccan DROP COLUMN fcanHorCan");

  }
}
