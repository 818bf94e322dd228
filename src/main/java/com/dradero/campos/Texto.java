/*
 * Plain text field whose stored size is fixed at construction. Typed text passes through
 * unchanged, the value is delimited with single quotes, and occurs builds a row or grid of fresh
 * copies that carry only the size and name.
 */
package com.dradero.campos;

import java.util.ArrayList;

import javax.swing.JTextField;

/**
 * Plain text field of up to size characters, stored as VARCHAR(size).
 */
public class Texto extends AbstractCampo {

    public Texto(int size) {
        setTotSize(size);
        init();
    }

    /**
     * Shows the field at most maxSizeDisplay columns wide; the stored size is unchanged.
     */
    public void setMaxSizeDisplay(int maxSizeDisplay) {
        // This only ever narrows the field: a 40-character field with maxSizeDisplay 20 shows 20
        // columns, while a 10-character field keeps its width.
        if (getTotSize() > maxSizeDisplay) {
            ((JTextField) getComponent()).setColumns(maxSizeDisplay);
        }
    }

    @Override
    String myInsertString(String text) {
        return text;
    }

    @Override
    public String getDatoDelim() {
        return "'" + getDato() + "'";
    }

    /**
     * Each row comes from its own occurs(times1) call, so occurs(2, 3) yields six separate fields
     * that share nothing with this one.
     */
    public Texto[][] occurs(int times, int times1) {
        Texto[][] campos = new Texto[times][times1];
        for (int i = 0; i < times; i++) {
            campos[i] = occurs(times1);
        }
        return campos;
    }

    public Texto[] occurs(int times) {
        Texto[] campos = new Texto[times];
        for (int i = 0; i < times; i++) {
            campos[i] = clone();
        }
        return campos;
    }

    @Override
    public Texto clone() {
        Texto campo = new Texto(getTotSize());
        campo.setName(getName());
        return campo;
    }

    @Override
    public void inicializa() {
        setDato("");
        datoLeido = "";
    }

    @Override
    public boolean isInicializado() {
        // Blank-only text such as "   " counts as initialized, so validaInsert leaves it out.
        return getDato().trim().equals("");
    }

    @Override
    public void validaInsert(ArrayList<XCampo> array) {
        if (!isInicializado()) {
            array.add(this);
        }
    }
}
