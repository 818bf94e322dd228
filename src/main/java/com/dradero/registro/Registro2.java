package com.dradero.registro;

import com.dradero.util.ArmaPanel;
import com.dradero.util.ToolBarra;

/**
 * Firma de manifiesto (sólo con Constant.PEDIR_MANIFIESTO). El código no define el texto del
 * manifiesto ni dónde guardar su aceptación: se muestra un texto de ejemplo y aceptar sólo
 * vuelve a aplicar ToolBarra.activaBotones, que oculta el botón.
 */
public class Registro2 extends ArmaPanel {

    public Registro2() {
        setName("Firma de manifiesto");
        setTipoDePrograma(1);
        tabulacion(1);
        avanceDeLinea(1);
        agregar("[Texto del manifiesto]");
        avanceDeLinea(1);
        setPregunta("¿Acepta el manifiesto?");
    }

    @Override
    public void ejecutaPrograma() {
        ToolBarra.activaBotones();
    }
}
