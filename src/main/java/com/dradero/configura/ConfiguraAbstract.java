/*
 * Base edit panel for one parameter; aceptarCampo runs inside this constructor, before subclass
 * field initializers, and adds the input fields ahead of the parameter's observation text.
 */
package com.dradero.configura;

import com.dradero.util.ArmaPanel;

public abstract class ConfiguraAbstract extends ArmaPanel {

    public ConfiguraAbstract(ParametroAbstract parametro) {
        setName("Configuración del sistema");
        setTipoDePrograma(1);

        avanceDeLinea(1);
        aceptarCampo();
        agregar(parametro.getObserv());
    }

    public abstract void aceptarCampo();
    
}
