/*
 * Opens a zip resource from the classpath and looks for the entry whose path, after its first '/',
 * equals archivo. That entry is read through LeeArchivo as '|'-separated lines, and each line's
 * fields are passed to subLectura. The search stops after the first entry read without error. A
 * line with a field count other than numCampos ends the process.
 */
package com.dradero.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public abstract class LeeArchivoZip {
    private int numCampos;
    public LeeArchivoZip(String pathResourceZip,String archivo,int numCampos) {
        this.numCampos = numCampos;
        InputStream inputStream = getClass().getResourceAsStream(pathResourceZip);

        ZipInputStream zis = new ZipInputStream(inputStream);
        ZipEntry entry;
        try {
            while ((entry = zis.getNextEntry()) != null) {
                if (!entry.isDirectory()){
                    System.out.println("Busca:"+archivo+"-->Extracting: " + entry.getName());
                    
                    String rutaarchivo=entry.getName();
                    // Strips up to the first '/': "dir/a.txt" becomes "a.txt", and a name with no
                    // '/' gives index -1 and is compared whole.
                    int index=rutaarchivo.indexOf("/");
                    rutaarchivo=rutaarchivo.substring(index+1);
                    if (rutaarchivo.equals(archivo)){
                        try {
                            leeEntrada(zis);
                            // The break is reached only when the entry was read without error;
                            // after an exception the search goes on to later entries.
                            break;
                        } catch (Exception e) {
                            Logger.getLogger(LeeArchivoZip.class.getName()).log(Level.SEVERE,null,e);
                        }
                    }
                }
            }
        } catch (IOException ex) {
            Logger.getLogger(LeeArchivoZip.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                zis.close();
            } catch (IOException ex) {
                Logger.getLogger(LeeArchivoZip.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    private void leeEntrada(InputStream is) throws IOException {
        Reader reader = new InputStreamReader(is);
        // LeeArchivo's constructor reads the whole entry before returning, so everything after
        // this line runs once all lines are processed.
        new LeeArchivo(reader) {
            @Override
            public void subLectura(String linea) {
                // Limit -1 keeps trailing empty fields, so "a||" yields 3 fields instead of 1, and
                // the count check sees every column.
                String datos[]=linea.split("[|]", -1);
                if (datos.length==numCampos){
                    // The first field is shown as the system message while reading; it is cleared
                    // once the entry is done.
                    Inicio.setMensajeSistema1(datos[0]);
                    LeeArchivoZip.this.subLectura(datos);
                }else {
                    System.out.println("Error en archivo ZIP ...");
                    System.exit(0);
                }
            }
        };
        is.close();
        Inicio.setMensajeSistema1("");
    }

    public abstract void subLectura(String[] datos);
}
