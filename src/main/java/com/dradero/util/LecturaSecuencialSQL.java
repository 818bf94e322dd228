/*
 * Runs an arbitrary SQL query and passes the ResultSet itself, positioned on each row in turn, to
 * subLectura. After the last row it calls alTerminar, unless the loop was interrupted or a
 * subLectura call threw an SQLException. The constructor does the whole read before returning.
 * When there is a container and inBackGround is false, the read runs on this SwingWorker while the
 * caller blocks in startModal; otherwise it runs directly on the calling thread. Foreground reads
 * share LecturaSecuencial.contador for the wait cursor, and the outermost one shows a percentage
 * progress message.
 */
package com.dradero.util;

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
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

public abstract class LecturaSecuencialSQL extends SwingWorker {

    private Origen origen;
    private String qry;
    /**
     * When true, the read runs on the calling thread, leaves contador and the wait cursor
     * untouched, and shows no progress.
     */
    private boolean inBackGround;
    /**
     * Progress is shown only when this is set and the read is the outermost foreground one
     * (contador 1 inside the loop).
     */
    private boolean muestraPorcentaje;

    public LecturaSecuencialSQL(String qry) {
        this(true, qry);
    }

    public LecturaSecuencialSQL(boolean muestraPorcentaje, String qry) {
        this(muestraPorcentaje,new Origen(), qry, false);
    }

    public LecturaSecuencialSQL(String qry, boolean inBackGround) {
        this(new Origen(inBackGround), qry, inBackGround);
    }

    public LecturaSecuencialSQL(Origen origen, String qry) {
        this(origen, qry, false);
    }

    public LecturaSecuencialSQL(Origen origen, String qry, boolean inBackGround) {
        this(true, origen, qry, inBackGround);
    }

    public LecturaSecuencialSQL(boolean muestraPorcentaje, Origen origen, String qry, boolean inBackGround) {
        this.origen = origen;
        this.qry = qry;
        this.inBackGround = inBackGround;
        this.muestraPorcentaje = muestraPorcentaje;

        // Raised when no foreground read is counted, and lowered at the end of the constructor
        // under the same condition.
        if (LecturaSecuencial.contador == 0) {
            LecturaSecuencial.lecturaActiva = true;
        }

        if (!inBackGround && LecturaSecuencial.contador == 0 && muestraPorcentaje) {
            ArmaPanelComponent.setMensaje("Clasificando información...");
        }

        // visible is set before execute so that a worker that ends first leaves it false and
        // startModal returns at once.
        if (Inicio.getContainer() != null && !inBackGround) {
            visible = true;
            this.execute();
            startModal();
        } else {
            // On this path, exceptions from doInBackground, including any from alTerminar, are
            // printed and not rethrown.
            try {
                doInBackground();
            } catch (Exception ex) {
                System.out.println(ex);
            }
        }
        // Once no foreground read remains, every row of tablaActiva is announced as inserted in
        // one event (getRowCount 50 gives rows 0 to 49), and the reference is cleared.
        if (LecturaSecuencial.contador == 0) {
            LecturaSecuencial.lecturaActiva = false;
            if (LecturaSecuencial.tablaActiva != null) {
                LecturaSecuencial.tablaActiva.fireTableRowsInserted(0, LecturaSecuencial.tablaActiva.getRowCount() - 1);
                LecturaSecuencial.tablaActiva = null;
            }
        }
    }

    /**
     * An SQLException thrown here goes to onErrorSql and the loop continues with the next row, but
     * alTerminar is then skipped.
     */
    public abstract void subLectura(ResultSet resul) throws SQLException;

    /**
     * Runs on the same thread as the loop, only when fin stayed true.
     */
    public abstract void alTerminar();

    @Override
    protected void done() {
        stopModal();
        // What subLectura or alTerminar threw is only known through get.
        try {
            get();
        } catch (InterruptedException | ExecutionException ex) {
            Logger.getLogger(LecturaSecuencialSQL.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public synchronized void stopModal() {
        visible = false;
        notifyAll();
        // Also clears the progress text left in the panel message.
        ArmaPanelComponent.setMensaje("");
    }

    @Override
    protected Void doInBackground() throws Exception {
        // A null result means the query failed and was already logged; no row is read and
        // alTerminar is not called.
        ResultSet resul = leeSecuencial(qry);
        if (resul != null) {
            if (!inBackGround) {
                if (LecturaSecuencial.contador == 0) {
                    Inicio.setRelojEspera(true);
                }
                LecturaSecuencial.contador++;
            }
            // The row count comes from scrolling to the last row: getRow gives its 1-based number,
            // or 0 when there are no rows. beforeFirst then rewinds so next() starts at the first
            // row. This needs the scrollable statement made in leeSecuencial.
            resul.last();
            int rowCount = resul.getRow();
            resul.beforeFirst();
            int cuenta = 0;
            boolean fin=true;
            // The statement is kept so finally can close it; under JDBC that also closes this
            // result set.
            Statement stm = resul.getStatement();
            try {
                while (resulNext(resul)) {
                    // Closing the application stops the loop and suppresses alTerminar.
                    if (Inicio.cerrando) {
                        fin=false;
                        break;
                    }
                    try {
                        subLectura(resul);
                    } catch (SQLException e) {
                        System.out.println("SQLException: " + e);
                        onErrorSql(e);
                        fin=false;
                    }
                    if (!inBackGround && LecturaSecuencial.contador==1 && muestraPorcentaje) {
                        cuenta++;
                        // Integer percentage: at cuenta 25 of rowCount 200 this gives 2500 / 200 =
                        // 12. The message also shows the first column of the current row.
                        int porcen=cuenta * 100 / rowCount;
                        ArmaPanelComponent.setMensaje(" " + porcen + "%  |  Registro: " + cuenta + " / " + rowCount+"  |  "+resul.getString(1));
                    }
                }
            } finally {
                // Runs even if subLectura throws a non-SQL exception, so the counter and the wait
                // cursor are always restored.
                stm.close();
                if (!inBackGround) {
                    LecturaSecuencial.contador--;
                    if (LecturaSecuencial.contador == 0) {
                        Inicio.setRelojEspera(false);
                    }
                }
            }
            if(fin) {
                alTerminar();
            }
            return null;
        } else {
            return null;
        }
    }

    private ResultSet leeSecuencial(String qry) {

        Statement stm = null;
        try {
            // Scroll-insensitive so that last and beforeFirst work in doInBackground; on success
            // the statement stays open for doInBackground to close.
            stm = origen.getConn().createStatement(
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            return stm.executeQuery(qry);
        } catch (SQLException ex) {
            Logger.getLogger(LecturaSecuencialSQL.class.getName()).log(Level.SEVERE, null, ex);
            if (stm != null) {
                try {
                    stm.close();
                } catch (SQLException e) {
                }
            }
            return null;
        }
    }

    private boolean resulNext(ResultSet resul) {
        try {
            // Any SQLException while advancing closes origen, reports the error and exits the
            // process.
            if (resul.isClosed()) {
                return false;
            } else if (resul.next()) {
                return true;
            } else {
                return false;
            }
        } catch (SQLException e) {
            origen.close();
            Inicio.mensajeError(e);
            Logger.getLogger(Origen.class.getName()).log(Level.SEVERE, null, e);
            System.exit(0);
            return false;
        }
    }

    // Keeps dispatching events (except mouse and keyboard) until the worker finishes
    private synchronized void startModal() {
        try {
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

    /**
     * Called for each row whose subLectura throws SQLException, on the thread running the loop.
     */
    public abstract void onErrorSql(SQLException ex);

    private boolean visible = false;
}
