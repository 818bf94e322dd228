/*
 * Reads the rows of an XTabla one at a time and hands each row to the subclass through subLectura.
 * The constructor gathers the columns, builds a SELECT and runs it. The row loop then runs in one
 * of two ways: inline when Inicio has no container, or on this SwingWorker while the calling
 * thread blocks in startModal. Before each subLectura call, resulNext copies every selected column
 * into its XCampo through Origen.leeCampo, so subLectura reads the current row from the fields.
 * The static contador is shared with LecturaSecuencialSQL; it turns the wait cursor on at the
 * first running read and off when the last one ends.
 */
package com.dradero.util;

import com.dradero.campos.AbstractCampo;
import com.dradero.campos.Redefines;
import com.dradero.campos.XCampo;

import java.awt.AWTEvent;
import java.awt.ActiveEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

public abstract class LecturaSecuencial extends SwingWorker {
    /**
     * Incremented and decremented around the read loops here and in LecturaSecuencialSQL; the
     * transition between 0 and 1 is what switches Inicio's wait cursor.
     */
    public static int contador = 0;
    
    public static boolean lecturaActiva = false;
    /**
     * When the outermost LecturaSecuencialSQL ends with contador back at 0, a non-null tablaActiva
     * gets one fireTableRowsInserted over all its rows and is then reset to null.
     */
    public static TablaAbstractComponent tablaActiva = null;
    private XTabla tabla;
    Origen origen;
    /**
     * Columns in SELECT order, which is also the order their values are copied for each row;
     * addCampo keeps each field in it at most once, compared by reference.
     */
    private ArrayList<XCampo> camposNew = new ArrayList<>();
    private ResultSet resul;
    private Statement stm;

    public LecturaSecuencial(XTabla tabla, String filtro, XCampo... campos) {
        this(tabla, filtro, "", campos);
    }

    public LecturaSecuencial(XTabla tabla, String filtro, String orderBy, XCampo... campos) {
        this(new Origen(), tabla, filtro, orderBy, campos);
    }

    /**
     * Does the whole read before returning: the query runs on this thread, and construction blocks
     * until every row has gone through subLectura.
     */
    public LecturaSecuencial(Origen origen, XTabla tabla, String filtro, String orderBy, XCampo... campos) {
        this.tabla = tabla;
        this.origen = origen;

        // With no explicit order the rows are sorted by the table's key fields: with camposEnLlave
        // 2 and fields named A and B, orderBy becomes "A, B".
        if (orderBy.equals("")) {
            for (int i = 0; i < tabla.camposEnLlave; i++) {
                if (!orderBy.equals("")) {
                    orderBy += ", ";
                }
                orderBy += tabla.campos[i].getName();
            }
        }

        // With no columns given, all of the table's fields are read; otherwise the key fields are
        // added first, then the requested ones, and duplicates are dropped by addCampo.
        if (campos.length == 0) {
            for (XCampo campo : tabla.campos) {
                addCampo(campo);
            }
        } else {
            for (int i = 0; i < tabla.camposEnLlave; i++) {
                addCampo(tabla.campos[i]);
            }
            for (XCampo campo : campos) {
                addCampo(campo);
            }
        }

        leeSecuencial(filtro, orderBy);
        // Without a container the loop runs synchronously on this thread, and any exception from
        // it is logged and ends the process.
        if (Inicio.getContainer() == null) {
            try {
                doInBackground();
            } catch (Exception ex) {
                Logger.getLogger(LecturaSecuencial.class.getName()).log(Level.SEVERE, null, ex);
                System.exit(0);
            }
        } else {
            // visible is raised before execute so that a worker finishing before startModal is
            // entered still leaves visible false, and startModal then returns at once instead of
            // waiting forever.
            visible = true;
            this.execute();
            startModal();
        }
    }

    /**
     * Called once per row, after every field in camposNew has been filled from that row.
     */
    public abstract void subLectura();

    /**
     * A Redefines is never added itself; its subCampo entries are added instead. Any other field
     * is added once, followed recursively by its linked fields. Because an already present field
     * returns before its links are followed, cycles among linked fields end.
     */
    private void addCampo(XCampo campo) {
        if (campo instanceof Redefines) {
            Redefines redefines = (Redefines) campo;
            for (AbstractCampo abstractCampo : redefines.subCampo) {
                addCampo(abstractCampo);
            }
        } else {
            for (XCampo xCampo : camposNew) {
                if (xCampo == campo) {
                    return;
                }
            }
            camposNew.add(campo);
            if (campo instanceof AbstractCampo) {
                AbstractCampo abstractCampo = (AbstractCampo) campo;
                if (abstractCampo.getCamposLigados() != null) {
                    for (AbstractCampo abstractCampo1 : abstractCampo.getCamposLigados()) {
                        addCampo(abstractCampo1);
                    }
                }
            }
        }
    }

    @Override
    protected void done() {
        // Runs on the event dispatch thread after doInBackground ends, normally or by exception,
        // and releases the caller blocked in startModal.
        stopModal();
    }

    /**
     * Synchronized on the same monitor that startModal waits on, so notifyAll wakes a caller that
     * is waiting off the event dispatch thread.
     */
    public synchronized void stopModal() {
        visible = false;
        notifyAll();
    }

    @Override
    protected Void doInBackground() throws Exception {
        // Only the first of the nested reads turns the wait cursor on; the others just add to the
        // count.
        if (contador == 0) {
            Inicio.setRelojEspera(true);
        }
        contador++;
        try {
            // The loop ends at the last row, when resulNext finds the result set closed (for
            // example after setFin), or when Inicio.cerrando is set.
            while (resulNext() && !Inicio.cerrando) {
                subLectura();
            }
        } finally {
            contador--;
            if (contador == 0) {
                Inicio.setRelojEspera(false);
            }
            if (resul != null) {
                resul.close();
            }
            if (stm != null) {
                stm.close();
            }
        }
        return null;
    }

    /**
     * Uses a scrollable, read-only statement on Origen's connection; stm and resul are kept in
     * fields so the loop can read them and doInBackground's finally can close them.
     */
    private void leeSecuencial(String filtro, String orderBy) {
        String qry = creaQry(filtro, orderBy);

        try {
            stm = origen.getConn().createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            resul = stm.executeQuery(qry);
        } catch (SQLException ex) {
            Logger.getLogger(LecturaSecuencial.class.getName()).log(Level.SEVERE, null, ex);
            if (Inicio.getContainer() == null) {
                System.exit(0);
            } else {
                setFin();
            }
        }
    }

    /**
     * Advances one row and fills every field from it. Returns false when the set was already
     * closed or is closed while filling, which is how setFin from llenaCampo's error path ends the
     * loop. An SQLException here closes origen, reports the error and exits the process.
     */
    private boolean resulNext() {
        try {
            if (resul.isClosed()) {
                resul.close();
                return false;
            }
            if (resul.next()) {
                for (XCampo campo : camposNew) {
                    llenaCampo(campo);
                    if (resul.isClosed()) {
                        return false;
                    }
                }
                return true;
            } else {
                return false;
            }
        } catch (SQLException e) {
            origen.close();
            Inicio.mensajeError(e);
            Logger.getLogger(LecturaSecuencial.class.getName()).log(Level.SEVERE, null, e);
            System.exit(0);
            return false;
        }
    }

    // Keeps dispatching events (except mouse and keyboard) until the worker finishes
    private synchronized void startModal() {
        try {
            // On the event dispatch thread, a plain wait would block done, which also runs there,
            // so the loop pumps the queue itself. Mouse and key events are removed and dropped, so
            // user input is discarded while reading. Off that thread the caller simply waits on
            // this monitor for stopModal.
            if (SwingUtilities.isEventDispatchThread()) {
                EventQueue theQueue = Toolkit.getDefaultToolkit().getSystemEventQueue();
                while (visible) {
                    AWTEvent event = theQueue.getNextEvent();
                    Object source = event.getSource();
                    if (event instanceof MouseEvent
                            || event instanceof KeyEvent) {
                        continue;
                    } else if (event instanceof ActiveEvent) {
                        ((ActiveEvent) event).dispatch();
                    } else if (source instanceof Component) {
                        ((Component) source).dispatchEvent(event);
                    } else {
                        System.err.println("Unable to dispatch: " + event);
                        System.err.println("Unable to dispatch1: " + event.getSource());
                    }
                }
            } else {
                while (visible) {
                    wait();
                }
            }
        } catch (InterruptedException ignored) {
            System.err.println("Interrupted Exception: " + ignored);
        }
    }

    private boolean visible = false;

    /**
     * Closing the result set makes resulNext return false at its next check, stopping the read
     * early; with no result set it does nothing.
     */
    public void setFin() {
        try {
            if (resul != null) {
                resul.close();
            }
        } catch (SQLException ex) {
            Logger.getLogger(LecturaSecuencial.class.getName()).log(Level.SEVERE, null, ex);
            if (Inicio.getContainer() == null) {
                System.exit(0);
            }
        }
    }

    /**
     * Builds the query text: fields X (empty getQry) and Y (getQry "A+B"), table T, filtro "Z=1",
     * orderBy "X" give "SELECT X, A+B AS Y FROM T WHERE Z=1 ORDER BY X".
     */
    private String creaQry(String filtro, String orderBy) {
        String qry = "";

        for (XCampo campo : camposNew) {
            if (!qry.equals("")) {
                qry += ", ";
            }
            if (campo instanceof AbstractCampo) {
                AbstractCampo abstractCampo = (AbstractCampo) campo;
                if (abstractCampo.getQry().equals("")) {
                    qry += abstractCampo.getName();
                } else {
                    qry += abstractCampo.getQry() + " AS " + campo.getName();
                }
            } else {
                qry += campo.getName();
            }
        }

        qry = "SELECT " + qry + " FROM " + tabla.getName();
        if (!filtro.equals("")) {
            qry += " WHERE " + filtro;
        }
        if (!orderBy.equals("")) {
            qry += " ORDER BY " + orderBy;
        }
        return qry;
    }

    private void llenaCampo(XCampo campo) {
        try {
            // enValida is raised only around Origen's copy of the column into the field.
            campo.setEnValida(true);
            origen.leeCampo(campo, resul);
            campo.setEnValida(false);
        } catch (SQLException e) {
            Logger.getLogger(LecturaSecuencial.class.getName()).log(Level.SEVERE, null, e);
            if (Inicio.getContainer() == null) {
                System.exit(0);
            } else {
                // With a GUI the error is shown and setFin closes the result set; resulNext sees
                // that right after this field and ends the loop.
                Inicio.mensajeAlert("Err." + e.getErrorCode() + "\n" + e.getMessage());
                setFin();
            }
        }
    }
}
