package com.dradero.util;

import com.dradero.campos.AbstractCampo;
import com.dradero.campos.Enumerado;
import com.dradero.campos.Redefines;
import com.dradero.campos.XCampo;

import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;
import javax.swing.event.TableModelEvent;

/**
 * Read-only table filled from a SELECT of its fields. The result stays open and rows are read from
 * it when first shown; dataArray keeps each row read (null until then).
 */
public class TablaLecturaComponent extends TablaAbstractComponent {

    /**
     * Open result of the last query; ArmaPanel.alCerrar closes it.
     */
    public ResultSet resul;
    private String qry;
    private String orderBy = "";
    private Origen origen;
    private int rowCount = 0;

    public TablaLecturaComponent(Object... campos) {
        super(campos);
        init();
    }

    /**
     * Enter or a double click hands the selected row to procesaFila of the TablaLectura kept in
     * the "XCampo" client property; a single click goes to procesaFilaUnClick. Escape is a key
     * binding, so a key listener that consumes it (as Buscador's does) takes its place: it cancels
     * a type 1 program and otherwise clears the panel.
     */
    private void init() {
        getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "terminar");
        getActionMap().put("terminar", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                ArmaPanelComponent panel = ArmaPanelComponent.getArmaPanel(TablaLecturaComponent.this);
                if (panel.getTipoDePrograma() == 1) {
                    Inicio.cancel();
                } else {
                    panel.limpiaPantalla();
                }
            }
        });
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    e.setKeyCode(0);
                    e.consume();
                    if (getSelectedRow() >= 0) {
                        getTablaParent().procesaFila(getSelectedRow());
                    }
                }
            }
        });
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (getSelectedRow() < 0) {
                    return;
                }
                if (e.getClickCount() == 2) {
                    getTablaParent().procesaFila(getSelectedRow());
                } else if (e.getClickCount() == 1) {
                    getTablaParent().procesaFilaUnClick(getSelectedRow(), getSelectedColumn());
                }
            }
        });
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                ArmaPanelComponent.setMensaje(getTablaParent().getMensaje());
            }
        });
    }

    private TablaLectura getTablaParent() {
        return (TablaLectura) getClientProperty("XCampo");
    }

    /**
     * Selects the fields of the columns (a linked field through its own query, the row number
     * column not at all) from the tables, filtered by filtro and ordered by setOrderBy, or by the
     * key of the first table when no order was set.
     *
     * @return false when nothing was read
     */
    public boolean init(Origen origen, String filtro, XTabla... tablas) {
        this.origen = origen;
        String campos = "";
        for (XCampo campo : campo2) {
            if (campo instanceof NumeroDeFila) {
                continue;
            }
            if (!campos.equals("")) {
                campos += ", ";
            }
            if (campo instanceof AbstractCampo && !((AbstractCampo) campo).getQry().equals("")) {
                campos += ((AbstractCampo) campo).getQry() + " AS " + campo.getName();
            } else if (campo instanceof Redefines) {
                // a Redefines (facLLames) is no column: its sub-fields are
                for (AbstractCampo sub : ((Redefines) campo).subCampo) {
                    campos += (sub == ((Redefines) campo).subCampo[0] ? "" : ", ") + sub.getName();
                }
            } else {
                campos += campo.getName();
            }
        }
        String from = "";
        for (XTabla tabla : tablas) {
            if (!from.equals("")) {
                from += ", ";
            }
            from += tabla.getName();
        }
        String orden = orderBy;
        if (orden.equals("")) {
            for (int i = 0; i < tablas[0].camposEnLlave; i++) {
                if (!orden.equals("")) {
                    orden += ", ";
                }
                orden += tablas[0].campos[i].getName();
            }
        }
        String tmp = "SELECT " + campos + " FROM " + from;
        if (!filtro.equals("")) {
            tmp += " WHERE " + filtro;
        }
        if (!orden.equals("")) {
            tmp += " ORDER BY " + orden;
        }
        inicializa();
        setQry(tmp);
        if (!ejecutaQry()) {
            return false;
        }
        fireTableRowsInserted(0, rowCount - 1);
        return true;
    }

    /**
     * Runs qry in place of the current result; each row is read again when it is shown. No table
     * event is fired here.
     *
     * @return false when no row was read
     */
    private boolean ejecutaQry() {
        cierraResul();
        rowCount = 0;
        dataArray.clear();
        Statement stm = null;
        try {
            stm = origen.getConn().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            resul = stm.executeQuery(qry);
            resul.last();
            rowCount = resul.getRow();
        } catch (SQLException ex) {
            Logger.getLogger(TablaLecturaComponent.class.getName()).log(Level.SEVERE, null, ex);
            if (stm != null) {
                try {
                    stm.close();
                } catch (SQLException e) {
                    Logger.getLogger(TablaLecturaComponent.class.getName()).log(Level.SEVERE, null, e);
                }
                resul = null;
                rowCount = 0;
            }
            return false;
        }
        dataArray.addAll(Collections.nCopies(rowCount, (Object[]) null));
        return rowCount > 0;
    }

    /**
     * Runs the query again so the rows show their records as they are now, keeping the selected
     * row and the scroll position.
     */
    private void refresca() {
        int row = getSelectedRow();
        ejecutaQry();
        fireTableChanged(new TableModelEvent(this));
        if (row >= 0 && row < rowCount) {
            setRowSelectionInterval(row, row);
        }
    }

    private void cierraResul() {
        if (resul != null) {
            try {
                resul.getStatement().close();
            } catch (SQLException ex) {
                Logger.getLogger(TablaLecturaComponent.class.getName()).log(Level.SEVERE, null, ex);
            }
            resul = null;
        }
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    /**
     * Row selected when the table gains focus with no selection.
     */
    public void setStartRow(int startRow) {
        this.startRow = startRow;
    }

    /**
     * With null the rows can no longer be read again (see fireTableRowsSelectedUpdated).
     */
    public void setQry(String qry) {
        this.qry = qry;
    }

    /**
     * Reads the row from the result through the column fields, so every cell has the field's
     * format; an Enumerado column keeps its display text. Synchronized because ejecutaProcesoFor
     * reads from another thread while the table paints.
     */
    private synchronized String[] fila(int row) {
        String[] valores = new String[campo2.length];
        try {
            resul.absolute(row + 1);
            for (int i = 0; i < campo2.length; i++) {
                campo2[i].setEnValida(true);
                if (campo2[i] instanceof NumeroDeFila) {
                    ((NumeroDeFila) campo2[i]).setDato(row + 1);
                } else if (campo2[i] instanceof Redefines) {
                    for (AbstractCampo sub : ((Redefines) campo2[i]).subCampo) {
                        origen.leeCampo(sub, resul);
                    }
                } else if (campo2[i].getName().contains(" AS ")) {
                    // a name "expression AS alias" (BuscadorFacmes' importe) is read by its alias
                    String nombre = campo2[i].getName();
                    ((AbstractCampo) campo2[i]).setDato(resul.getString(nombre.substring(nombre.lastIndexOf(" AS ") + 4)));
                } else {
                    origen.leeCampo(campo2[i], resul);
                }
                campo2[i].setEnValida(false);
                if (campo2[i] instanceof Enumerado) {
                    valores[i] = ((Enumerado) campo2[i]).getDisplay();
                } else {
                    valores[i] = campo2[i].getDato();
                }
            }
        } catch (SQLException ex) {
            Logger.getLogger(TablaLecturaComponent.class.getName()).log(Level.SEVERE, null, ex);
        }
        return valores;
    }

    /**
     * Runs detalleProcesoFor on every row of the result, in order, until it returns false. With
     * refrescarModificacion the query is run again afterwards, so changes made to the records show.
     *
     * @return true when every row was processed
     */
    public boolean ejecutaProcesoFor(final ITableDetalleProcesoFor detalleProcesoFor,
            boolean refrescarModificacion) {
        final boolean[] exito = new boolean[1];
        new ProcesoFor() {
            @Override
            public boolean subLectura(int ind) {
                return detalleProcesoFor.procesaFor(fila(ind));
            }

            @Override
            public int totIndices() {
                return rowCount;
            }

            @Override
            public void alTermino(boolean termino) {
                exito[0] = termino;
            }
        };
        if (refrescarModificacion && qry != null) {
            refresca();
        }
        return exito[0];
    }

    /**
     * Shows the selected row's record as it is now (the whole query runs again). Does nothing
     * after setQry(null).
     */
    public void fireTableRowsSelectedUpdated() {
        if (qry != null) {
            refresca();
        }
    }

    /**
     * Empties the table and closes the result; the query is kept.
     */
    @Override
    public void inicializa() {
        cierraResul();
        int tmp = rowCount;
        rowCount = 0;
        dataArray.clear();
        if (tmp > 0) {
            fireTableRowsDeleted(0, tmp - 1);
        }
    }

    @Override
    public int getRowCount() {
        return rowCount;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        if (rowIndex < 0 || rowIndex >= rowCount || columnIndex < 0 || columnIndex >= campo2.length) {
            return "";
        }
        if (dataArray.get(rowIndex) == null) {
            dataArray.set(rowIndex, fila(rowIndex));
        }
        return dataArray.get(rowIndex)[columnIndex];
    }

    @Override
    public void setValueAt(Object aValue, int row, int column) {
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }
}
