/*
 * Multi-line text field: the same length-capped input as a Texto, shown in a word-wrapping
 * JTextArea of the given rows and columns. Filling the area to getTotSize validates it when the
 * value changed and moves focus on, while losing focus trims surrounding whitespace. occurs and
 * clone build fresh areas with the same size and name.
 */
package com.dradero.campos;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextArea;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public final class Area extends Texto {

    /**
     * rows and cols are kept only so clone can rebuild the area at its built size; setRows and
     * setCols change the component but not these fields.
     */
    private final int rows;

    private final int cols;

    public Area(int rows, int cols, int size) {
        super(size);

        this.rows = rows;

        this.cols = cols;

        this.getComponent().setRows(rows);

        this.getComponent().setColumns(cols);

        this.getComponent().setLineWrap(true);

        this.getComponent().setWrapStyleWord(true);

    }

    @Override
    PlainDocument getMyDocument()

    {

        return new PlainDocument() {
            @Override
            public void insertString(int offs, String str, AttributeSet attr)
                    throws BadLocationException

            {

                str = Area.this.myInsertString(str);

                if (this.getLength() + str.length() > Area.this.getTotSize()) {
                    int j = Area.this.getTotSize() - this.getLength();

                    str = str.substring(0, j);

                }

                super.insertString(offs, str, attr);

                // Unlike the base document, a full text typed in the area moves focus on, even when
                // the value is unchanged. It validates only when the value changed.
                if (this.getLength() == Area.this.getTotSize()) {
                    if (!Area.this.getGdaValor().equals(this.getText(0, this.getLength()))) {
                        Area.this.validaCampo();

                    }

                    // Focus moves only if the area holds it, so filling it from code does not pull
                    // focus from another control.
                    if (Area.this.getComponent().isFocusOwner()) {
                        Area.this.getComponent().transferFocus();
                    }

                }

            }

        };

    }

    @Override
    JTextArea creaComponent()

    {

        JTextArea ret = new JTextArea() {
            @Override
            public void setEnabled(boolean enabled)

            {

                if (enabled && !Area.this.isEnabled()) {
                    return;

                }

                super.setEnabled(enabled);

            }

        };

        // The trimmed text goes back through setText and so through this document, where it is
        // filtered and capped again.
        ret.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e)

            {

                String tmp = ((JTextArea) e.getComponent()).getText();

                ((JTextArea) e.getComponent()).setText(tmp.trim());

            }

        });

        return ret;

    }

    public void setRows(int rows)

    {

        this.getComponent().setRows(rows);

    }

    public void setCols(int cols)

    {

        this.getComponent().setColumns(cols);

    }

    /**
     * Area accepts any characters; only the length cap applies.
     */
    @Override
    String myInsertString(String text)

    {

        return text;

    }

    /**
     * Builds a times by times1 grid in which each row is its own occurs(times1) array of clones;
     * occurs(2, 3) yields six separate areas named like this one.
     */
    @Override
    @SuppressWarnings("PMD")
    public Area[][] occurs(int times, int times1)

    {

        Area[][] campos = new Area[times][times1];

        for (int i = 0; i < times; i++) {
            campos[i] = this.occurs(times1);

        }

        return campos;

    }

    @Override
    public Area[] occurs(int times)

    {

        Area[] campos = new Area[times];

        for (int i = 0; i < times; i++) {
            campos[i] = this.clone();

        }

        return campos;

    }

    /**
     * Only rows, cols, size and name are copied from this field.
     */
    @Override
    public Area clone()

    {

        Area campo = new Area(this.rows, this.cols, this.getTotSize());

        campo.setName(this.getName());

        return campo;

    }

    @Override
    public JTextArea getComponent()

    {

        return (JTextArea) this.component;

    }

}
