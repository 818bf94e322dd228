package com.dradero.util;

import com.dradero.campos.Entero;

/**
 * Row number column (first column of a table): the tables set it to the row number, counted from
 * 1, so it is never edited and is not read from the database.
 */
public class NumeroDeFila extends Entero {

    public NumeroDeFila(String mascara) {
        super(mascara);
        setEnabled(false);
    }
}
