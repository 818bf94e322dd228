/*
 * Unpacks a zip stream in one pass, writing each entry under the folder dbName and creating
 * folders as needed. Any I/O failure logs the error, deletes the folder if this call created it,
 * tells the user and ends the program. The constructor therefore returns only after every entry
 * has been written.
 */
package com.dradero.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.JOptionPane;

/**
 * Unpacks a zip into the folder dbName, e.g. the bundled datos.zip into a new Derby database. Entry
 * paths are taken relative to that folder.
 */
public class UnZip {

    public UnZip(InputStream inputStream, String dbName) {
        File destino = new File(dbName);
        // Taken before anything is written, so a folder that already existed is never deleted on
        // failure.
        boolean nueva = !destino.exists();
        byte[] buffer = new byte[65536];
        try (ZipInputStream zis = new ZipInputStream(inputStream)) {
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File file = new File(destino, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    // The parent is never null, because every file is built under destino.
                    file.getParentFile().mkdirs();
                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        int leidos;
                        // read gives -1 at the end of the current entry, so this copies exactly
                        // one entry.
                        while ((leidos = zis.read(buffer)) > 0) {
                            fos.write(buffer, 0, leidos);
                        }
                    }
                }
            }
        } catch (IOException ex) {
            Logger.getLogger(UnZip.class.getName()).log(Level.SEVERE, null, ex);
            // A half-unpacked folder would be taken for a database on the next start.
            if (nueva) {
                borra(destino);
            }
            JOptionPane.showMessageDialog(null, "No se pudo crear la base de datos " + dbName + ".\n" + ex.getMessage() + "\nEl sistema se cerrará.");
            System.exit(0);
        }
    }

    /**
     * Deletes depth-first, children before their folder, because a folder that still has contents
     * cannot be deleted; listFiles gives null for a plain file, which ends the recursion.
     */
    private static void borra(File file) {
        File[] hijos = file.listFiles();
        if (hijos != null) {
            for (File hijo : hijos) {
                borra(hijo);
            }
        }
        file.delete();
    }
}
