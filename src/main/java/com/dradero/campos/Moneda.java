/*
 * A Numero fixed to the mask "##,###,##0.00", giving two decimals and thousands separators; occurs
 * and clone are overridden so copies stay Moneda.
 */
package com.dradero.campos;

public class Moneda extends Numero {

    public Moneda() {
        super("##,###,##0.00");
    }

    @Override
    public Moneda[][] occurs(int filas, int columnas) {
        Moneda[][] campos = new Moneda[filas][columnas];
        for (int i = 0; i < filas; i++) {
            campos[i] = occurs(columnas);
        }
        return campos;
    }

    @Override
    public Moneda[] occurs(int veces) {
        Moneda[] campos = new Moneda[veces];
        for (int i = 0; i < veces; i++) {
            campos[i] = clone();
        }
        return campos;
    }

    @Override
    public Moneda clone() {
        Moneda campo = new Moneda();
        campo.setName(getName());
        // Copied because the mask has no '-', so a new Moneda always starts unsigned.
        campo.conSigno = conSigno;
        return campo;
    }
}
