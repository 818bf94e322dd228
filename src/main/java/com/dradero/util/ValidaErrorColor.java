/*
 * Declares one boolean check over the rows filaInicial to filaFinal.
 */
package com.dradero.util;

public interface ValidaErrorColor {
    public boolean valida(int filaInicial,int filaFinal);
}
