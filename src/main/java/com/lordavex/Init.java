/*
 * Starts the program and supplies its per-company setup. main sets the product identity, takes an
 * optional client host from sucursal.conf, and chooses the database driver and name from the
 * TIPO_DB and NUM_EMP settings before building Init. The constructor registers packages with Menu
 * and creates an Inicio subclass whose hooks load company configuration, run first-time
 * installation and build the company list. Companies are found through datos/nomCiaNN.conf files,
 * and getMultiEmpresa treats the existence of nomCia01.conf as the multi-company switch, which
 * Fref813 also relies on.
 */
package com.lordavex;

import com.dradero.cfdi.Registro1;
import com.dradero.util.DescargarLibrerias;
import com.dradero.util.Inicio;
import com.dradero.util.DraderoClient;
import com.dradero.util.Menu;
import com.dradero.util.Origen;
import com.lordavex.install.InstallDatos;
import com.lordavex.install.InstallMenus;

import java.awt.EventQueue;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

public class Init {
    private String[] opciones1;
    public static void main(final String args[]){
        EventQueue.invokeLater(new Runnable(){
            @Override
            public void run(){
                Inicio.PRODUCTO_NOMBRE = "LordaVex";
                Inicio.PRODUCTO_ID = "lordavex";
                // get returns an empty string when sucursal.conf or the key is absent, and the
                // default host is kept.
                String clientHost = com.lordavex.Init.get("CLIENT_HOST");
                if (!clientHost.equals("")) DraderoClient.HOST = clientHost;
                Origen.DRIVER = com.dradero.util.Constant.get("TIPO_DB");
                // Any TIPO_DB other than "mysql", including an empty value, selects Derby.
                if (Origen.DRIVER.equals("mysql")){
                    Origen.DRIVER = Origen.DRIVER_MYSQL;
                    Origen.HOST = "localhost";
                    Origen.DB = "lordavex";
                    Origen.DB += com.dradero.util.Constant.get("NUM_EMP");
                    Origen.USER = "root";
                    Origen.PASS = "<db-password>";
                }else{
                    Origen.DRIVER = Origen.DRIVER_DERBY;
                    Origen.DERBY_PORT = 1527;
                    Origen.DB = "datos/lordavex";
                    // NUM_EMP is appended as given; "02" yields datos/lordavex02.
                    Origen.DB += com.dradero.util.Constant.get("NUM_EMP");
                }
                String strConsola = com.dradero.util.Constant.get("CONSOLA");
                // Console mode builds Init directly on the event thread. Otherwise the splash is
                // shown and ActualizaDerby and Init run on a SwingWorker thread, so the splash can
                // keep painting.
                if (strConsola.equals("SI")){
                    new Init(args);
                }else{
                    Inicio.creaSplash();
                    SwingWorker sw = new SwingWorker(){
                        @Override
                        protected Object doInBackground() throws Exception {
                            Inicio.setMensajeSistema("Cargando configuración");
                            new com.dradero.util.ActualizaDerby();
                            new Init(args);
                            return null;
                        }
                    };
                    sw.execute();
                }
            }
        });
    }
    public Init(final String args[]){
        Inicio.PROG_INI = "Fref002";
        Menu.paquetesPath.add("com.lordavex");
        Menu.paquetesPath.add("com.lordavex.conect");      
        Menu.paquetesPath.add("com.dradero.registro");      
        Menu.paquetesPath.add("com.dradero");
        Menu.paquetesPath.add("com.dradero.cfdi");
        Menu.paquetesPath.add("com.dradero.cfdi.ventas");
        Menu.paquetesPath.add("com.dradero.cfdi.v33");
        Menu.paquetesPath.add("com.dradero.ventas");
        Menu.paquetesPath.add("com.dradero.predial");
        Menu.paquetesPath.add("com.dradero.cfdi.cartaporte");
        Menu.paquetesPath.add("com.dradero.cfdi.ine");
        Menu.paquetesPath.add("com.dradero.util");
        // The overrides below connect Inicio's hooks to this class's configuration and company
        // logic.
        new Inicio(args){
            @Override
            public void cargaConfiguracionPorEmpresa() {
                cargaConfig();
            }
            @Override
            public void installDatos() {
                // Data is installed before the menus.
                new InstallDatos().init();
                Inicio.setMensajeSistema("Ejecutando por primera vez. Paso 3 de 3.");
                Inicio.setMensajeSistema1("Creando menús de opciones");
                new InstallMenus().init();
            }

            @Override
            public JMenu getMenus() {
                return null;
            }

            @Override
            public String[] cargaEmpresasYConfiguracionGlobal() {
                // Without nomCia01.conf there is a single empty entry, so no company choice is
                // offered.
                if (com.lordavex.Init.getMultiEmpresa()){
                    DecimalFormat df = new DecimalFormat("00");
                    String opciones[] = new String[10];
                    // With all ten taken there is no free slot, and all ten are listed.
                    opciones1 = opciones;
                    // Example: with nomCia01.conf and nomCia02.conf present and nomCia03.conf
                    // missing, the result is "01) name", "02) name" and "03) Disponible***".
                    for (int i = 0; i < 10; i++) {
                        String opc = df.format(i+1);
                        File file = new File("datos/nomCia" + opc + ".conf");
                        if (file.exists()){
                            try (FileReader fr = new FileReader(file);
                                 BufferedReader br = new BufferedReader(fr)) {
                                // ready is false on an empty file, so its slot stays null and is
                                // listed as free.
                                if (br.ready()){
                                    opciones[i] = br.readLine();
                                    // A company still carrying the default name gets a hint
                                    // pointing to the menu where it can be renamed.
                                    if (opciones[i].equals("Empresa creada")){
                                        opciones[i] = "\"" + opciones[i] + "\" Modifique éste nombre en el menu: 4)Configuración, 3)Nombre de la empresa y logotipo";
                                    }
                                    opciones[i] = opc + ") " +  opciones[i];
                                }
                            } catch (FileNotFoundException ex) {
                                Logger.getLogger(com.lordavex.Init.class.getName()).log(Level.SEVERE, null, ex);
                            } catch (IOException ex) {
                                Logger.getLogger(com.lordavex.Init.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        }
                        
                        // La primera posición libre cierra la lista
                        if (opciones[i] == null){
                            opciones[i] = opc + ") Disponible***";
                            opciones1 = new String[i+1];
                            System.arraycopy(opciones, 0, opciones1, 0, i+1);
                            // Setting i to 10 ends the scan after the first free slot.
                            i = 10;
                        }
                    }
                }
                else opciones1 = new String[]{""};
                return opciones1;
            }
            @Override
            public void descargaLibrerias(final DraderoClient client) {
            }
        };
        
    }
    /**
     * Returns the trimmed text between the first and second '=' of the first non-comment line
     * whose key matches exactly. For example, "A=b=c" gives "b", and " A=b" does not match "A". A
     * read error shows a dialog and ends the program.
     */
    private static String get(final String parametro){
        final File file = new File("sucursal.conf");
        if (file.exists()){
            try (final BufferedReader br = new BufferedReader(new FileReader(file))) {
                String linea;
                while ((linea = br.readLine()) != null){
                    if (!linea.startsWith("#")){
                        final String param[] = linea.split("=");
                           if (param.length > 1 && param[0].equals(parametro)) return param[1].trim();
                    }
                }
            } catch (IOException ex) {
                JOptionPane.showMessageDialog(null, ex.getMessage(),"Error!!!",JOptionPane.ERROR_MESSAGE);
                System.exit(0);
            }
        }
        return "";
    }
    private void cargaConfig(){
        // For Derby, the database path follows the selected company: "02" gives datos/lordavex02.
        // A missing database is created only when sucursal.conf exists; otherwise the program
        // exits.
        if (Origen.DRIVER.equals(Origen.DRIVER_DERBY)){
            Origen.DB = "datos/lordavex" + com.dradero.util.Constant.NUM_EMPRESA;
            File file = new File(Origen.DB);
            if (!file.exists()){
                if (!new File("sucursal.conf").exists()) {
                    JOptionPane.showMessageDialog(null, "¡No existen datos!.\nEl sistema se cerrará.");
                    System.exit(0);
                }
                Fref809.creaEmpresa();
            }
        }
        Inicio.setMensajeSistema("Aplicando actualizaciones");
        new com.lordavex.update.Actualizaciones();
        Inicio.setMensajeSistema("Buscando actualizaciones");
        // The name of company record 1 becomes Inicio.EMPRESA.
        com.dradero.fd.Empresa empresa = new com.dradero.fd.Empresa();
        empresa.empNum.setDato(1);
        empresa.leeRandom(empresa.empNom);
        Inicio.EMPRESA = empresa.empNom.getDato();
        Inicio.SIN_NOMBRE = "LordaVex.- Sistema de Facturación Electrónica";
        Registro1.validaCuenta();
        Inicio.VERSION = "4.54";
        // Libraries download on a worker thread, and cargaConfig returns without waiting for them.
        SwingWorker sw = new SwingWorker(){
            @Override
            protected Object doInBackground() throws Exception {
                DescargarLibrerias dl = new DescargarLibrerias();
                dl.descargaLib("dom4j-1.6.1.jar");
                dl.descargaLib("poi-3.10.jar");
                dl.descargaLib("poi-ooxml-3.10.jar");
                dl.descargaLib("poi-ooxml-schemas-3.10.jar");
                dl.descargaLib("xmlbeans-2.3.0.jar");                
                dl.descargaLib("mail.jar");
                dl.descargaLib("webp-imageio-0.1.6.jar");
                return null;
            }
        };
        sw.execute();
        Menu.nuevos = new ArrayList<>();
        com.dradero.util.ToolBarra.PROG_REGISTRO_FISCALES = "Registro1";
    }
    public static boolean getMultiEmpresa(){
        final File file = new File("datos/nomCia01.conf");
        return file.exists();
    }
}
