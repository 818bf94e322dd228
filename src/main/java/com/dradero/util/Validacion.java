package com.dradero.util;

/**
 * Regla de un campo (o de un ArmaPanel) que se evalúa al validarlo; false lo marca como inválido.
 */
public abstract class Validacion {

    public abstract boolean valida();
}
