/*
 * A read-only table whose component loads rows from a data source through init, with a filter, an
 * order and a starting row. Subclasses must handle the processing of a row, and may react to a
 * single click. An Excel export button can be added to the inherited button list.
 */
package com.dradero.util;

import com.dradero.imprime.CreaExcel;

import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public abstract class TablaLectura extends TablaAbstract{
    private Boton exportExcel;
    private TablaLecturaComponent component;
    public TablaLectura(Object... campos) {
        super();
        component=new TablaLecturaComponent(campos);
    }

    @Override
    public TablaLecturaComponent getComponent() {
        return component;
    }
    
    private boolean crearExcel=false;
    public void setCrearExcel(boolean crearExcel) {
        this.crearExcel = crearExcel;
    }
    
    @Override
    public ArrayList<JButton> getBotones() {
        // The button is added once, and only if setCrearExcel(true) was called before the first
        // call that finds botonesInit still set.
        if(crearExcel && botonesInit){
            botonesInit=false;
            exportExcel=new Boton("Exportar a Excel", "Exportar a Excel", new ImageIcon(getClass().getResource("/com/dradero/images/excel24.png"))) {

                @Override
                public void ejecuta() {
                    new CreaExcel(component);
                }
            };
            agregaBoton(exportExcel);
        }
        return super.getBotones();
    }
    
    public boolean init(String filtro, XTabla... tablas) {
        // This overload reads from a newly created Origen.
        return getComponent().init(new Origen(), filtro, tablas);
    }
    
    public boolean init(Origen origen,String filtro, XTabla... tablas) {
        return getComponent().init(origen, filtro, tablas);
    }
    public void setOrderBy(String orderBy){
       getComponent().setOrderBy(orderBy);
    }

    public void setStartRow(int startRow) {
        getComponent().setStartRow(startRow);
    }
    public abstract void procesaFila(int fila);
    public void procesaFilaUnClick(int selectedRow,int selectedColumn){}
    /**
     * Runs the given process over the rows; the flag tells whether modified rows are refreshed
     * afterwards.
     */
    public boolean ejecutaProcesoFor(ITableDetalleProcesoFor detalleProcesoFor,boolean refrescarModificacion){
        return component.ejecutaProcesoFor(detalleProcesoFor,refrescarModificacion);
    }
    public void actualizaFila() {
        component.fireTableRowsSelectedUpdated();
    }
}
