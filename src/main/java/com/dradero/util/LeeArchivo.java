/*
 * Reads a text source line by line and passes each line to subLectura, stopping at end of input or
 * when Inicio.cerrando is set. Without a container the lines are read on the constructing thread.
 * With one they are read on a SwingWorker while the constructor blocks in startModal, until the
 * worker's done clears visible. Either way, the constructor returns only after the input has been
 * read.
 */
package com.dradero.util;

import java.awt.AWTEvent;
import java.awt.ActiveEvent;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

public abstract class LeeArchivo {

    public LeeArchivo(String strArchivo) {
        this(new File(strArchivo));
    }

    /**
     * A missing file is logged and no lines are read; construction still completes.
     */
    public LeeArchivo(File archivo) {
        try {
            init(new FileReader(archivo));
        } catch (FileNotFoundException ex) {
            Logger.getLogger(LeeArchivo.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public LeeArchivo(Reader fr) {
        init(fr);
    }

    private void init(final Reader fr) {

        try {
            final BufferedReader br = new BufferedReader(fr);

            // Without a container there is no event thread to keep alive, so the lines are read
            // inline.
            if (Inicio.getContainer() == null) {
                leeLineas(br);
                fr.close();
            } else {
                (new SwingWorker() {
                    @Override
                    protected Object doInBackground() throws Exception {
                        leeLineas(br);
                        fr.close();
                        return null;
                    }

                    @Override
                    protected synchronized void done() {
                        // Wakes the thread waiting in startModal on the reader's monitor
                        synchronized (LeeArchivo.this) {
                            visible = false;
                            LeeArchivo.this.notifyAll();
                        }
                    }
                }).execute();
                startModal();
            }
        } catch (Exception e) {
            if (Inicio.getContainer() == null) {
                Logger.getLogger(LeeArchivo.class.getName()).log(Level.SEVERE, null, e);
            } else {
                Inicio.mensajeError(e);
            }
        }
    }

    public abstract void subLectura(String linea);

    // Keeps dispatching active events (except mouse and keyboard) until the worker finishes
    private synchronized void startModal() {
        visible = true;
        try {
            // On the event dispatch thread, only ActiveEvent instances are dispatched. Mouse, key
            // and all other events are removed from the queue and dropped, which lets done's
            // posted call run while input is ignored.
            if (SwingUtilities.isEventDispatchThread()) {
                EventQueue theQueue = Toolkit.getDefaultToolkit().getSystemEventQueue();
                while (visible) {
                    AWTEvent event = theQueue.getNextEvent();
                    if (event instanceof MouseEvent
                            || event instanceof KeyEvent) {
                        continue;
                    } else if (event instanceof ActiveEvent) {
                        ((ActiveEvent) event).dispatch();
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
     * cerrando is checked before each read, so a line already read is still delivered. Closing the
     * BufferedReader also closes the wrapped Reader.
     */
    private void leeLineas(BufferedReader br) throws IOException {
        String linea;
        while (!Inicio.cerrando && (linea = br.readLine()) != null) {
            subLectura(linea);
        }
        br.close();
    }
}
