package com.dradero.util;

import javax.swing.JOptionPane;

/**
 * Pregunta de dos opciones que se hace al crearla; resp() da 1 para la primera, 2 para la segunda y
 * 0 si se cerró sin contestar.
 */
public class Pregunta {

    private final int resp;

    public Pregunta(String mensaje) {
        this("¡Confirmación!", "Si", "No", mensaje);
    }

    public Pregunta(String titulo, String opcion1, String opcion2, String mensaje) {
        Object[] opciones = {opcion1, opcion2};
        resp = JOptionPane.showOptionDialog(Inicio.getContainer(), mensaje, titulo, JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, opciones, opciones[0]) + 1;
    }

    public int resp() {
        return resp;
    }
}
