/*
 * Decides whether access is granted to the program named by the constructor argument, and stores
 * the outcome in pasa for the caller to read through pasa(). When per-program passwords are
 * enabled, the argument fills passw's program and option fields. If leeRandom then succeeds, a
 * one-field panel asks for a key, and ejecutaLlave compares it with pwPassw. Otherwise the
 * permisos table is checked against the logged-in user. The key listeners and ejecutaLlave set
 * intValidar, which pasa() uses to decide whether to show the wrong-key dialog.
 */
package com.dradero.util;

import com.dradero.campos.Password;
import com.dradero.fd.Passw;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JOptionPane;

public class Fref832 {

    private Passw 	     passw = new Passw();
    private boolean          pasa  = false;
    private String           claveProg;
    private ResultSet        rs;
    private Origen           origen = new Origen();

    private Password pass   		      = new Password();
    /**
     * Starts at 1. It becomes 0 when the last key pressed was Enter or a wrong key was submitted,
     * and 0 makes pasa() show the error dialog.
     */
    private int 	 intValidar           = 1;

    public Fref832(String clase){
        if (Inicio.CONTRASEÑA_POR_PROGRAMA) {
            // A value such as "PROG|3" is split on the bar. The first non-empty piece goes to the
            // program while pwProg is still empty, and each later non-empty piece overwrites the
            // option, so "A|B|C" leaves the option as C. These pieces are trimmed but not
            // upper-cased, unlike the single-name branch.
            if (clase.contains("|")) {
                String wClasOpc[] = clase.split("\\|");
                for (String wClasOpc1 : wClasOpc) {
                    if (!(wClasOpc1.equals(""))) {
                        if (passw.pwProg.getDato().equals("")) {
                            passw.pwProg.setDato(wClasOpc1.trim());
                        } else {
                            passw.pwOpc.setDato(wClasOpc1.trim());
                        }
                    }
                }
            } else {
                passw.pwProg.setDato(clase.toUpperCase());
                passw.pwOpc.setDato(0);
            }
            // When leeRandom returns false, no key is asked for and access is granted.
            if (passw.leeRandom()) {
                ArmaPanel panel = new ArmaPanel() {

                    @Override
                    public void init() {
                        setName("Acceso");
                        setTipoDePrograma(1);
                        setNumCamposEnLlave(1);
                        tabulacion(1);
                        agregar("Ingrese su clave");
                        agregar(pass);
                        // Any key resets intValidar to 1 and Enter sets it to 0; the same listener
                        // is attached to the panel itself below.
                        pass.getComponent().addKeyListener(new KeyAdapter() {
                            @Override
                            public void keyPressed(KeyEvent e) {
                                intValidar = 1;
                                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                                    intValidar = 0;
                                }
                            }

                        });
                        getComponent().addKeyListener(new KeyAdapter() {
                            @Override
                            public void keyPressed(KeyEvent e) {
                                intValidar = 1;
                                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                                    intValidar = 0;
                                }
                            }

                        });
                    }

                    @Override
                    public boolean ejecutaLlave() {
                        // A typed key equal to the stored one is the only way this branch sets
                        // pasa. Inicio.cancel() runs whether or not the key matches.
                        claveProg = new String(pass.getDato());
                        if (claveProg.equals(passw.pwPassw.getDato())) {
                            pasa = true;
                        } else {
                            intValidar = 0;
                        }
                        Inicio.cancel();
                        return true;
                    }

                    @Override
                    public void ejecutaPrograma() {
                    }
                };
                panel.despliegaPanel(0);
                panel.setMensaje("");
            } else {
                pasa = true;
            }
        } else {
            if (Inicio.ACCESO_USUARIOS) {
                // Administrators and the program Fref002 skip the permission lookup.
                if (Inicio.USER_ADMIN) {
                    pasa = true;
                } else if (clase.equals("Fref002")) {
                    pasa = true;
                } else {
                    try {
                        // Single quotes in the program name are doubled before the name is
                        // embedded in the query.
                        rs = origen.executeQuery("SELECT prUsu FROM permisos WHERE prProg = '" + clase.replace("'", "''") + "'");
                        // pasa starts true, so a program with no permisos rows is open to
                        // everyone. Once rows exist, access needs a row whose prUsu equals
                        // LOGIN_USER. Example: rows 3 and 7 with user 7 give false, then true, and
                        // the loop stops; with user 5 the result ends false.
                        pasa = true;
                        while (rs.next()) {
                            if (Inicio.LOGIN_USER == rs.getInt(1)) {
                                pasa = true;
                                break;
                            } else {
                                pasa = false;
                            }
                        }
                    } catch (SQLException e) {
                        // A failed query denies access.
                        pasa = false;
                    }

                }
            } else {
                // With neither check enabled, every program is allowed.
                pasa = true;
            }
        }

    }

    public boolean pasa() {
        // The main panel's error label is updated only when that panel exists: it is cleared on
        // success and set to a restriction notice on failure. In password mode, the modal dialog
        // also appears when intValidar is 0.
        if (Inicio.panel != null) {
            if (pasa) {
                ((ArmaPanelComponent) Inicio.panel).mensajeErr.setText("");
            } else {
                ((ArmaPanelComponent) Inicio.panel).mensajeErr.setText("   Acceso restringido");
                if (Inicio.CONTRASEÑA_POR_PROGRAMA) {
                    if (intValidar == 0) {
                        JOptionPane.showInternalMessageDialog(Inicio.getContainer().getContentPane(), "Clave incorrecta, presione enter", "", 0);
                    }
                }
            }
        }
        return pasa;
    }

}
