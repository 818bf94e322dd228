package com.dradero.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Settings of this machine only (colors, font size, last folders used, local parameters), kept as
 * a properties file in the working folder beside sucursal.conf.
 */
public class ConfiguraLocal {

    private static final File ARCHIVO = new File("local.conf");

    /**
     * Returns "" when the key is not set.
     */
    public static String get(String clave) {
        return get(clave, "");
    }

    public static String get(String clave, String valorDefault) {
        return lee().getProperty(clave, valorDefault);
    }

    /**
     * Writes the file at once, so the value is kept even if the program ends right after.
     */
    public static void set(String clave, String valor) {
        Properties properties = lee();
        properties.setProperty(clave, valor);
        try (OutputStream out = new FileOutputStream(ARCHIVO)) {
            properties.store(out, "Configuracion local");
        } catch (IOException ex) {
            Logger.getLogger(ConfiguraLocal.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private static Properties lee() {
        Properties properties = new Properties();
        if (ARCHIVO.exists()) {
            try (InputStream in = new FileInputStream(ARCHIVO)) {
                properties.load(in);
            } catch (IOException ex) {
                Logger.getLogger(ConfiguraLocal.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return properties;
    }
}
