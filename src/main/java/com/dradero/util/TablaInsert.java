/*
 * Wraps a TablaInsertComponent and adds row operations that copy the current field values into a
 * new row or the selected one. Key presses reach the component through this wrapper's keyPressed,
 * and are dropped while LecturaSecuencial.contador is above zero.
 */
package com.dradero.util;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class TablaInsert extends TablaAbstract{
    private TablaInsertComponent component;
    private Object[] campos;
    public TablaInsert(Object... campos) {
        super();
        this.campos=campos;
        component=new TablaInsertComponent(campos);
        init();
    }

    private void init(){
        component.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if(LecturaSecuencial.contador>0)
                    return;
                TablaInsert.this.keyPressed(e);
            }
            
        });
        
        
    }

    @Override
    public TablaInsertComponent getComponent() {
        return component;
    }
    
    public void agregaReg(){
        // Passing the current row count as the index makes the component append a row instead of
        // overwriting one.
        component.agregaReg(component.getRowCount());
    }
    
    public void keyPressed(KeyEvent e) {
        component.keyPressed(e);
    }

    public void editarReg() {
        int fila = component.getSelectedRow();
        // With no selected row the index is -1, and nothing is changed.
        if (fila < 0)
            return;
        component.agregaReg(fila);
    }
    
    @Override 
    protected TablaInsert clone(){
        // The copy is built from the same field arguments, so it starts with an empty table.
        return  new TablaInsert(campos);
    }

    
}
