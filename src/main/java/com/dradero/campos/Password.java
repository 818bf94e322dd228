package com.dradero.campos;

import javax.swing.JPasswordField;
import javax.swing.text.JTextComponent;

/**
 * Text field of 20 characters whose input is masked on screen.
 */
public class Password extends Texto {

    public Password() {
        super(20);
    }

    @Override
    JTextComponent creaComponent() {
        // Like the base text field, enabling is ignored while the field itself is disabled.
        return new JPasswordField(getTotSize()) {
            @Override
            public void setEnabled(boolean enabled) {
                if (enabled && !Password.this.isEnabled()) {
                    return;
                }
                super.setEnabled(enabled);
            }
        };
    }

    @Override
    public Password clone() {
        Password campo = new Password();
        campo.setName(getName());
        return campo;
    }
}
