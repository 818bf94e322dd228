package com.dradero.util;

import javax.swing.ButtonGroup;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * Base de los catálogos: un PanelIni con una barra para elegir altas, bajas, cambios o consultas.
 * Cambiar de operación limpia la pantalla y vuelve a la llave.
 */
public abstract class ABCPanel extends PanelIni {

    public ABCPanel() {
        JToolBar barra = new JToolBar();
        barra.setFloatable(false);
        ButtonGroup grupo = new ButtonGroup();
        for (TpoOpcion opcion : TpoOpcion.values()) {
            // ALTAS is shown as "Altas".
            JToggleButton boton = new JToggleButton(opcion.name().charAt(0) + opcion.name().substring(1).toLowerCase());
            boton.setFocusable(false);
            boton.setSelected(opcion == getTpoOpcion());
            boton.addActionListener(e -> {
                setTpoOpcion(opcion);
                getComponent().limpiaPantalla();
            });
            grupo.add(boton);
            barra.add(boton);
        }
        setBarra(barra);
    }
}
