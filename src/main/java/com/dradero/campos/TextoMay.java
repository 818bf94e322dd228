package com.dradero.campos;

/**
 * Text field that turns whatever is typed or set into upper case.
 */
public class TextoMay extends Texto {

    public TextoMay(int size) {
        super(size);
    }

    @Override
    String myInsertString(String text) {
        return text.toUpperCase();
    }

    @Override
    public TextoMay clone() {
        TextoMay campo = new TextoMay(getTotSize());
        campo.setName(getName());
        return campo;
    }
}
