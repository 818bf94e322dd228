package com.dradero.campos;

import com.dradero.util.Validacion;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JCheckBox;

/**
 * Check box field. Its value is "1" when checked and "0" when not, stored as a small integer.
 * Clicking it runs its validations.
 */
public class Casilla extends XCampo {

    private final JCheckBox component;

    public Casilla(String texto) {
        component = new JCheckBox(texto);
        setTotSize(1);
        // setSelected from code fires no action, so only the user's click validates.
        component.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                validaCampo();
            }
        });
    }

    /**
     * Runs the validations in order and stops at the first one that fails.
     */
    public void validaCampo() {
        if (validaciones == null || isEnValida()) {
            return;
        }
        setEnValida(true);
        for (Validacion validacion : validaciones) {
            if (!validacion.valida()) {
                break;
            }
        }
        setEnValida(false);
    }

    public boolean isSelected() {
        return component.isSelected();
    }

    public void setSelected(boolean selected) {
        component.setSelected(selected);
    }

    @Override
    public String getDato() {
        return component.isSelected() ? "1" : "0";
    }

    /**
     * Only "1" checks the box; anything else, null included, clears it.
     */
    @Override
    public void setDato(String dato) {
        component.setSelected("1".equals(dato));
    }

    public void setDato(boolean selected) {
        component.setSelected(selected);
    }

    @Override
    public String getDatoDelim() {
        return getDato();
    }

    @Override
    public void inicializa() {
        component.setSelected(false);
        setDatoLeido("0");
    }

    @Override
    public boolean isInicializado() {
        return !component.isSelected();
    }

    @Override
    public void validaInsert(ArrayList<XCampo> array) {
        if (!isInicializado()) {
            array.add(this);
        }
    }

    @Override
    public JCheckBox getComponent() {
        return component;
    }

    @Override
    public Casilla clone() {
        Casilla campo = new Casilla(component.getText());
        campo.setName(getName());
        return campo;
    }
}
