/*
 * Creates an "Editar catálogo" button linked to a field. The button follows the field's enabled
 * state. On click it opens the catalog program named by programa, starting from the field's
 * current value, writes the updated key back into the field, and then refocuses and revalidates
 * the field.
 */
package com.dradero.util;

import com.dradero.campos.AbstractCampo;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class BotonABC extends JButton {

    public BotonABC(AbstractCampo campoReturn, String programa) {
        super("Editar catálogo");
        setIcon(new ImageIcon(getClass().getResource("/com/dradero/images/editar16.png")));
        setFocusable(false);
        
        java.beans.PropertyChangeListener pro = new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                // The new value of the "enabled" property is compared as text, so only a value
                // that prints as "true" enables the button.
                BotonABC.this.setEnabled(evt.getNewValue().toString().equals("true"));
            }
        };
        
        campoReturn.getComponent().addPropertyChangeListener("enabled", pro);
        // The listener fires only on later changes, so the current state is copied once here.
        setEnabled(campoReturn.isEnabled());
        
        // The height is forced to Inicio.altoLetra and the preferred width is kept.
        setSize(getPreferredSize().width, Inicio.altoLetra);
        setPreferredSize(new Dimension(getPreferredSize().width, Inicio.altoLetra));
        addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    // The class is looked up by program name and built with newInstance. If that
                    // fails, the error is only logged and the field is left unchanged.
                    PanelIni panel = ((PanelIni) Menu.getClase(programa).newInstance());
                    panel.setClaveActualizada(campoReturn.getDato());
                    panel.despliegaPanel(1);
                    // The key is read back after despliegaPanel returns, and a null key leaves the
                    // field's value unchanged.
                    if (panel.getClaveActualizada() != null) {
                        campoReturn.setDato(panel.getClaveActualizada());
                    }
                    campoReturn.getComponent().requestFocus();
                    campoReturn.validaCampo();                  
                } catch (InstantiationException | IllegalAccessException ex) {
                    Logger.getLogger(BotonABC.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        });

    }
}
