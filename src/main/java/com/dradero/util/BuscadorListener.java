package com.dradero.util;

import com.dradero.campos.XCampo;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;

/**
 * Abre una búsqueda con la tecla dada. El campo a llenar es el del componente que recibió la tecla
 * (su propiedad "XCampo"), que en una tabla de captura es la propia tabla.
 */
public abstract class BuscadorListener extends KeyAdapter {

    private final int keyCode;

    public BuscadorListener(int keyCode) {
        this.keyCode = keyCode;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == keyCode) {
            e.consume();
            ejecutaBuscador((XCampo) ((JComponent) e.getComponent()).getClientProperty("XCampo"));
        }
    }

    public abstract void ejecutaBuscador(XCampo campoReturn);
}
