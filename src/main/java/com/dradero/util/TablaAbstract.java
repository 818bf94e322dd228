package com.dradero.util;

import com.dradero.campos.XCampo;

import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.event.ListSelectionListener;

/**
 * Base of the table fields (TablaLectura, TablaInsert, TablaCaptura). Each subclass owns a
 * TablaAbstractComponent; the table reads are delegated to it, and the buttons added here are
 * shown with the table by the panel.
 */
public abstract class TablaAbstract extends XCampo {

    /**
     * Only read by ajustarColumnas: a nested table with tipoTabla 3 is given 60 px more.
     */
    public int tipoTabla = 0;

    /**
     * Subclasses create their own buttons on the first getBotones call and then clear it.
     */
    protected boolean botonesInit = true;

    private ArrayList<JButton> botones = new ArrayList<>();

    @Override
    public abstract TablaAbstractComponent getComponent();

    /**
     * Buttons are kept in the order added.
     */
    public void agregaBoton(JButton boton) {
        botones.add(boton);
    }

    public ArrayList<JButton> getBotones() {
        return botones;
    }

    public int getRowCount() {
        return getComponent().getRowCount();
    }

    public int getSelectedRow() {
        return getComponent().getSelectedRow();
    }

    public int getSelectedColumn() {
        return getComponent().getSelectedColumn();
    }

    /**
     * Cells hold text; an Enumerado column gives its display text.
     */
    public String getValueAt(int row, int col) {
        return (String) getComponent().getValueAt(row, col);
    }

    /**
     * Commas are stripped, and text that is not an integer gives 0.
     */
    public int getIntAt(int row, int col) {
        try {
            return Integer.parseInt(getValueAt(row, col).trim().replace(",", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void addListSelectionListener(ListSelectionListener listener) {
        getComponent().getSelectionModel().addListSelectionListener(listener);
    }

    /*----A table holds rows, not a single value------------------------------------*/
    @Override
    public String getDato() {
        return "";
    }

    @Override
    public void setDato(String dato) {
    }

    @Override
    public String getDatoDelim() {
        return "";
    }

    @Override
    public void inicializa() {
        getComponent().inicializa();
    }

    @Override
    public void validaInsert(ArrayList<XCampo> errores) {
    }

    @Override
    public boolean isInicializado() {
        return getRowCount() == 0;
    }
}
