/*
 * Stores a folder path as a configuration parameter, picked with a directory-only file chooser and
 * checked by the subclass's validaPath. getPanel builds a panel whose first button opens the
 * chooser, keeps the canonical path and its validity in panel fields, and shows the path in a
 * read-only text field. A second button clears the value and marks it valid. When the panel runs
 * its program, it saves the kept path with setValor only if a path exists and passed validation;
 * otherwise it shows an error and saves nothing.
 */
package com.dradero.configura;

import com.dradero.campos.Texto;
import com.dradero.util.Boton;
import com.dradero.util.Inicio;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;

abstract public class ParametroPath extends ParametroString{
    
    public ParametroPath(int indice,String display,String valorDefault,boolean configLocal) {
        super(indice,display,valorDefault,configLocal);
    }
    
    /**
     * Decides whether a chosen canonical folder path is acceptable; the result decides whether the
     * path can be saved and whether focus moves on from the chooser button.
     */
    abstract public boolean validaPath(String strPath);
    public void getPanel(){
        ConfiguraAbstract panel = new ConfiguraAbstract(this){
	private Boton boton,botonBorra;
        // Set while the chooser handler runs, so a repeated trigger only prints a message instead
        // of opening a second dialog.
        private boolean ejecutando=false;
        private JFileChooser chooser;
        private Texto texto;
        private String strPath;
        // Starts false, so running the program before a folder is picked or cleared reports an
        // error.
        private boolean valida=false;

        public String getPath(){return strPath;}
        
        public void inicializa(){
            texto.setDato(getValorString());   
        }
        
        public void ejecutaPrograma(){
            if(strPath==null || !valida){
                Inicio.mensajeError("Elija una carpeta valida.\nProceso cancelado");
            }else{
                setValor(strPath);
            }
        }
        
        public void aceptarCampo() {
            texto=new Texto(120);
            boton= new Boton(display,""){
                public void ejecuta() {
                    if (ejecutando){System.out.println("ejecutando");}
                    else{
                        ejecutando=true;
                        // The chooser opens at the currently saved value.
                        chooser = new JFileChooser(getValorString());
                        try{chooser.setFileSelectionMode(chooser.DIRECTORIES_ONLY);}
                        catch(Exception ex){System.out.println(ex);}
                        int returnVal=chooser.showOpenDialog(Inicio.getContainer());
                        if(returnVal==JFileChooser.APPROVE_OPTION) {
                            try {
                                // getCanonicalPath resolves relative parts and may throw
                                // IOException, which is reported as an inaccessible folder.
                                strPath=chooser.getSelectedFile().getCanonicalPath();
                                valida=validaPath(strPath);
                                texto.setDato(strPath);
                                if(valida)
                                    boton.transferFocus();
                            } catch (IOException ex) {
                                Inicio.mensajeError("Carpeta inaccesible, elija otra ubicación.");
                                Logger.getLogger(ParametroPath.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        }
                       // Reset after approval, cancel or an IOException, so the button works again
                       // next time.
                       ejecutando=false;
		}
            }
            };
            botonBorra= new Boton("Limpiar parametro",""){
                public void ejecuta() {
                    // Clearing stores an empty path and counts as valid, so running the program
                    // then saves an empty value.
                    strPath="";
                    texto.setDato("");
                    valida=true;
                }
            };
            agregar(boton,botonBorra);
            // The field only displays the path; it changes only through the two buttons.
            texto.setEnabled(false);
            agregar(texto);
        }
    };
    panel.despliegaPanel(0);
    }    
}
