/*
 * Brings the embedded Derby setup up to date at startup, with all the work done in the
 * constructor. It makes sure the versioned driver jars exist in lib, downloading any that are
 * missing, and deletes the older unversioned jars. If any jar was downloaded or deleted, each
 * subfolder of datos that holds a service.properties file is opened with upgrade=true and then
 * shut down. A failed download ends the process, so the upgrade step runs only once all four jars
 * are present.
 */
package com.dradero.util;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import javax.swing.JOptionPane;

public class ActualizaDerby{
    
    public ActualizaDerby() {
        boolean actualizar = false;
        // Each check is its own if statement, so every jar is still checked and downloaded after
        // an earlier one has already set the flag.
        if(descargaSiFalta("derby-1014.jar")) actualizar = true;
        if(descargaSiFalta("derbynet-1014.jar")) actualizar = true;
        if(descargaSiFalta("derbyclient-1014.jar")) actualizar = true;
        if(descargaSiFalta("derbyLocale_es.jar"))  actualizar = true;
        
        //Borra Jars viejos si existen
        File file = new File("lib/derby.jar");
        if (file.exists()){
            file.delete();
            actualizar = true;
        }
        file = new File("lib/derbynet.jar");
        if (file.exists()){
            file.delete();
            actualizar = true;
        }
        file = new File("lib/derbyclient.jar");
        if (file.exists()){
            file.delete();
            actualizar = true;
        }
        
        //*****************ACTUALIZA BASES DE DATOS******************
        if(actualizar) {
            String pathBasesDeDatos = "datos";
            File folder = new File(pathBasesDeDatos);
            // listFiles returns null when datos is missing or cannot be read, and the null check
            // below then skips all upgrades.
            File[] listaBases = folder.listFiles(File::isDirectory);

            if (listaBases != null) {
                for (File dbDir : listaBases) {
                    // Verifica si es una BD válida de Derby buscando service.properties
                    if (new File(dbDir, "service.properties").exists()) {
                        upgradeDatabase(dbDir.getAbsolutePath());
                    }
                }
            }
        }
        //*****************FIN ACTUALIZA BASES DE DATOS******************
    }
    
    /**
     * Java runs field initializers before the constructor body, so this helper already exists when
     * the constructor calls descargaSiFalta.
     */
    private DescargarLibrerias descargarLibrerias = new DescargarLibrerias();
    
    /**
     * Returns true only when the jar was missing and then downloaded, and false when it was
     * already present. A failed download never returns, because System.exit stops the program.
     */
    private boolean descargaSiFalta(String archLib){
        File file = new File("lib/"+archLib);
        if(!file.exists()) {
            if (descargarLibrerias.descargaLib(archLib)) return true;
            else{
                JOptionPane.showMessageDialog(null,"Error al descargar actualizaciones\nEl sistema se cerrará\nIntente nuevamente.");
                System.exit(0);
            }
        }
        return false;
    }
    
    private void upgradeDatabase(String dbPath) {
        String url = "jdbc:derby:" + dbPath + ";upgrade=true";
        System.out.println("Actualizando: " + dbPath);

        // Se usa try-with-resources para asegurar el cierre de conexión.
        try (Connection conn = DriverManager.getConnection(url)) {
            System.out.println("EXITO: Base de datos actualizada a la versión del driver actual.");
            
            // Apaga la base de datos una vez actualizada.
            try { DriverManager.getConnection("jdbc:derby:" + dbPath + ";shutdown=true"); } 
            catch (SQLException e) {}
            
        } catch (SQLException e) {
            // Failures are only printed, so one database that cannot be upgraded does not stop the
            // loop over the rest.
            System.err.println("ERROR actualizando " + dbPath + ": " + e.getMessage());
        }
    }
    
}
