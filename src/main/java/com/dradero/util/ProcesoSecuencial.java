package com.dradero.util;

import java.awt.AWTEvent;
import java.awt.ActiveEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * Proceso en segundo plano que ejecuta subLectura() en ciclo mientras bloquea
 * la interfaz de forma modal.
 *
 */
public abstract class ProcesoSecuencial extends SwingWorker<Void, Void> {

    public ProcesoSecuencial() {

        LecturaSecuencial.lecturaActiva = true;

        execute();

        // Blocks the constructor until done() calls stopModal, so the whole process runs inside
        // the constructor call.
        startModal();

        LecturaSecuencial.lecturaActiva = false;

        if (LecturaSecuencial.tablaActiva != null) {
            LecturaSecuencial.tablaActiva.fireTableRowsInserted(0, LecturaSecuencial.tablaActiva.getRowCount() - 1);
            LecturaSecuencial.tablaActiva = null;
        }
    }

    /**
     * Método a implementar con una operación particular del proceso.
     * Regresa primero un TRUE para tenerlo en ciclo.
     *
     * @return Indicador si continua ejecutando para permitir cerrar el proceso desde
     *         el procedimiento.
     */
    public abstract boolean subLectura();

    @Override
    protected void done() {
        stopModal();
        // What subLectura threw is only known through get.
        try {
            get();
        } catch (InterruptedException | ExecutionException ex) {
            Logger.getLogger(ProcesoSecuencial.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * done() runs on the event thread. When startModal is pumping there, the same thread already
     * holds this monitor and reenters it.
     */
    public synchronized void stopModal() {
        visible = false;
        notifyAll();
    }
    public static int contador = 0;
    @Override
    protected Void doInBackground() throws Exception {

        // Only the first running process shows the wait cursor, and only the last one to finish
        // removes it.
        if (contador == 0) {            
            Inicio.setRelojEspera(true);
        }

        contador++;

        try {
            // Runs until subLectura returns false or Inicio.cerrando is set.
            while (subLectura() && !Inicio.cerrando) {
            }
        } finally {
            contador--;

            if (contador == 0) {
                Inicio.setRelojEspera(false);
            }
        }

        return null;
    }    

    /**
     * Puts up the modal until the stopModal() is called.
     */
    private synchronized void startModal() {
        visible = true;
        try {
            // On the event thread, events are pumped here so the screen keeps painting. Mouse and
            // key events are dropped to lock the interface.
            if (SwingUtilities.isEventDispatchThread()) {
                // We need another thread to be running that will wakeup
                // all objects waiting on this
                EventQueue theQueue = Toolkit.getDefaultToolkit().getSystemEventQueue();

                while (visible) {
                    AWTEvent event = theQueue.getNextEvent();
                    Object eventSrc = event.getSource();
                    if ((event instanceof MouseEvent) || (event instanceof KeyEvent)) {
                        //purge mouse and keyboard events
                        continue;
                    }
                    if (event instanceof ActiveEvent) {
                        ((ActiveEvent) event).dispatch();
                    } else if (eventSrc instanceof Component) {
                        ((Component) eventSrc).dispatchEvent(event);
                    } else {
                        System.err.println("Unable to dispatch: " + event);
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
}
