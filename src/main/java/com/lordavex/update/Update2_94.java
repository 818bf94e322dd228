/*
 * Replaces the Fref600 entries in menudet with a fixed list of eleven. It first deletes every row
 * whose men1Menu is Fref600, then inserts each entry. Every inserted row has Fref600 as its first
 * value, a label, a code such as Fref611v40, an empty fifth value and a final 0.
 */
package com.lordavex.update;

import com.dradero.util.Origen;

public class Update2_94 {

  public Update2_94() {
    Origen origen = new Origen();
    // Clearing first keeps a rerun from piling a second copy of these entries on top of the first.
    origen.executeUpdate("DELETE FROM menudet WHERE men1Menu='Fref600'");
    // The second values run 0, 1, 2, 3, 4, 5, 7, 8, 9, 10, 12, so 6 and 11 are never used.
    origen.executeUpdate("INSERT INTO menudet VALUES('Fref600', 0, 'Elaborar facturas', 'Fref611v40', '', 0)");
    origen.executeUpdate(
        "INSERT INTO menudet VALUES('Fref600', 1, 'Facturar arrendamientos', 'Fref611eV40', '', 0)");
    origen.executeUpdate("INSERT INTO menudet VALUES('Fref600', 2, 'Elaborar cotizaciones', 'Fref612', '', 0)");
    origen.executeUpdate("INSERT INTO menudet VALUES('Fref600', 3, 'Módulo de cancelaciones', 'Cancel00', '', 0)");
    origen.executeUpdate("INSERT INTO menudet VALUES('Fref600', 4, 'Corte diario de ventas', 'Fref640', '', 0)");
    origen.executeUpdate("INSERT INTO menudet VALUES('Fref600', 5, 'Consultas y reportes', 'Fref620', '', 0)");
    origen.executeUpdate("INSERT INTO menudet VALUES('Fref600', 7, 'Reporte de ventas con Folio', 'Fref645', '', 0)");
    origen.executeUpdate("INSERT INTO menudet VALUES('Fref600', 8, 'Carpeta de facturas CFDI', 'Fref676', '', 0)");
    origen.executeUpdate("INSERT INTO menudet VALUES('Fref600', 9, 'Elaborar notas de crédito', 'Fref611cV40', '', 0)");
    origen.executeUpdate("INSERT INTO menudet VALUES('Fref600', 10, 'Recepción de pagos', 'Fref771v40', '', 0)");
    origen.executeUpdate("INSERT INTO menudet VALUES('Fref600', 12, 'Elaborar CFDI de traslados', 'Porte001v40', '', 0)");
  }
}
