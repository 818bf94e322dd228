/*
 * Lays out text fields and strings in fixed columns and writes them to a printer opened as a file
 * path; subclasses supply the page width. abreImpresora must succeed before imprime or imprimeRaya
 * can write anything. When opening fails, it shows a panel that retries every five seconds until
 * the open succeeds or F5 cancels. cierraImpresora flushes and closes the stream, then clears it
 * so the next abreImpresora opens the path again. Column positions are worked out by the first
 * imprime call and reused by later calls.
 */
package com.dradero.util;

import com.dradero.campos.AbstractCampo;
import com.dradero.campos.NumeroAbstract;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.Timer;

public abstract class ImprimeTexto {

    /**
     * Cached dash line, built at the first imprimeRaya from the page width at that moment.
     */
    private String raya = null;

    public void imprime(Object... objects) {
        try {

            // Each column start is the sum of the widths before it: strings count their length,
            // campos their getTotSize, and other objects nothing. Example: "AB", a campo of size 5
            // and "X" give columns 0, 2 and 7.
            if (tabulacion == null) {	// No se definio tabulacion
                tabulacion = new int[objects.length];
                tabulacion[0] = 0;
                int acumula = 0;
                for (int i = 0; i < tabulacion.length; i++) {
                    if (i < objects.length - 1) {
                        if (objects[i] instanceof AbstractCampo) {
                            acumula += ((AbstractCampo) objects[i]).getTotSize();
                        } else {
                            if (objects[i] instanceof String) {
                                acumula += ((String) objects[i]).length();
                            }
                        }
                        tabulacion[i + 1] = acumula;
                    }
                }
            }

            String tmp = "";
            int totSize = 0;
            // For each object, the line is cut or space-padded to its column start and the
            // object's text is appended. Objects past the end of tabulacion reuse the last start,
            // and objects that are neither a campo nor a String append "null".
            for (int i = 0; i < objects.length; i++) {

                if (i < tabulacion.length) {
                    totSize = tabulacion[i];
                }
                if (tmp.length() > totSize) {
                    tmp = tmp.substring(0, totSize);
                } else {
                    for (int k = tmp.length(); k < totSize; k++) {
                        tmp = tmp + " ";
                    }
                }
                String string = null;
                if (objects[i] instanceof AbstractCampo) {
                    string = ((AbstractCampo) objects[i]).getDato();
                    if (objects[i] instanceof NumeroAbstract) {	//rellena numeros con espacios a la izquierda
                        while (string.length() < ((AbstractCampo) objects[i]).getTotSize()) {
                            string = " " + string;
                        }
                    }
                } else {
                    if (objects[i] instanceof String) {
                        string = (String) objects[i];
                    }
                }
                tmp = tmp + string;
            }
            // Pending blank lines from avanceDeLinea are printed before this line and then
            // cleared.
            for (int i = 0; i < avanceDeLinea; i++) {
                ps.println("");
            }
            avanceDeLinea = 0;
            if (tmp.length() > anchoDePagina()) {
                tmp = tmp.substring(0, anchoDePagina());
            }
            ps.println(tmp);

        } catch (Exception ex) {
            // Any failure, including a stream that was never opened, is logged and the line is not
            // printed.
            Logger.getLogger(ImprimeTexto.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    public void imprimeRaya() {
        if (raya == null) {
            raya = "";
            for (int i = 0; i < anchoDePagina(); i++) {
                raya += "-";
            }
        }
        imprime(raya);
    }

    String texto = "";
    int pos = 0;
    /**
     * Number of blank lines to emit before the next printed line.
     */
    int avanceDeLinea = 0;
    /**
     * Column start positions, filled by the first imprime call while unset.
     */
    int[] tabulacion;
    private PrintStream ps;

    public abstract int anchoDePagina();

    private boolean respPregunta = false; 	// acepta=true
    private boolean pasa         = false;
    /**
     * Start time of the current five-second countdown; 0 means the next timer tick starts a new
     * countdown.
     */
    private long    protector   = 0;
    private Timer   timer       = null;
    private int     pausa       = 5;

    public boolean abreImpresora(final String impresora) {
        if (intentaAbrirImpresora(impresora)) {
            return true;
        } else {
            final JLabel display = new JLabel("Reintentando en 5 segundos.");
            ArmaPanel pregunta = new ArmaPanel() {
                @Override
                public void ejecutaPrograma() {
                    // Accept, whether pressed or clicked by the timer, restarts the countdown and
                    // retries. On success it records acceptance and calls Inicio.cancel().
                    protector = 0;
                    if (intentaAbrirImpresora(impresora)) {
                        respPregunta = true;
                        pasa = true;
                        Inicio.cancel();
                        display.setText("......");
                    }
                }
            };

            pregunta.setName("La impresora no esta lista");
            pregunta.avanceDeLinea(1);
            pregunta.agregar(display);
            pregunta.agregar("***PRESIONE LA TECLA F5 PARA CANCELAR***");
            pregunta.agregar("");

            timer = new Timer(1000, new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    java.util.Date date = GetDate.getDate();
                    if (protector == 0) {
                        protector = date.getTime();
                    }
                    // Seconds left, truncated. 3200 ms after the start gives 1800 / 1000 = 1; at
                    // 5000 ms or more the result is 0 or below and the accept button is clicked.
                    pausa = (int) (5000 - date.getTime() + protector) / 1000;
                    display.setText("Reintentando en " + pausa + " segundos");
                    if (pausa <= 0) {
                        pregunta.aceptar.doClick();
                    }
                }
            });
            timer.start();

            pregunta.setMensaje("F5=Cancelar");
            pregunta.aceptar.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent e) {
                    // F5 on the accept button ends the loop with a false answer.
                    if (e.getKeyCode() == KeyEvent.VK_F5) {
                        respPregunta = false;
                        pasa = true;
                        Inicio.cancel();

                    }
                }
            });
            // The panel is shown again until a successful retry or F5 sets pasa.
            while (!pasa) {
                pregunta.despliegaPanel(0);
                timer.stop();
            }
            return respPregunta;
        }
    }

    private boolean intentaAbrirImpresora(String impresora) {
        // An already open stream is reused.
        if (ps != null) {
            return true;
        }
        // Abre la impresora
        try {
            FileOutputStream os = new FileOutputStream(impresora);
            // The path is opened as a file output with autoflush and LATIN1 encoding; any
            // exception makes the method report false.
            ps = new PrintStream(os, true, "LATIN1");
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    public void cierraImpresora(boolean corte) {
        // Requires an open stream; the ESC and 'i' bytes are sent before flushing.
        if (corte) {
            ps.write(27); // ESC (CORTE)
            ps.write("i".charAt(0));
        }
        ps.flush();
        ps.close();
        // Cleared so the next abreImpresora opens the path again.
        ps = null;
    }
}
