package com.dradero.util;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Brings a library jar missing from lib/ from the update server (DraderoClient, process 6).
 */
public class DescargarLibrerias {

    /**
     * Returns true when lib/archLib is there after the call, already or downloaded. With no server
     * (CLIENT_HOST=NULL) nothing is asked and the libraries that came with the program serve.
     */
    public boolean descargaLib(String archLib) {
        File file = new File("lib/" + archLib);
        if (file.exists() || DraderoClient.HOST.equals("NULL")) {
            return true;
        }
        new File("lib").mkdirs();
        try {
            new DraderoClient().solicitarArchivo(archLib, file.getPath());
        } catch (IOException ex) {
            Logger.getLogger(DescargarLibrerias.class.getName()).log(Level.SEVERE, null, ex);
        }
        return file.exists();
    }
}
