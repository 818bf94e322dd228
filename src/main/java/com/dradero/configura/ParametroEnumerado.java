/*
 * Parameter limited to the options of an Enumerado. A value is checked by loading it into the
 * field, and an invalid value is replaced by the default given at construction. The edit panel
 * works on a clone of the field and saves its text back through setValor.
 */
package com.dradero.configura;

import com.dradero.campos.Enumerado;
import com.dradero.util.ArmaPanel;

public class ParametroEnumerado extends ParametroAbstract {

    public ParametroEnumerado(int indice, String display, Enumerado campo, String valorDefault, boolean configLocal) {
        this.campo = campo;
        campo.setDato(valorDefault);
        // Kept in the field's own format as the fallback for setValor.
        this.valorDefault = campo.getDato();
        init(indice, display, campo.getDato(), configLocal);
    }

    public Enumerado getCampo() {
        return campo;
    }

    public int getInt() {
        // Text that is not a whole number returns 0.
        try {
            return Integer.parseInt(valor.trim());
        } catch (NumberFormatException ex) {
        }
        return 0;
    }

    @Override
    public String getValorString() {
        campo.setDato(valor.trim());
        return campo.getDato();
    }

    @Override
    public void setValor(String valor) {
        campo.setDato(valor); // Para validacion
        // If the text is not accepted as one of the options, the formatted default is stored
        // instead.
        if (!campo.isValidado()) {
            campo.setDato(valorDefault);
        }
        super.setValor(campo.getDato());
    }

    @Override
    public void getPanel() {
        creaPanel().despliegaPanel(0);
    }

    @Override
    public ArmaPanel creaPanel() {
        ConfiguraAbstract configuraAbstract = new ConfiguraAbstract(this) {
            private Enumerado texto;

            @Override
            public void inicializa() {
                texto.setDato(ParametroEnumerado.this.getValorString());
            }

            @Override
            public void ejecutaPrograma() {
                ParametroEnumerado.this.setValor(texto.getDato());
            }

            @Override
            public void aceptarCampo() {
                // Created during the base constructor; inicializa and ejecutaPrograma read this
                // field afterwards.
                texto = ParametroEnumerado.this.getCampo().clone();
                agregar(ParametroEnumerado.this.display, texto);
            }
        };
        return configuraAbstract;
    }

    private final Enumerado campo;
    private final String valorDefault;
}
