/*
 * Edits a grid of records in a Swing table whose columns are each backed by an XCampo field object
 * in campo2, with the rows kept as value arrays in dataArray. The row being worked on is copied
 * into the field objects by llenaCamposConFila, and each edit goes through the field's setDato and
 * validation in validaCampo. llenaFilaConCampos writes the result back, and ultFilaEnCampos
 * records which row the fields currently hold. Rows below rowCountCapturadas are accepted; a row
 * at that index is the new row being captured, and it is discarded when focus leaves or the
 * selection moves up. tablaParent and aceptar are only set once ancestorAdded finds the enclosing
 * ArmaPanelComponent, and most overrides do nothing while LecturaSecuencial.contador is above
 * zero.
 */
package com.dradero.util;

import com.dradero.campos.AbstractCampo;
import com.dradero.campos.Area;
import com.dradero.campos.Casilla;
import com.dradero.campos.Entero;
import com.dradero.campos.Enumerado;
import com.dradero.campos.NumeroAbstract;
import com.dradero.campos.Texto;
import com.dradero.campos.XCampo;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Component;
import java.awt.Robot;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.EventObject;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.text.JTextComponent;

public class TablaCapturaComponent extends TablaAbstractComponent {

    /**
     * Filled in init from each field's getDato right after inicializa; agregaRegInsert inserts a
     * clone of it, so every new row starts from the fields' initial values.
     */
    private String[] filaNueva; // arreglo con valores iniciales para agregar un renglon
    /**
     * When false, agregaRegVacio and borraFila do nothing, and Tab past the last cell stays on the
     * current cell instead of appending a row.
     */
    boolean agregarRenglones = true;
    private JButton aceptar;
    /**
     * Rows with index below this value are accepted; a row at exactly this index, when present, is
     * the one still being captured, so it never exceeds getRowCount().
     */
    public int rowCountCapturadas; // cantidad de filas validas
    /**
     * Index of the last enabled column, found by scanning from the right; changeSelection compares
     * it with the selected column to turn Tab or Right on the last row into a move to a new row.
     */
    private int colCountEditables;
    /**
     * Used to synthesize Tab and Enter key presses; it stays null if constructing the Robot throws
     * AWTException.
     */
    private Robot robot;
    /**
     * Read from this table's "XCampo" client property in ancestorAdded, so it is null until the
     * table has been added to a container.
     */
    private TablaCaptura tablaParent;

    /**
     * Passes the fields to the superclass and then wires the editors and listeners in init.
     */
    public TablaCapturaComponent(Object... campos) {
        super(campos);
        init();
    }

    /**
     * Gives each column an editor matching its field type, installs the focus, mouse, ancestor and
     * "enabled" listeners, and builds filaNueva from the fields' initial values.
     */
    private void init() {
        for (int i = 0; i < getColumnCount(); i++) {
            DefaultCellEditor dce = null;
            // The Enumerado's display component is the cell editor, so editCellAt can later cast
            // the editor component to JComboBox.
            if (campo2[i] instanceof Enumerado) {
                dce = new DefaultCellEditor(((Enumerado) campo2[i]).display);
            } else if (campo2[i] instanceof Area) {
                // An Area is edited through a new single-line JTextField that shares the
                // JTextArea's Document, so text typed in the cell goes straight into the area's
                // model.
                JTextField jTextField = new JTextField();
                jTextField.setDocument(((JTextArea) (campo2[i].getComponent())).getDocument());
                // JTextField.setDocument sets filterNewlines to TRUE on the document it receives,
                // so this line must come after the setDocument call above. Set to FALSE, line
                // breaks that the area's text already holds are kept instead of being turned into
                // spaces.
                jTextField.getDocument().putProperty("filterNewlines", Boolean.FALSE);
                dce = new DefaultCellEditor(jTextField);
            } else if (campo2[i] instanceof AbstractCampo) {
                // Other AbstractCampo types edit in the field's own JTextField, so the field's own
                // listeners and validation see the typing.
                dce = new DefaultCellEditor((JTextField) campo2[i].getComponent());
            } else if (campo2[i] instanceof Casilla) {
                // Check boxes report "1" or "0" instead of a Boolean, so dataArray holds strings
                // in every column.
                dce = new DefaultCellEditor(new JCheckBox()) {
                    @Override
                    public Object getCellEditorValue() {
                        return ((Boolean) super.getCellEditorValue()) ? "1" : "0";
                    }
                };
            }
            // A field of none of these types leaves dce null, and its column keeps the table's
            // default editor.
            if (dce != null) {
                // A single click starts editing instead of the default double click.
                dce.setClickCountToStart(1);
                getColumnModel().getColumn(i).setCellEditor(dce);
                JComponent component = (JComponent) dce.getComponent();
                // This property lets keyReleased and the table's focusLost map an editor component
                // back to its field.
                component.putClientProperty("XCampo", campo2[i]);
                if (component instanceof JTextComponent) {
                    JTextComponent textComponent = (JTextComponent) component;
                    textComponent.setSelectionColor(Color.LIGHT_GRAY);
                    textComponent.addFocusListener(new FocusAdapter() {
                        @Override
                        public void focusGained(FocusEvent e) {
                            // After trimming, the whole text is selected so the first typed
                            // character replaces the old value.
                            String tmp = ((JTextComponent) e.getComponent()).getText().trim();
                            ((JTextComponent) e.getComponent()).setText(tmp); // quita los espacios en las mascaras de tipo FIJO
                            ((JTextComponent) e.getComponent()).selectAll();
                        }

                        @Override
                        public void focusLost(FocusEvent e) {
                            // Climbs the parents of the component that received focus. Editing
                            // continues when there is no such component or when it sits inside an
                            // ArmaPanelComponent whose "XCampo" property is a Buscador; in every
                            // other case the edit is cancelled.
                            if (isEditing()) {
                                // no se cancela la edicion si el foco pasa a un buscador
                                // o no hay componente que reciba el foco
                                boolean busca = true;
                                boolean isBuscadorOnull = false;
                                Component component = e.getOppositeComponent();

                                if (component == null) {
                                    isBuscadorOnull = true;
                                } else {
                                    // The loop ends at the top of the hierarchy or at the first
                                    // Buscador panel; ArmaPanelComponents holding other panels do
                                    // not stop the climb.
                                    while (busca) {
                                        if (component.getParent() == null) {
                                            busca = false;
                                            continue;
                                        }
                                        component = component.getParent();
                                        if (component instanceof ArmaPanelComponent) {
                                            ArmaPanelComponent panelComponent = (ArmaPanelComponent) component;
                                            ArmaPanel panel = (ArmaPanel) panelComponent.getClientProperty("XCampo");
                                            if (panel != null) {
                                                if (panel instanceof Buscador) {
                                                    isBuscadorOnull = true;
                                                    busca = false;
                                                }
                                            }
                                        }
                                    }
                                }
                                if (!isBuscadorOnull) {
                                    // editingCanceled drops the editor's value, so the cell keeps
                                    // what dataArray already holds.
                                    editingCanceled(new ChangeEvent(this));
                                }
                            }
                        }
                    });
                }
            }
        }

        // se utiliza para solucionar el bug en la tabla donde es requerido
        // presionar dos veces la tecla Tab para pasar al siguiente campo (cuando esta en modo de edicion)
        colCountEditables = -1;
        // Column 0 is never considered. For example, with columns 0, 2 and 3 enabled this gives 3;
        // with only column 0 enabled it stays -1.
        for (int i = getColumnCount() - 1; i > 0; i--) {
            if (campo2[i].isEnabled()) {
                colCountEditables = i;
                break;
            }
        }

        // Runs its body only the first time, because aceptar is non-null afterwards. It relies on
        // the table having an ArmaPanelComponent ancestor: the climb below has no other stop.
        addAncestorListener(new AncestorListener() {
            @Override
            public void ancestorAdded(AncestorEvent event) {
                if (aceptar != null) {
                    return;
                }
                tablaParent = (TablaCaptura) getClientProperty("XCampo");
                // Disabling every field makes isCellEditable false for all cells, which is what
                // read-only mode relies on.
                if (tablaParent.isSoloLectura()) {
                    for (XCampo campo : campo2) {
                        campo.setEnabled(false);
                    }
                }
                JComponent arma = (JComponent) getParent();
                while (!(arma instanceof ArmaPanelComponent)) {
                    arma = (JComponent) arma.getParent();
                }
                // This is the panel's accept button, which the rest of the class enables and
                // disables as rows become valid or invalid.
                aceptar = ((ArmaPanelComponent) arma).aceptar;
            }

            @Override
            public void ancestorRemoved(AncestorEvent event) {
            }

            @Override
            public void ancestorMoved(AncestorEvent event) {
            }
        });

        // On gaining focus, an empty editable table gets one blank row, and the selection is
        // restored to startRow and startCol so the user lands on an enabled cell.
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                // Also nothing before ancestorAdded has set tablaParent: an internal window can
                // hand the focus to the table first.
                if (LecturaSecuencial.contador > 0 || tablaParent == null) {
                    return; // si hay operaciones de lectura secuencial en progreso no se realiza nada aqui
                }
                // Brackets the focus handling with setRelojEspera(true) and setRelojEspera(false).
                Inicio.setRelojEspera(true);
                if (isEnabled()) {
                    if (getRowCount() == 0) {
                        //  agrego una fila vacia al obtener foco
                        aceptar.setEnabled(false);
                        // The accept button stays disabled until this blank row has been captured
                        // and validated.
                        agregaRegVacio(0);
                    }
                }

                if (tablaParent.isSoloLectura()) {
                    ArmaPanelComponent.setMensaje(tablaParent.getMensaje());
                } else {
                    if (getSelectedRow() < 0) {
                        setRowSelectionInterval(startRow, startRow);
                    }

                    // Falls back to the first enabled column when no column is selected or the
                    // remembered one is disabled; if no field is enabled, startCol ends at 0.
                    if (getSelectedColumn() < 0 || !campo2[startCol].isEnabled()) {
                        startCol = 0;
                        for (int i = 0; i < campo2.length; i++) {
                            if (campo2[i].isEnabled()) {
                                startCol = i;
                                break;
                            }
                        }
                    }

                    setColumnSelectionInterval(startCol, startCol);
                    ArmaPanelComponent.setMensaje(campo2[startCol].getMensaje());
                }
                Inicio.setRelojEspera(false);
            }

            // When focus leaves the table for something that is not one of its fields, a trailing
            // row still in capture is deleted, unless focus went to a message dialog or this
            // table's panel is one of the window panels checked below.
            @Override
            public void focusLost(FocusEvent e) {
                if (LecturaSecuencial.contador > 0) {
                    return; // si hay operaciones de lectura secuencial en progreso no se realiza nada aqui
                }

                if (e.getOppositeComponent() == null) {
                    // sin componente que reciba el foco no se hace nada
                    return;
                }

                // si el foco pasa al componente de alguno de los campos
                // de la tabla no se elimina la fila
                boolean pasa = true;
                // Area fields are edited through a separate JTextField (see init), so they are
                // matched by their XCampo client property, not by component identity.
                for (XCampo campo : campo2) {
                    if (campo instanceof Area) {
                        if (e.getOppositeComponent() instanceof JComponent) {
                            if (((JComponent) e.getOppositeComponent()).getClientProperty("XCampo") == campo) {
                                pasa = false; // continua edicion en el area
                                break;
                            }
                        }
                    } else {
                        if (e.getOppositeComponent() == campo.getComponent()) {
                            pasa = false; // continua edicion en el campo
                            break;
                        }
                    }
                }

                if (!pasa) {
                    return;
                }

                // True only when a capture row exists at the end. It is selected first because
                // eliminarRow removes the selected row.
                if (rowCountCapturadas < getRowCount()) {
                    setRowSelectionInterval(getRowCount() - 1, getRowCount() - 1);
                    if (e.getOppositeComponent().getParent() != null) {
                        // por si esta atras de un mensaje de confirmacion
                        ArmaPanelComponent parent = ArmaPanelComponent.getArmaPanel(TablaCapturaComponent.this);
                        // Keeps the row when this table's panel is the next-to-last entry of
                        // Inicio.panelesVentana, or when it equals Inicio.panel while that list is
                        // not empty.
                        if (Inicio.panelesVentana.size() > 1 && parent == Inicio.panelesVentana.get(Inicio.panelesVentana.size() - 2)) {
                            return;
                        } else if (!Inicio.panelesVentana.isEmpty() && parent == Inicio.panel) {
                            return;
                        }
                        if (e.getOppositeComponent().getParent().getParent() != null) {
                            if (e.getOppositeComponent().getParent().getParent() instanceof JOptionPane) {
                                pasa = false; //por si se coloca al frente un msg de confirmacion/info
                            }
                        }
                    }
                    if (pasa) {
                        // Passing false removes the row without selecting another one, since focus
                        // is going elsewhere.
                        eliminarRow(false);
                    }
                }
            }
        });

        // In read-only mode a double click hands the selected row index to TablaCaptura.procesa,
        // the same as Enter does in keyPressed.
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (tablaParent.isSoloLectura()) {
                    if (e.getClickCount() == 2) {
                        if (getSelectedRow() >= 0) {
                            ((TablaCaptura) getClientProperty("XCampo")).procesa(getSelectedRow());
                        }
                    }
                }
            }
        });

        // Each field is reset to its initial value, and that value is recorded as the template for
        // new rows. Like every programmatic setDato in this class, the reset is wrapped in
        // setEnValida(true) and setEnValida(false).
        filaNueva = new String[campo2.length];
        for (int i = 0; i < campo2.length; i++) {
            campo2[i].setEnValida(true);
            campo2[i].inicializa(); // se obtienen los valores iniciales para agregar un renglon
            campo2[i].setEnValida(false);
            filaNueva[i] = campo2[i].getDato();
            // The "indice" property stores the column index on each field's component.
            campo2[i].getComponent().putClientProperty("indice", i);
            if (campo2[i] instanceof AbstractCampo) {
                //Para tener acceso al TablaXXXComponent desde el documento de las validaciones de CampoXXX
                ((AbstractCampo) campo2[i]).tablaDetalle = this;
            }
        }

        try {
            robot = new Robot();
        } catch (AWTException ex) {
            Logger.getLogger(TablaCapturaComponent.class.getName()).log(Level.SEVERE, null, ex);
        }

        // Disabling the table discards a selected row that is still in capture.
        addPropertyChangeListener("enabled", new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                boolean pasa = (Boolean) evt.getNewValue();
                if (!pasa) {
                    eliminarFilaVacia();
                }
            }
        });
        setVisible(true);
    }

    /**
     * Decides whether a cell may start editing. If the current field has not validated, the only
     * move allowed is from the capture row to an accepted row. For example, with
     * rowCountCapturadas 3, a selection in row 3 and isValidado false, clicking row 1 is allowed
     * but clicking another cell of row 3 is refused. If it has validated, cells to the right of
     * startCol on the capture row are refused.
     */
    @Override
    public boolean editCellAt(int row, int column, EventObject e) {
        if (LecturaSecuencial.contador > 0) {
            return false; // si hay operaciones de lectura secuencial en progreso no se realiza nada aqui
        }

        if (tablaParent.isSoloLectura()) {
            return false;
        }

        if (e instanceof KeyEvent) {
            if (((KeyEvent) e).getKeyChar() == KeyEvent.VK_ESCAPE) {
                return false;
            }
        }

        if (!(row == this.getSelectedRow() && column == this.getSelectedColumn())) {
            // Clears the keyboard flag set by keyPressed, so changeSelection skips its
            // keyboard-only column stepping for this move.
            isTeclado = false;
            // se desactiva la edicion del campo para validar
            if (!isValidado) {
                if (getSelectedRow() != rowCountCapturadas) {
                    return false;
                }
                if (row >= rowCountCapturadas) { // siempre se solicitara validar la primera
                    return false;
                }
            } else {
                if (row == rowCountCapturadas) { // estamos agregando un registro nuevo
                    if (column > startCol) {
                        return false; // no podemos ir mas adelante del primer campo del registro nuevo
                    }
                }
            }
            if (!campo2[column].isEnabled()) {
                // For a disabled target column, the selection still moves to the requested row but
                // keeps the current column, and no edit starts.
                changeSelection(row, getSelectedColumn(), true, false);
                return false;
            }
            changeSelection(row, column, true, false);
        } else {
            isTeclado = false;
        }

        // The accept button stays off while a cell is being edited; changeSelection turns it back
        // on after a successful validation.
        aceptar.setEnabled(false);
        // Loads the target row into the fields before the editor appears, so the editor shows that
        // row's values.
        llenaCamposConFila(row);

        // se selecciona todo el contenido del campo cuando tiene el foco
        if (getEditorComponent() != null) {
            // Enumerado is tested inside the NumeroAbstract check, so combos open their popup
            // while other numeric editors select all their text.
            if (campo2[column] instanceof NumeroAbstract) {
                if (campo2[column] instanceof Enumerado) {
                    ((JComboBox) getEditorComponent()).setPopupVisible(true); // deja el combo abierto
                } else {
                    ((JTextField) getEditorComponent()).selectAll();
                }
            }
            if (campo2[column] instanceof Texto) {
                ((JTextField) getEditorComponent()).selectAll();
            }
            if (campo2[column] instanceof Casilla) {
                ((JCheckBox) getEditorComponent()).setSelected(campo2[column].getDato().equals("1"));
            }
        }

        // The result of the real edit start is kept so the new editor can be prepared before
        // returning it.
        boolean tmp = super.editCellAt(row, column, e);

        if (getEditorComponent() != null) {
            if (campo2[column] instanceof NumeroAbstract) {
                if (campo2[column] instanceof Enumerado) {
                    ((JComboBox) getEditorComponent()).setPopupVisible(true); // deja el combo abierto
                } else {
                    ((JTextField) getEditorComponent()).selectAll();
                }
            }
            if (campo2[column] instanceof Texto) {
                ((JTextField) getEditorComponent()).selectAll();
            }
            if (campo2[column] instanceof Casilla) {
                ((JCheckBox) getEditorComponent()).setSelected(campo2[column].getDato().equals("1"));
            }
        }

        return tmp;
    }

    /**
     * -1 means the fields hold no row, which forces the next llenaCamposConFila to reload them.
     */
    private int ultFilaEnCampos = -1; // indica cual fila fue copiada a los campos de captura
    /**
     * Holds the cell's value from before validaCampo overwrites it, so an unchanged value can skip
     * validation.
     */
    private String valAnt;

    /**
     * Receives the editor's value for a cell. A value for the capture row is validated directly,
     * and the column is remembered as startCol when it is enabled. A value for an accepted row is
     * validated with that row's selection briefly removed, unless the fields already hold it, and
     * the selection is restored afterwards.
     */
    @Override
    public void setValueAt(Object aValue, int row, int col) {
        // An edit still open on another row is stopped first, so its value is stored before this
        // one.
        if (row != this.getSelectedRow() && isEditing()) {
            editingStopped(new ChangeEvent(this));
        }

        if (LecturaSecuencial.contador > 0) {
            return; // si hay operaciones de lectura secuencial en progreso no se realiza nada aqui
        }

        if (row >= dataArray.size() || row < 0) {
            return;
        }

        if (col >= campo2.length || col < 0) {
            return;
        }

        if (row == rowCountCapturadas) { // estamos agregando un registro nuevo
            validaCampo(row, col, (String) aValue);
            if (campo2[col].isEnabled() && col < getColumnCount()) {
                startCol = col;
            }
        } else {
            // se quita la seleccion de la fila mientras se valida el campo
            // y despues se restaura
            int gdaRow = getSelectedRow();
            if (gdaRow >= 0) {
                // si la fila seleccionada es la que esta en los campos de captura
                // no se quita de la seleccion
                if (ultFilaEnCampos != gdaRow) {
                    removeRowSelectionInterval(gdaRow, gdaRow);
                }
            }
            validaCampo(row, col, (String) aValue);
            if (gdaRow >= 0) {
                setRowSelectionInterval(gdaRow, gdaRow);
            }
        }
    }

    /**
     * After the edit has been stored, the selected row is signalled as updated so it is redrawn
     * with the value validaCampo formatted.
     */
    @Override
    public void editingStopped(ChangeEvent e) {
        super.editingStopped(e);
        fireTableRowsUpdated(getSelectedRow(), getSelectedRow());
    }

    /**
     * Central navigation rule. The current cell is validated before the selection moves, and a
     * failed validation keeps it in place. Keyboard moves skip non-editable cells and wrap between
     * rows. Moving up out of the capture row discards that row.
     */
    @Override
    public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {
        if (LecturaSecuencial.contador > 0) {
            return;
        }

        if (tablaParent.isSoloLectura()) {
            super.changeSelection(rowIndex, columnIndex, toggle, extend);
            startCol = columnIndex;
            startRow = rowIndex;
            return;
        }

        if (isTeclado) {
            // Example with four columns and colCountEditables 3: Tab on column 3 of the last row
            // sets columnIndex to 4. The stepping loop below then goes to 5, wraps to column 0 of
            // a row past the end, and appends a new row there.
            if (getSelectedColumn() == colCountEditables && (lastKey == KeyEvent.VK_RIGHT || lastKey == KeyEvent.VK_TAB)) {
                if (getSelectedRow() == getRowCount() - 1) {
                    // presionamos la tecla tab o flecha derecha en la ultima fila
                    // entonces nos colocamos en la siguiente fila
                    columnIndex = getSelectedColumn() + 1;
                    rowIndex = getSelectedRow();
                }
            }
        }

        // se solicito cambiar seleccion a una fila anterior
        if (rowIndex < getSelectedRow() && getSelectedRow() == rowCountCapturadas) {
            // la ultima fila no era valida y podemos eliminar su contenido
            eliminarRow(true);
            if (campo2[columnIndex].isEnabled()) {
                startCol = columnIndex;
            } else {
                startCol = getSelectedColumn();
            }
            super.changeSelection(rowIndex, startCol, toggle, extend);
            startRow = rowIndex;
            ArmaPanelComponent.setMensaje(campo2[startCol].getMensaje());
            return;
        }

        // getValueAt returns the text shown in the cell, which is validated again before any move.
        if (!validaCampo(getSelectedRow(), getSelectedColumn(), (String) getValueAt(getSelectedRow(), getSelectedColumn()))) {
            // With accepted rows present, the accept button is on only when the current column is
            // the first enabled one; with none, it stays as it was.
            if (rowCountCapturadas > 0) {
                // solo podemos movernos al campo que se esta validando
                for (int ind = 0; ind < campo2.length; ind++) {
                    if (campo2[ind].isEnabled()) {
                        aceptar.setEnabled(ind == getSelectedColumn());
                        break;
                    }
                }
            }
            return;
        }
        aceptar.setEnabled(false);

        // The stepping direction is +1 when moving right or to column 0 of a later row (a Tab
        // wrap) and -1 when moving left. The loop then skips cells that isCellEditable rejects.
        if (isTeclado) {
            int tmpCol = 0;
            if (columnIndex > getSelectedColumn()) {
                tmpCol = 1;
            } else if (columnIndex == 0 && rowIndex > getSelectedRow()) {
                tmpCol = 1;
            } else if (columnIndex < getSelectedColumn()) {
                tmpCol = -1;
            }
            if (tmpCol != 0) {
                while (!isCellEditable(rowIndex, columnIndex)) {
                    columnIndex = columnIndex + tmpCol;
                    // Stepping left past column 0 continues on the last column of the previous
                    // row; going above row 0 returns to the current cell.
                    if (columnIndex < 0) {
                        columnIndex = getColumnCount() - 1;
                        if (--rowIndex < 0) {
                            columnIndex = getSelectedColumn();
                            rowIndex = getSelectedRow();
                        }
                    }
                    if (columnIndex >= getColumnCount()) {
                        columnIndex = 0;
                        rowIndex++;
                        if (rowIndex == getRowCount()) {
                            if (!agregarRenglones) {
                                columnIndex = getSelectedColumn();
                                rowIndex = getSelectedRow();
                            } else {
                                // Accepts the row just finished, because the row count now equals
                                // rowCountCapturadas. agregaRegVacio then appends a new capture
                                // row at that index, with filaValida false.
                                rowCountCapturadas = getRowCount(); // la ultima fila es valida
                                agregaRegVacio(rowCountCapturadas);
                            }
                        }
                    }
                }
            }
        }

        // Guards against a column index left out of range by the steps above.
        if (columnIndex < 0 || columnIndex >= getColumnCount()) {
            return;
        }
        // A disabled target column keeps the current column, so the selection never rests on a
        // disabled field.
        if (campo2[columnIndex].isEnabled()) {
            startCol = columnIndex;
        } else if (getSelectedColumn() >= 0) {
            startCol = getSelectedColumn();
        }

        super.changeSelection(rowIndex, startCol, toggle, extend);
        startRow = rowIndex;
        ArmaPanelComponent.setMensaje(campo2[startCol].getMensaje());
        if (rowCountCapturadas != 0) {
            // The accept button turns on after any successful move once at least one row is
            // accepted.
            aceptar.setEnabled(true);
        }
    }

    /**
     * Set by actPantalla so that validaCampo runs the field validation even when the value has not
     * changed.
     */
    private boolean forzarValidacion = false;

    /**
     * Stores a value into cell (row, col) through its field and returns whether it validates. A
     * negative row or column counts as valid. Numeric values are formatted by the field's df and
     * left-padded to the mask length. For example, if df yields "12.50" and mascara has 8
     * characters, the stored text is "   12.50".
     */
    private boolean validaCampo(int row, int col, String aValue) {
        if (row < 0 || col < 0) {
            return true;
        }

        valAnt = (String) dataArray.get(row)[col];

        if (campo2[col] instanceof NumeroAbstract) {
            try {
                // se da formato al numero y se alinea a la derecha segun la mascara
                BigDecimal bd = new BigDecimal(aValue.trim());
                aValue = ((NumeroAbstract) campo2[col]).df.format(bd);
                while (aValue.length() < ((NumeroAbstract) campo2[col]).mascara.length()) {
                    aValue = " " + aValue;
                }
            } catch (NumberFormatException e) {
                // el valor no es numerico y se conserva sin formato
            }
        }

        // If the fields hold another row, that row is written back first, then this row's values
        // are loaded, so no field value is lost or mixed between rows.
        if (ultFilaEnCampos != row) {
            llenaFilaConCampos(ultFilaEnCampos);
            llenaCamposConFila(row);
        }

        campo2[col].setEnValida(true);
        campo2[col].setDato(aValue);
        campo2[col].setEnValida(false);

        // Stores the field's own form of the value, which may differ from what was typed.
        dataArray.get(row)[col] = campo2[col].getDato();

        // An unchanged value returns the last validation result without calling the field's
        // validation.
        if (dataArray.get(row)[col].equals(valAnt) && !forzarValidacion) {
            return isValidado; // no se cambio el contenido no se aplican validaciones
        }

        // Field types other than AbstractCampo are always valid.
        if (campo2[col] instanceof AbstractCampo) {
            ((AbstractCampo) campo2[col]).validaCampo();
            isValidado = ((AbstractCampo) campo2[col]).isValidado();
        } else {
            isValidado = true;
        }

        if (ultFilaEnCampos == row) {
            llenaFilaConCampos(row); // la validacion pudo modificar los campos
        }

        ArmaPanelComponent panel = ArmaPanelComponent.getArmaPanel(this);
        if (campo2[col] instanceof AbstractCampo) {
            // The field's error text is shown in the panel's mensajeErr label after every
            // validation of an AbstractCampo.
            panel.mensajeErr.setText(((AbstractCampo) campo2[col]).mensajeError);
        }

        return isValidado;
    }

    /**
     * Does nothing unless the selected row is the capture row.
     */
    private void eliminarFilaVacia() {
        if (getSelectedRow() == rowCountCapturadas) {
            eliminarRow(true);
        }
    }

    /**
     * Removes the selected row. An edit still open is stopped first, so its value is stored before
     * removal. Example: with rowCountCapturadas 3 and a capture row at index 3, removing row 1
     * leaves rows 0 to 2, with rowCountCapturadas 2 and the capture row at index 2.
     */
    private void eliminarRow(boolean seleccion) {
        if (isEditing()) {
            editingStopped(new ChangeEvent(this));
        }
        int tmp = getSelectedRow();

        if (tmp > -1) {
            dataArray.remove(tmp);
            if (tmp < rowCountCapturadas) {
                rowCountCapturadas--; // aqui tambien pudo ser que se presiono el boton borrarFila
            }

            isValidado = true;
            // Indexes have shifted, so the fields no longer match any row and must be reloaded.
            ultFilaEnCampos = -1; // el contenido de campos no es valido

            aceptar.setEnabled(true);
            if (campo2[0] instanceof NumeroDeFila) {
                actualizaNumFila(tmp);
            }
            // The table is never left empty: removing the last row adds a blank one instead.
            if (dataArray.isEmpty()) {
                agregaRegVacio(0);
            } else {
                fireTableRowsDeleted(tmp, tmp);
                if (seleccion) {
                    // The selection moves to the row that took the removed one's place, or to the
                    // new last row. For example, removing index 4 of 5 rows selects index 3.
                    if (tmp >= getRowCount()) {
                        tmp = getRowCount() - 1;
                    }
                    setRowSelectionInterval(tmp, tmp);
                }
            }
        }
    }

    /**
     * Rewrites column 0 of each row from ind1 on with its 1-based position, left-padded to the
     * mask length. For example, from index 2 in five rows, rows 2, 3 and 4 get 3, 4 and 5.
     */
    private void actualizaNumFila(int ind1) {
        // actualiza el numero de fila a todos los registros a partir del indicado
        DecimalFormat df = ((NumeroDeFila) campo2[0]).df;
        String str;
        for (int i = ind1; i < dataArray.size(); i++) {
            str = df.format(i + 1);
            while (str.length() < ((NumeroDeFila) campo2[0]).mascara.length()) {
                str = " " + str;
            }
            dataArray.get(i)[0] = str;
        }
    }

    /**
     * Runs validation again on every row by writing each row's first data column back to itself
     * with forzarValidacion set. Column 1 is used when column 0 holds the row number. Afterwards
     * every row is signalled as updated.
     */
    public void actPantalla() {
        for (int i = 0; i < getRowCount(); i++) {
            forzarValidacion = true; // valida aunque el valor no haya cambiado
            if (campo2[0] instanceof NumeroDeFila) {
                setValueAt(getValueAt(i, 1), i, 1); // la primera columna es el numero de fila
            } else {
                setValueAt(getValueAt(i, 0), i, 0);
            }
            forzarValidacion = false;

        }
        if (getRowCount() > 0) {
            fireTableRowsUpdated(0, getRowCount() - 1);
        }
    }

    /**
     * Ignored during sequential reads, and a no-op when index0 is already the selected row (only
     * index0 is compared). A selected capture row is discarded before the move, and out-of-range
     * indexes are not applied.
     */
    @Override
    public void setRowSelectionInterval(int index0, int index1) {
        if (LecturaSecuencial.contador > 0) {
            return; // si hay operaciones de lectura secuencial en progreso no se realiza nada aqui
        }
        if (index0 == this.getSelectedRow()) {
            return;
        }

        eliminarFilaVacia();

        if (index0 >= 0 && index1 < getRowCount()) {
            super.setRowSelectionInterval(index0, index1);
        }
    }

    /**
     * Removes every row, validates the first enabled field to set startCol and isValidado, and
     * resets the row bookkeeping. No blank row is added here; limpiaPantalla does that.
     */
    @Override
    public void inicializa() {
        if (isEditing()) {
            editingCanceled(new ChangeEvent(this));
        }
        int tmp = dataArray.size();
        // Removing the list's own elements from itself leaves it empty.
        dataArray.removeAll(dataArray);
        if (tmp > 0) {
            fireTableRowsDeleted(0, tmp - 1);
        }

        // tablaParent is still null before ancestorAdded, and in that case the validation step is
        // skipped.
        if (tablaParent != null) {
            if (!tablaParent.isSoloLectura()) {
                // buscamos el primer campo habilitado para solicitar su validacion
                for (int i = 0; i < campo2.length; i++) {
                    if (campo2[i].isEnabled()) {
                        startCol = i;
                        if (campo2[i] instanceof AbstractCampo) {
                            ((AbstractCampo) campo2[i]).validaCampo();
                            isValidado = ((AbstractCampo) campo2[i]).isValidado();
                        }
                        break;
                    }
                }
            }
        }
        ultFilaEnCampos = -1; // el contenido de campos no es valido
        rowCountCapturadas = 0;
    }

    /**
     * Copies every field's value into the given row and records it as the row the fields hold. A
     * negative row copies nothing but still marks the fields as detached. An out-of-range index is
     * printed and that column skipped.
     */
    private void llenaFilaConCampos(int row) {
        if (row >= 0) {
            for (int i = 0; i < campo2.length; i++) {
                try {
                    dataArray.get(row)[i] = campo2[i].getDato();
                } catch (IndexOutOfBoundsException e) {
                    System.out.println(e);
                }
            }
        }
        ultFilaEnCampos = row;
    }

    /**
     * Loads the row's values into the fields only when they do not already hold that row. Code
     * that changes dataArray under the fields must therefore reset ultFilaEnCampos to -1 first.
     */
    private void llenaCamposConFila(int row) {
        if (ultFilaEnCampos != row) {
            ultFilaEnCampos = row;
            for (int i = 0; i < campo2.length; i++) {
                campo2[i].setEnValida(true);
                campo2[i].setDato((String) dataArray.get(row)[i]);
                campo2[i].setGdaValor(campo2[i]);
                campo2[i].setEnValida(false);
            }
        }
    }

    /**
     * Writes the fields' current values into the row through agregaRegInsert, as an accepted row,
     * and marks the current content as validated.
     */
    public void agregaReg(int row) {
        agregaRegInsert(row, true);
        isValidado = true;
    }

    /**
     * Resets every field to its initial values and puts a blank row at row. That row counts as
     * accepted only when it lies inside the accepted range. Does nothing in read-only mode, when
     * new rows are not allowed, or while LecturaSecuencial.lecturaActiva is set.
     */
    private synchronized void agregaRegVacio(int row) {
        if (tablaParent.isSoloLectura() || !agregarRenglones) {
            return;
        }
        if (LecturaSecuencial.lecturaActiva) {
            return;
        }

        for (XCampo campo : campo2) {
            campo.setEnValida(true);
            campo.inicializa(); // se obtienen los valores iniciales para agregar un renglon
            campo.setEnValida(false);
        }

        boolean filaValida = row < rowCountCapturadas;
        agregaRegInsert(row, filaValida);

        // The new row's content has not passed validation, so editCellAt and changeSelection will
        // demand it.
        isValidado = false; // el contenido de campos no es valido
        setRowSelectionInterval(row, row);
        setColumnSelectionInterval(startCol, startCol);
    }

    /**
     * Places the fields' values at row. When a capture row already exists, the row at that index
     * is overwritten in place. Otherwise a clone of filaNueva is inserted and the rows after it
     * renumbered. For example, with three accepted rows and no capture row, a call with row 3
     * appends row 3 numbered 4.
     */
    private void agregaRegInsert(int row, boolean filaValida) {

        if (row < 0) {
            return;
        }

        if (rowCountCapturadas < getRowCount()) {
            // no requerimos insertar fila
            if (campo2[0] instanceof NumeroDeFila) { // el campo #1 es el numero de fila
                campo2[0].setEnValida(true);
                ((Entero) campo2[0]).setDato(row + 1); // numero de renglon de la tabla en base a 1
                campo2[0].setEnValida(false);
            }
            llenaFilaConCampos(row);
            fireTableRowsUpdated(row, row);
        } else {
            // The template is cloned so the inserted row never shares its array with filaNueva or
            // with other rows.
            dataArray.add(row, filaNueva.clone());
            if (campo2[0] instanceof NumeroDeFila) {
                // el campo #1 es el numero de fila
                campo2[0].setEnValida(true);
                ((Entero) campo2[0]).setDato(row + 1); // numero de renglon de la tabla en base a 1
                campo2[0].setEnValida(false);
                // Only rows after the new one are renumbered, because the new row's number comes
                // from the field set just above.
                actualizaNumFila(row + 1);
            }
            llenaFilaConCampos(row);
            fireTableRowsInserted(row, row);
        }

        // The cursor goes to the first enabled column of the affected row, or to column 0 if none
        // is enabled.
        startCol = 0;
        for (int i = 0; i < campo2.length; i++) {
            if (campo2[i].isEnabled()) {
                startCol = i;
                break;
            }
        }
        startRow = row;

        if (filaValida) {
            // Accepting extends the count to every row. The accept button follows isTeclado, so it
            // turns on only after keyboard navigation.
            rowCountCapturadas = dataArray.size(); // la fila es valida
            if (aceptar != null) {
                aceptar.setEnabled(isTeclado);
            }
        }
    }

    /**
     * Needs the current field to be validated. With no selected row it only requests focus, and
     * the focus handler then adds or selects a row. With an accepted row selected, a blank row is
     * placed at that index and tablaParent is notified; a selected capture row gets nothing.
     */
    public void insertaRenglon() {
        if (!isValidado) {
            return;
        }
        int row = getSelectedRow();
        if (row < 0) {
            requestFocus(); // para que valide el campo
        } else if (row < rowCountCapturadas) {
            agregaRegVacio(row);
            tablaParent.despuesdeInsertarFila(row);
        }
    }

    @Override
    public int getRowCount() {
        return dataArray.size();
    }

    /**
     * A cell is editable only inside the data bounds, while the table is enabled and its field is
     * enabled; sequential reads block all editing.
     */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        if (LecturaSecuencial.contador > 0) {
            return false; // si hay operaciones de lectura secuencial en progreso no se realiza nada aqui
        }

        if (rowIndex < 0 || rowIndex >= getRowCount()) {
            return false;
        }
        if (columnIndex < 0 || columnIndex >= getColumnCount()) {
            return false;
        }
        if (isEnabled()) {
            return campo2[columnIndex].isEnabled();
        } else {
            return false;
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        if (rowIndex >= dataArray.size() || rowIndex < 0) {
            return "";
        }
        // The column bound is taken from row 0's array length, since every row is cloned from the
        // same template.
        if (columnIndex >= dataArray.get(0).length || columnIndex < 0) {
            return "";
        }

        // Enumerado columns store a number, and the description for that number is what the table
        // shows.
        if (campo2[columnIndex] instanceof Enumerado) {
            // obtenemos el numero y regresamos su descripcion
            String strNum = (String) dataArray.get(rowIndex)[columnIndex];
            Enumerado enumerado = ((Enumerado) campo2[columnIndex]);
            return enumerado.getDisplay(strNum);
        } else {
            return dataArray.get(rowIndex)[columnIndex];
        }
    }

    /**
     * In editable mode Enter is consumed and replaced by a synthesized Tab, so it moves like Tab;
     * the Tab then comes back through here. Other keys are recorded in lastKey and isTeclado for
     * changeSelection. F10 deletes a row. Escape cancels the edit or drops the capture row. Other
     * keys are forwarded to the field's own key listeners.
     */
    void keyPressed(KeyEvent e) {
        if (!tablaParent.isSoloLectura()) {
            if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                e.setKeyCode(0);
                e.consume();
                robot.keyPress(KeyEvent.VK_TAB);
                robot.keyRelease(KeyEvent.VK_TAB);
                return;
            }
        }
        lastKey = e.getKeyCode();
        isTeclado = true;
        // In read-only mode Escape leaves the screen: getTipoDePrograma() 1 calls Inicio.cancel(),
        // and any other type clears the panel. Enter passes the selected row to procesa.
        if (tablaParent.isSoloLectura()) {
            if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                e.setKeyCode(0);
                ArmaPanelComponent panel;
                panel = ArmaPanelComponent.getArmaPanel(aceptar);
                if (panel == null) {
                    panel = ArmaPanelComponent.getArmaPanel(this);
                }
                for (JComponent campo : panel.campos) {
                    if (campo.isEnabled() && campo.isFocusable()) {
                        if (campo != this) {
                            if (tablaParent.isSoloLectura()) {
                                if (panel.getTipoDePrograma() == 1) {
                                    Inicio.cancel();
                                } else {
                                    // limpio pantalla
                                    panel.limpiaPantalla();
                                }
                            } else {
                                panel.transferFocus();
                            }
                            return;
                        }
                    }
                }

                if (panel.getTipoDePrograma() == 1) {
                    Inicio.cancel();
                } else {
                    // limpio pantalla
                    panel.limpiaPantalla();
                }

            } else if (e.getKeyCode() == KeyEvent.VK_ENTER && tablaParent.isSoloLectura()) {
                e.setKeyCode(0);
                e.consume();
                if (getSelectedRow() >= 0) {
                    ((TablaCaptura) getClientProperty("XCampo")).procesa(getSelectedRow());
                }
            }
        } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            // When rows may be added, Escape first cancels an open edit; without one, it removes
            // the selected capture row.
            if (agregarRenglones) {
                if (isEditing()) {
                    editingCanceled(new ChangeEvent(this));
                    e.setKeyCode(0);
                    e.consume();
                } else {
                    eliminarFilaVacia();
                }
            }
            if (isValidado) { // si hay datos aceptados
                aceptar.setEnabled(true);
            }
        } else if (e.getKeyCode() == KeyEvent.VK_F10) {
            e.setKeyCode(0);
            e.consume();
            borraFila();
        } else if (e.getKeyCode() != KeyEvent.VK_TAB & e.getKeyCode() != KeyEvent.VK_ENTER
                & e.getKeyCode() != KeyEvent.VK_UP & e.getKeyCode() != KeyEvent.VK_DOWN
                & e.getKeyCode() != KeyEvent.VK_LEFT & e.getKeyCode() != KeyEvent.VK_RIGHT) {
            // With no editor open, a typed key goes directly to the listeners of the selected
            // column's field. For linked fields the root field's listeners are used. The row is
            // loaded into the fields first, so the keystroke edits this row and not the last one
            // captured.
            if (getEditorComponent() == null) {
                // es un componente de otro tipo
                if (getSelectedColumn() < getColumnCount()) {
                    // se utiliza este mecanismo para poder capturar de forma rapida sin el editor activado
                    int tmp = getSelectedColumn();
                    if (tmp >= 0) {
                        KeyListener[] keyListeners;
                        if (campo2[getSelectedColumn()] instanceof AbstractCampo) {
                            AbstractCampo campo = ((AbstractCampo) campo2[getSelectedColumn()]);
                            if (campo.getCamposLigados() != null) {
                                // se debe ligar al componente raiz (campo1 ligado[0])
                                keyListeners = campo.getCamposLigados()[0].getTablaParent().campos[0].getComponent().getKeyListeners();
                            } else {
                                keyListeners = campo.getComponent().getKeyListeners();
                            }
                        } else {
                            keyListeners = campo2[getSelectedColumn()].getComponent().getKeyListeners();
                        }

                        if (keyListeners.length > 0) {
                            // se requiere llenar los valores de la fila para que no sobre escriba la fila
                            // que fue capturada por ultima vez con el teclado
                            llenaCamposConFila(getSelectedRow());
                            for (KeyListener keyListener : keyListeners) {
                                keyListener.keyPressed(e);
                            }
                        }
                    }
                }
            } else {
                // con el editor activo se pasa la tecla a los listeners del campo
                if (campo2[getSelectedColumn()] instanceof AbstractCampo) {
                    AbstractCampo campo = (AbstractCampo) campo2[getSelectedColumn()];
                    if (campo.getCamposLigados() == null) {
                        KeyListener[] keyListeners = campo.getComponent().getKeyListeners();
                        if (keyListeners.length > 0) {
                            for (KeyListener keyListener : keyListeners) {
                                keyListener.keyPressed(e);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * With an editor open, once the typed text reaches the field's getTotSize the class
     * synthesizes Enter, which keyPressed turns into Tab to move on. For example, with a size of 5
     * the fifth character advances. Enumerado combos are excluded.
     */
    void keyReleased(KeyEvent e) {
        if (e.getKeyCode() != KeyEvent.VK_TAB & e.getKeyCode() != KeyEvent.VK_ENTER
                & e.getKeyCode() != KeyEvent.VK_UP & e.getKeyCode() != KeyEvent.VK_DOWN
                & e.getKeyCode() != KeyEvent.VK_LEFT & e.getKeyCode() != KeyEvent.VK_RIGHT) {
            if (getEditorComponent() != null) {
                XCampo xTmp = (XCampo) ((JComponent) getEditorComponent()).getClientProperty("XCampo");
                if (!(xTmp instanceof Enumerado)) {
                    // si se capturo el maximo de caracteres se brinca al siguiente campo
                    if (xTmp.getDato().length() >= campo2[getSelectedColumn()].getTotSize()) {
                        robot.keyPress(KeyEvent.VK_ENTER);
                        robot.keyRelease(KeyEvent.VK_ENTER);
                    }
                }
            }
        }
    }


    /**
     * On the capture row the open edit is stopped and the row is reset in place to a blank row.
     * Any other row is deleted. Either way tablaParent is told which index was affected.
     */
    void borraFila() {
        if (!agregarRenglones) {
            return;
        }
        int row = getSelectedRow();
        if (row == rowCountCapturadas) {
            if (isEditing()) {
                editingStopped(new ChangeEvent(this));
            }
            agregaRegVacio(row);
        } else {
            eliminarRow(true);
        }
        tablaParent.despuesdeBorrarFila(row);
    }

    /**
     * Empties the table, starts over with one blank row at index 0, and notifies tablaParent as if
     * row 0 had been deleted.
     */
    public void limpiaPantalla() {
        inicializa();
        agregaRegVacio(0);
        tablaParent.despuesdeBorrarFila(0);
    }

}
