/*
 * Edits a plain text configuration parameter. creaPanel builds a panel with the parameter's label
 * and a text field, inicializa loads the current value, and ejecutaPrograma writes the typed text
 * back with setValor. getPanel only displays that panel.
 */
package com.dradero.configura;

import com.dradero.campos.Texto;
import com.dradero.util.ArmaPanel;

public class ParametroString extends ParametroAbstract{
    public ParametroString(int indice,String display,String valorDefault,boolean configLocal) {
        init(indice, display, valorDefault, configLocal);
    }    

    @Override
    public void getPanel(){
       creaPanel().despliegaPanel(0);
    }
    
    public ArmaPanel creaPanel() {
        ConfiguraAbstract panel = new ConfiguraAbstract(this){
            private Texto texto;
            public void inicializa(){
                texto.setDato(getValorString());   
            }
            public void ejecutaPrograma(){
                setValor(texto.getDato());
            }

            public void aceptarCampo() {
                agregar(display);
                texto=new Texto(120);
                // A positive configured display width is used; zero or less falls back to 60.
                if(getMaxSizeDisplay()>0)
                    texto.setMaxSizeDisplay(getMaxSizeDisplay());
                else
                    texto.setMaxSizeDisplay(60);
                    
                agregar(texto);
            }
        };
        
        return panel;
    }
}
