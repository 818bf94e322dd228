/*
 * Builds a login form in one of two modes, chosen by the static LOGIN_POR_NUMERO when the form is
 * created. In one mode the user number is typed and the name is shown. In the other a name is
 * picked from a combo filled with users whose usuTipo is not 2. The password validation loads the
 * user's record, compares the typed text with the stored usuClave and, on a match, keeps the user
 * number in num. ejecutaPrograma then reloads that user, sets Inicio.LOGIN_USER and
 * Inicio.USER_ADMIN, and updates the toolbar buttons.
 */
package com.dradero.util;

import com.dradero.campos.Password;
import com.dradero.fd.Usuario;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComboBox;

public class CreaLogin extends ArmaPanel {

    /**
     * Read by the constructor to pick the layout and by the password check, so it must be set
     * before a CreaLogin is built.
     */
    public static boolean LOGIN_POR_NUMERO = false;
    private Password wPass = new Password();
    private JComboBox comboBox;
    /**
     * Kept in step with the combo: item i shows the name of the user whose number is
     * numerosUsuario.get(i).
     */
    private List<Integer> numerosUsuario = new ArrayList<>();
    private Usuario usuario;
    private Origen origen;

    public CreaLogin() {
        this(0);
    }

    public CreaLogin(int centrado) {
        super();
        setName("Inicio de sesi\u00f3n");
        setValidarDatos(true);
        setTipoDePrograma(1);
        // Only the value 1 centers the form.
        if (centrado == 1) {
            setCentrado(true);
        }
        usuario = new Usuario();
        tabulacion(2, 10);
        if (LOGIN_POR_NUMERO) {
            agregar("Usuario:", usuario.usuNum);
            usuario.usuNom.setEnabled(false);
            agregar("Nombre:", usuario.usuNom);
            usuario.usuNum.addValidacion(new Validacion() {

                @Override
                public boolean valida() {
                    // Loads the name and the stored password for the typed number. The password
                    // check in number mode relies on the password loaded here.
                    if (!usuario.leeRandom(usuario.usuNom, usuario.usuClave)) {
                        usuario.usuNom.setDato("   *** no existe registro   ***");
                        return false;
                    }
                    return true;
                }

            });
        } else {
            origen = new Origen();
            comboBox = new JComboBox();
            comboBox.setFocusable(false);
            comboBox.setLightWeightPopupEnabled(false);
            comboBox.addItemListener(new ItemListener() {

                public void itemStateChanged(ItemEvent e) {
                    //con esta linea solo revalida wpass
                    wPass.validaCampo();
                }

            });
            new LecturaSecuencial(usuario, "usuTipo <> 2", usuario.usuNum, usuario.usuNom) {

                // Runs once for each user read and appends the number and the name together, which
                // keeps both lists aligned.
                public void subLectura() {
                    numerosUsuario.add(usuario.usuNum.getInt());
                    comboBox.addItem(usuario.usuNom.getDato());
                }

            };

            agregar("Usuario:", comboBox);
        }
        agregar("Contrase\u00f1a:", wPass);
        wPass.addValidacion(new Validacion() {

            public boolean valida() {
                num = 0;
                wPass.mensajeError = "";
                if (!LOGIN_POR_NUMERO) {
                    int indice = comboBox.getSelectedIndex();
                    // The range test covers an empty combo, where the selected index is -1, and
                    // any mismatch with the number list.
                    if (indice >= 0 && indice < numerosUsuario.size()) {
                        usuario.usuNum.setDato(numerosUsuario.get(indice));
                        if (usuario.leeRandom(usuario.usuNom, usuario.usuClave)
                                && wPass.getDato().equals(usuario.usuClave.getDato())) {
                            num = usuario.usuNum.getInt();
                            return true;
                        }
                    }
                } else if (wPass.getDato().equals(usuario.usuClave.getDato())) {
                    num = usuario.usuNum.getInt();
                    return true;
                }
                wPass.mensajeError = "Clave incorrecta";
                return false;
            }

        });

    }
    /**
     * Stays 0 until a password check succeeds.
     */
    private int num = 0;
    private ResultSet result;

    @Override
    public void ejecutaPrograma() {
        usuario.usuNum.setDato(num);
        if (usuario.leeRandom()) {
            Inicio.USER_ADMIN = usuario.usuTipo.igual(1);
        }
        ToolBarra.moreButton.setText(usuario.usuNom.getDato());
        Inicio.LOGIN_USER = num;

        if (!Inicio.USER_ADMIN) {
            // Example: if no user in the table has usuTipo 1, the user logging in is given admin
            // rights.
            Inicio.USER_ADMIN = (usuario.getCount("usuTipo=1") == 0);	//permite crear el primer usuario
        }
        if (Inicio.USER_ADMIN) {
            ToolBarra.moreButton1.setVisible(true);
        }

    }

}
