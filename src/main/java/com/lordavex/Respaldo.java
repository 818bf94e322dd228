package com.lordavex;

import com.dradero.util.GetDate;
import com.dradero.util.Inicio;
import com.dradero.util.Origen;

import java.io.File;
import java.sql.CallableStatement;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Daily backup of the open company's database, run from the menu (Menu builds it and, as it is
 * not an ArmaPanel, shows nothing else). On Derby the network server runs inside this program, so
 * the copy goes to respaldos/yyyy-MM-dd under the working folder, one subfolder per database. On
 * MySQL the program has no dump tool configured and only says so.
 */
public class Respaldo {

    public Respaldo() {
        if (Origen.DRIVER.equals(Origen.DRIVER_MYSQL)) {
            Inicio.mensajeAlert("Con MySQL el respaldo se hace en el servidor de la base de datos (por ejemplo con mysqldump);"
                    + "\neste programa no lo realiza.");
            return;
        }
        File carpeta = new File("respaldos", new SimpleDateFormat("yyyy-MM-dd").format(GetDate.getDate()));
        try (CallableStatement cs = new Origen().getConn().prepareCall("CALL SYSCS_UTIL.SYSCS_BACKUP_DATABASE(?)")) {
            cs.setString(1, carpeta.getAbsolutePath());
            cs.execute();
            Inicio.mensajeAlert("Respaldo diario", "Respaldo realizado en:\n" + carpeta.getAbsolutePath());
        } catch (SQLException ex) {
            Logger.getLogger(Respaldo.class.getName()).log(Level.SEVERE, null, ex);
            Inicio.mensajeError(ex);
        }
    }
}
