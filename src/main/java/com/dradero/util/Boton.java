/*
 * Abstract button whose click calls ejecuta(). Its constructors set the text, an optional tooltip
 * or icon, and whether it can take focus, which is false unless the boolean constructor is used.
 */
package com.dradero.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;

public abstract class Boton extends JButton {

    public Boton(String texto) {
        this(texto, "");
    }

    public Boton(String texto, boolean focusable) {
        super(texto);
        // This constructor also uses the button text as its tooltip.
        init(texto, focusable);
    }

    public Boton(String texto, String toolTips) {
        super(texto);
        init(toolTips, false);
    }

    public Boton(String texto, String toolTips, Icon icon) {
        super(texto, icon);
        init(toolTips, false);
    }
    
    private void init(String toolTips, boolean focusable){
        setFocusable(focusable);
        addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                ejecuta();
            }
        });
        // A null or empty tooltip leaves the button without one.
        if (toolTips != null && !toolTips.equals("")) {
            setToolTipText(toolTips);
        }      
    }

    public abstract void ejecuta();

}
