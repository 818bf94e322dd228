package com.dradero.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a zip into the folder dbName, e.g. the bundled datos.zip into a new Derby database. Entry
 * paths are taken relative to that folder.
 */
public class UnZip {

    public UnZip(InputStream inputStream, String dbName) {
        File destino = new File(dbName);
        byte[] buffer = new byte[65536];
        try (ZipInputStream zis = new ZipInputStream(inputStream)) {
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File file = new File(destino, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    file.getParentFile().mkdirs();
                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        int leidos;
                        while ((leidos = zis.read(buffer)) > 0) {
                            fos.write(buffer, 0, leidos);
                        }
                    }
                }
            }
        } catch (IOException ex) {
            Logger.getLogger(UnZip.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
