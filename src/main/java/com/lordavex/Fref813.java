package com.lordavex;

import com.dradero.cfdi.ConstantCFDI;
import com.dradero.util.ArmaPanel;
import com.dradero.util.Constant;
import com.dradero.util.Inicio;
import com.dradero.util.Origen;
import com.dradero.util.Validacion;

import java.io.File;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.text.DecimalFormat;

import javax.swing.JOptionPane;

public class Fref813 extends ArmaPanel{
    private com.dradero.campos.Texto nombre = new com.dradero.campos.Texto(80);
    public Fref813() {
        setName("Agregar otra empresa");
        tabulacion(5);
        agregaEnc("Este programa creará otra empresa en el sistema.");
        avanceDeLinea(1);
        agregar("Ingrese el nombre comercial de la empresa nueva.");
        agregar(nombre);
        agregar("(Nombre común. Éste no es dato fiscal)");
        setPregunta("¡Se creará otra empresa!","¿Esta seguro?");
        addValidacion(new Validacion() {
            @Override public boolean valida() {
                return !nombre.isInicializado();
            }
        });
    }
    @Override public void ejecutaPrograma(){
        /*
        Si aún no hay varias empresas, los datos actuales pasan a ser la empresa 01:
        a) Se detiene Derby y el archivo datos/lordavex se renombra a datos/lordavex01.
        b) El archivo nomCia.conf se renombra a nomCia01.conf.
        c) Las facturas se mueven a la carpeta "Empresa_01".
        La empresa nueva toma el primer número libre.
        */
        String aceptaCrear = JOptionPane.showInputDialog(Inicio.getContainer(), 
                "Para crear una nueva empresa escriba\n" +
                "a continuación la palabra: INSTALAR",
                        "Agregar otra empresa.", JOptionPane.QUESTION_MESSAGE);
        // showInputDialog returns null when the dialog is cancelled or closed, so this check must
        // come before equals.
        if (aceptaCrear == null){
            JOptionPane.showMessageDialog(null, "Proceso cancelado.");
            return;
        }
        // Only the exact, case-sensitive word continues; lowercase or surrounding spaces also
        // cancel.
        if (!aceptaCrear.equals("INSTALAR")){
            JOptionPane.showMessageDialog(null, "Proceso cancelado.");
            return;
        }
        // Company numbers are always two digits: 2 becomes "02", 9 becomes "09".
        DecimalFormat df = new DecimalFormat("00");
        int ultimo;
        // Already in multi-company mode: pick the first number from 02 to 09 whose nomCiaNN.conf
        // is missing. 01 is never tried, because its file is what marks this mode.
        if (Init.getMultiEmpresa()){
            ultimo = 0;
            for (int i = 2; i < 10; i++) {
                File file = new File("datos/nomCia" + df.format(i) + ".conf");
                if (!file.exists()) {
                    ultimo = i;
                    break;
                }
            }
            if (ultimo == 0){
                JOptionPane.showMessageDialog(null, "No hay números de empresa disponibles.\nProceso cancelado.");
                return;
            }
        }else{
            File lordavexFile = new File("datos/lordavex");
            boolean bandera = lordavexFile.exists();
            if (bandera){
                // Close the connection and shut down Derby so the engine lets go of datos/lordavex
                // before it is renamed.
                Origen origen = new Origen();
                origen.close();
                try {
                    String shutdownURL = "jdbc:derby:;shutdown=true";
                    DriverManager.getConnection(shutdownURL);
                } catch (SQLException e) {
                    // A full Derby shutdown always ends in an SQLException; states XJ015 and 08006
                    // are treated as a normal shutdown.
                    if (e.getSQLState().equals("XJ015") || e.getSQLState().equals("08006")) {
                        System.out.println("Derby system shutdown complete.");
                    } else {
                        System.err.println("Derby system shutdown failed unexpectedly: "+ e.getMessage());
                    }
                }
                // Each step runs only if the previous rename succeeded. A failed rename leaves
                // nomCia.conf and the invoices where they are.
                bandera = lordavexFile.renameTo(new File("datos/lordavex01"));
                if (bandera){
                    File nomCiaFile = new File("datos/nomCia.conf");
                    if (nomCiaFile.exists()){
                        bandera = nomCiaFile.renameTo(new File("datos/nomCia01.conf"));
                        if (bandera){
                            File empresaDir = new File(ConstantCFDI.PATH_CFDIXML + "/Empresa_01");
                            empresaDir.mkdirs();
                            File cfdiDir = new File(ConstantCFDI.PATH_CFDIXML);
                            File files[] = cfdiDir.listFiles();
                            // Every entry in the invoice folder is moved into Empresa_01,
                            // directories included.
                            for(File archivo : files){
                                archivo.renameTo(new File(ConstantCFDI.PATH_CFDIXML + "/Empresa_01/" + archivo.getName()));
                            }
                        }
                    }
                    System.out.println("SIII");
                }else{
                    System.out.println("NOOOO");
                    JOptionPane.showMessageDialog(null, "No se pudo preparar la empresa 01.\nProceso cancelado. Reinicie el sistema.");
                    System.exit(0);
                }
            }
            // The current data becomes company 01, so the new company is always 02. This also
            // holds when datos/lordavex did not exist.
            ultimo = 2;
        }
        // Both values are set before creaEmpresa runs; for ultimo 2, Origen.DB is
        // "datos/lordavex02".
        Constant.NUM_EMPRESA = df.format(ultimo);
        Origen.DB = "datos/lordavex" + Constant.NUM_EMPRESA;
        Fref809.creaEmpresa();
        Fref809.creaNombre(nombre.getDato());
        Inicio.mensajeAlert("La empresa se creo correctamente\nEs necesario reiniciar el sistema\npara aplicar los cambios.");
        // The process ends here; the new layout takes effect only after a restart.
        System.exit(0);
    }
}
