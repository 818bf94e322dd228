package com.dradero.util;

import javax.swing.AbstractButton;

/**
 * Botón extra de la barra de herramientas; se registra en ToolBarra.botones antes de crearla.
 */
public abstract class ToolBotonAbstract {

    public abstract AbstractButton creaBoton();
}
