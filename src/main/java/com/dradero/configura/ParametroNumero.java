/*
 * Decimal parameter kept in the format of the supplied Numero field. Unlike the other typed
 * parameters, the raw default goes straight to init and the field is loaded afterwards, so it
 * shows the stored value from the start. The panel edits the field directly.
 */
package com.dradero.configura;

import com.dradero.campos.Numero;
import com.dradero.util.ArmaPanel;

public class ParametroNumero extends ParametroAbstract {

    public ParametroNumero(int indice, String display, Numero campo, String valorDefault, boolean configLocal) {
        this.campo = campo;
        init(indice, display, valorDefault, configLocal);
        // Runs after init, so the field gets the value read from storage and not just the default.
        campo.setDato(valor);
    }

    public Numero getCampo() {
        return campo;
    }

    @Override
    public String getValorString() {
        // Reformats the stored text through the field, which also updates what the field holds.
        campo.setDato(valor.trim());
        return campo.getDato();
    }

    @Override
    public void setValor(String valor) {
        // The base class compares and stores the text as formatted by the field.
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
                ParametroNumero.this.getCampo().setDato(ParametroNumero.this.getValorString());
            }

            @Override
            public void ejecutaPrograma() {
                ParametroNumero.this.setValor(ParametroNumero.this.getCampo().getDato());
            }

            @Override
            public void aceptarCampo() {
                agregar(ParametroNumero.this.display, ParametroNumero.this.getCampo());
            }
        };
        return configuraAbstract;
    }

    private final Numero campo;
}
