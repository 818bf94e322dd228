/*
 * Keeps rows of field values in a table the user cannot edit directly; agregaReg fills a row from
 * the campo2 fields, either overwriting an existing row or appending a new one. When first
 * attached to a window, it reads its owning TablaAbstract from the "XCampo" client property and
 * takes the accept button from the enclosing ArmaPanelComponent. While LecturaSecuencial.contador
 * is above zero, value changes, selection changes and key handling through TablaInsert are
 * skipped. Escape moves focus to another usable field of the panel, or cancels or clears the panel
 * when the table is the only one.
 */
package com.dradero.util;

import com.dradero.campos.Enumerado;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.util.EventObject;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

public class TablaInsertComponent extends TablaAbstractComponent {
    private JButton aceptar;
    private TablaAbstract tablaParent;
    public TablaInsertComponent(Object... campos) {
        super(campos);
        init();
    }
    private void init(){
        addAncestorListener(new AncestorListener() {

            @Override
            public void ancestorAdded(AncestorEvent event) {
                // This runs only once: after aceptar has been found, later re-attachments are
                // ignored.
                if(aceptar!=null)
                    return;
                tablaParent=(TablaAbstract) getClientProperty("XCampo");
                JComponent arma=(JComponent) getParent();
                // Walks up the parents until an ArmaPanelComponent is reached, so the table must
                // be placed somewhere inside one.
                while(!(arma instanceof ArmaPanelComponent))
                    arma=(JComponent) arma.getParent();
                aceptar=((ArmaPanelComponent)arma).aceptar;
            }

            @Override
            public void ancestorRemoved(AncestorEvent event) {
            }

            @Override
            public void ancestorMoved(AncestorEvent event) {
            }
        });
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                // Shows the owning table's message in the panel's shared message area.
                ArmaPanelComponent.setMensaje(tablaParent.getMensaje());
            }
        });
        setVisible(true);
        
    }
    @Override
    public boolean editCellAt(int row, int column, EventObject e) {
        return false;
    }

    @Override
    public void setValueAt(Object aValue, int row, int col) {
        if(LecturaSecuencial.contador>0)
            return;
        // Rows or columns outside the stored data are ignored rather than raising an exception.
        if(row>=dataArray.size() || row<0)
            return;
        if(col>=campo2.length || col<0)
            return;
        dataArray.get(row)[col]=aValue;
        // A change in the last row records its column as the starting column.
        if(row==getRowCount()-1)
            startCol=col;
    }

    @Override
    public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {
        if(LecturaSecuencial.contador>0)
            return;
        super.changeSelection(rowIndex, columnIndex, toggle, extend);
        startCol=columnIndex;
        startRow=rowIndex;
    }

    @Override
    public void inicializa() {
        // The size is saved before the list is emptied so the deletion event can cover the former
        // rows; for example, 3 rows give a deletion of rows 0 to 2.
        int tmp=dataArray.size();
        dataArray.removeAll(dataArray);
        if(tmp>0)
            fireTableRowsDeleted(0, tmp-1);
    }

    private void llenaFilaConCampos(int row) {
        for (int i = 0; i < campo2.length; i++) {
            dataArray.get(row)[i] = campo2[i].getDato();
        }
    }

    public void agregaReg(int row) {
        // Example with 2 rows: agregaReg(1) overwrites row 1, and agregaReg(2) appends a third row
        // at index 2 and makes it the start position. Indexes above the row count are not accepted
        // by the list.
        if (row < getRowCount()) {
            llenaFilaConCampos(row);
            fireTableRowsUpdated(row, row);
        } else {
            dataArray.add(row, new String[campo2.length]);
            llenaFilaConCampos(row);
            startCol = 0;
            startRow = row;
            fireTableRowsInserted(row, row);
        }
    }
    @Override
    public int getRowCount() {
        return dataArray.size();
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }
    
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        if(rowIndex>=dataArray.size() || rowIndex<0)
            return "";
        // The column bound is taken from the first row, since every row is created with
        // campo2.length cells.
        if(columnIndex>=dataArray.get(0).length || columnIndex<0)
            return "";
        // Enumerated fields store a code and show its display text.
        if(campo2[columnIndex] instanceof Enumerado)
            return ((Enumerado)campo2[columnIndex]).getDisplay((String)dataArray.get(rowIndex)[columnIndex]);
        return dataArray.get(rowIndex)[columnIndex];
    }

    void keyPressed(KeyEvent e) {
        if(e.getKeyCode()==KeyEvent.VK_ESCAPE){
            // Setting the key code to 0 means handlers that run later no longer see VK_ESCAPE.
            e.setKeyCode(0);
            ArmaPanelComponent panel=ArmaPanelComponent.getArmaPanel(aceptar);
            if(panel==null)
                panel=ArmaPanelComponent.getArmaPanel(this);
            // If any other field of the panel is enabled and focusable, focus leaves the table;
            // otherwise a program of type 1 is cancelled and any other type is cleared.
            for(JComponent campo:panel.campos){
                if(campo.isEnabled() && campo.isFocusable() && campo!=this){
                    panel.transferFocus();
                    return;
                }
            }
            if(panel.getTipoDePrograma()==1)
                Inicio.cancel();
            else
                panel.limpiaPantalla();
        }
       
    }

    public void eliminarFila() {
        if(getSelectedRow()>=0){
            int tmp=getSelectedRow();
            dataArray.remove(tmp);
            // A deletion marks the table as validated and enables the accept button.
            isValidado=true;
            aceptar.setEnabled(true);
            fireTableRowsDeleted(tmp, tmp);
            // Selects the row that took the deleted one's place, or the new last row; for example,
            // deleting row 2 of 3 selects row 1. An empty table leaves nothing selected.
            if(tmp>=dataArray.size())
                tmp=dataArray.size()-1;
            if(tmp>=0)
                setRowSelectionInterval(tmp, tmp);
        }
    }

    @Override
    public void setRowSelectionInterval(int index0, int index1) {
        if(LecturaSecuencial.contador>0)
            return;
        // Intervals that start below 0 or end past the last row are ignored.
        if(index0<0 || index1>=getRowCount())
            return;
        super.setRowSelectionInterval(index0, index1); 
    }

}
