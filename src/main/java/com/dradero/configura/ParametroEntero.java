/*
 * Integer parameter whose text is run through the supplied Entero field, so stored and shown
 * values take its format. The panel edits that same field: inicializa copies the stored value in,
 * and ejecutaPrograma saves the field's text.
 */
package com.dradero.configura;

import com.dradero.campos.Entero;
import com.dradero.util.ArmaPanel;

public class ParametroEntero extends ParametroAbstract {

    public ParametroEntero(int indice, String display, Entero campo, int valorDefault, boolean configLocal) {
        this.campo = campo;
        // The field formats the default, and init receives that text as the value to fall back on.
        campo.setDato(valorDefault);
        init(indice, display, campo.getDato(), configLocal);
    }

    public Entero getCampo() {
        return campo;
    }

    public int getInt() {
        try {
            // Text that is not a whole number returns 0.
            return Integer.parseInt(valor.trim());
        } catch (NumberFormatException ex) {
        }
        return 0;
    }

    @Override
    public String getValorString() {
        // Reformats the stored text through the field, which also changes what the field currently
        // holds.
        campo.setDato(valor.trim());
        return campo.getDato();
    }

    @Override
    public void setValor(String valor) {
        // Formatting through the field first means the base class compares and stores the
        // formatted text.
        campo.setDato(valor);
        super.setValor(campo.getDato());
    }

    @Override
    public void getPanel() {
        creaPanel().despliegaPanel(0);
    }

    @Override
    public ArmaPanel creaPanel() {
        ConfiguraAbstract configuraAbstract = new ConfiguraAbstract(this) {
            @Override
            public void inicializa() {
                ParametroEntero.this.getCampo().setDato(ParametroEntero.this.getValorString());
            }

            @Override
            public void ejecutaPrograma() {
                ParametroEntero.this.setValor(ParametroEntero.this.getCampo().getDato());
            }

            @Override
            public void aceptarCampo() {
                agregar(ParametroEntero.this.display, ParametroEntero.this.getCampo());
            }
        };
        return configuraAbstract;
    }

    private final Entero campo;
}
