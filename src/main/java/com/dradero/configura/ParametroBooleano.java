/*
 * Boolean parameter stored as the text S or N and edited with a checkbox. The panel's inicializa
 * loads the box from the stored value, and ejecutaPrograma saves its state back through setValor.
 */
package com.dradero.configura;

import com.dradero.campos.Casilla;
import com.dradero.util.ArmaPanel;

import javax.swing.SwingConstants;

public class ParametroBooleano extends ParametroAbstract {

    public ParametroBooleano(int indice, String display, boolean valor, boolean configLocal) {
        init(indice, display, valor ? "S" : "N", configLocal);
    }

    public boolean getValor() {
        // Text starting with S reads as true; empty or any other text reads as false.
        if (valor.length() > 0) {
            return valor.charAt(0) == 'S';
        }
        return false;
    }

    public void setValor(boolean valor) {
        setValor(valor ? "S" : "N");
    }

    @Override
    public void getPanel() {
        creaPanel().despliegaPanel(0);
    }

    @Override
    public ArmaPanel creaPanel() {
        ConfiguraAbstract configuraAbstract = new ConfiguraAbstract(this) {
            private Casilla casilla;
            @Override
            public void inicializa() {
                casilla.setDato(ParametroBooleano.this.getValor());
            }

            @Override
            public void ejecutaPrograma() {
                ParametroBooleano.this.setValor(casilla.isSelected());
            }

            @Override
            public void aceptarCampo() {
                // Assigned here because the base constructor calls aceptarCampo before inicializa
                // or ejecutaPrograma use the box.
                casilla = new Casilla(ParametroBooleano.this.display);
                // Places the label to the left of the box.
                casilla.getComponent().setHorizontalTextPosition(SwingConstants.LEFT);
                avanceDeLinea(1);
                agregar(casilla);
            }
        };
        return configuraAbstract;
    }
}
