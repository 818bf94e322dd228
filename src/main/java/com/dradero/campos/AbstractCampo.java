/*
 * Builds the shared behaviour of a text-backed form field. init creates the Swing text component
 * and installs a length-capped document, and a field that fills to getTotSize runs validaCampo.
 * validaCampo runs the field's Validacion list and mirrors the text into the selected row of a
 * capture table. For fields tied to another table through ligarCampos, it also copies the value
 * into that table's last key field and reads each linked field by key. setValidado shows the
 * result as a white or error background plus a panel message, and init must run before any method
 * that touches component.
 */
package com.dradero.campos;

import com.dradero.util.ArmaPanelComponent;
import com.dradero.util.Inicio;
import com.dradero.util.TablaCapturaComponent;
import com.dradero.util.TablaLecturaComponent;
import com.dradero.util.Validacion;
import com.dradero.util.XTabla;

import java.awt.Color;
import java.awt.event.KeyListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

public abstract class AbstractCampo extends XCampo

{

    /**
     * Result of the last validation; it starts true, so isValidado reports a field that was never
     * checked as valid.
     */
    private boolean validado = true;

    /**
     * Set by ligarCampos: when true, an empty (inicializado) field clears its linked fields
     * instead of looking them up.
     */
    private boolean valorNulo = false;

    public Redefines redefinesParent;

    public String mensajeError = "";

    String datoLeido;

    /**
     * Fields of another table filled from this field's value; it stays null until ligarCampos
     * runs, and while null validaCampo does no lookup.
     */
    private AbstractCampo[] camposLigados;

    public TablaCapturaComponent tablaDetalle;

    public TablaLecturaComponent tablaLectura;

    /**
     * Subquery text that, when set, replaces this field's name as the key expression in the
     * subqueries ligarCampos builds for fields linked to this one.
     */
    private String qry = "";

    JTextComponent component;

    public void init()

    {

        this.component = creaComponent();

        // Keeps disabled text readable in black.
        this.component.setDisabledTextColor(Color.BLACK);

        // The custom document can only be installed once the component exists; it filters and caps
        // input and drives validation when the field fills.
        this.component.setDocument(this.getMyDocument());

    }

    /**
     * Text field sized to getTotSize columns; setEnabled(true) is ignored while this field's own
     * isEnabled reports false, so the Swing component cannot be re-enabled on its own.
     */
    JTextComponent creaComponent()

    {

        return new JTextField(this.getTotSize()) {
            @Override
            public void setEnabled(boolean enabled)

            {

                if (enabled && !AbstractCampo.this.isEnabled()) {
                    return;

                }

                super.setEnabled(enabled);

            }

        };

    }

    /**
     * Links without the null rule, so an empty value still triggers lookups.
     */
    public void ligarCampos(AbstractCampo... camposLigados)

    {

        this.ligarCampos(false, camposLigados);

    }

    /**
     * camposLigados must hold at least one field, and the table of the first one is used for all
     * of them, both for the subquery's FROM and for the key field that receives this value.
     */
    public void ligarCampos(boolean valorNulo, AbstractCampo... camposLigados)

    {

        this.camposLigados = camposLigados;

        this.valorNulo = valorNulo;

        // Linked fields are filled only by the lookup, so they are disabled for typing.
        for (AbstractCampo abstractCampo : camposLigados) {
            abstractCampo.setEnabled(false);

        }

        XTabla tmpTabla = camposLigados[0].getTablaParent();

        AbstractCampo tmpCampo = (AbstractCampo) tmpTabla.campos[tmpTabla.camposEnLlave - 1];

        KeyListener[] listener = tmpCampo.component.getListeners(KeyListener.class);

        // The key field's key listeners are copied only when this component has none yet, so a
        // second call does not attach them twice; the key field's message is borrowed if this
        // field has none.
        if (this.component.getListeners(KeyListener.class).length == 0) {
            for (KeyListener keyListener : listener) {
                this.component.addKeyListener(keyListener);

            }

            if (this.getMensaje().equals("")) {
                this.setMensaje(tmpCampo.getMensaje());

            }

        }

        // Generando querys para array de ligados
        for (AbstractCampo campo : camposLigados) {
            // Example: linked field DESC in table CLI keyed by CVE, with this field NUM and no
            // qry, gives (SELECT DESC FROM CLI WHERE CVE=NUM).
            String tmp = "(SELECT " + campo.getName() + " FROM " + tmpTabla.getName() + " WHERE "
                    + campo.getTablaParent().campos[0].getName() + "=";

            // A Redefines matches each sub-field to the key column at the same position, joined
            // with AND.
            if (this instanceof Redefines) {
                Redefines redefines = (Redefines) this;

                tmp += redefines.subCampo[0].getName();

                for (int i = 1; i < redefines.subCampo.length; i++) {
                    tmp += " AND " + campo.getTablaParent().campos[i].getName() + "=" + redefines.subCampo[i].getName();

                }

            } else if (this.getQry().equals("")) {
                tmp += this.getName();

            } else {
                // A field that is itself linked uses its own subquery as the key expression, so
                // links can chain.
                tmp += this.getQry();

            }

            campo.setQry(tmp + ")");

        }

    }

    public AbstractCampo[] getCamposLigados()

    {

        return this.camposLigados;

    }

    @Override
    public void setDato(String text)

    {

        if (text == null) {
            text = "";

        }

        // Numeric fields take "0" for empty text and are reformatted by validaFormato before
        // display.
        if (this instanceof NumeroAbstract) {
            if (text.equals("")) {
                text = "0";

            }

            NumeroAbstract numero = (NumeroAbstract) this;

            text = numero.validaFormato(text);

        }

        this.setGdaValor(this);

        this.component.setText(text);

        // A text shorter than getTotSize never fills the document, so the full-length check in
        // insertString does not fire; validation runs here instead when the text differs from the
        // saved value, and a passing value becomes the new saved one.
        if (this.getDato().length() < this.getTotSize()) {
            if (!this.getGdaValor().equals(this.getDato())) {
                this.validaCampo();

                if (this.isValidado()) {
                    this.setGdaValor(this);

                }

            }

        }

    }

    @Override
    public String getDato()

    {

        return this.component.getText();

    }

    PlainDocument getMyDocument()

    {

        return new PlainDocument() {
            @Override
            public void insertString(int offs, String str, AttributeSet attr)
                    throws BadLocationException

            {

                // Input is filtered by the subclass, then cut to what still fits: with getTotSize
                // 5, 3 characters present and "1234" pasted, only "12" is inserted.
                str = AbstractCampo.this.myInsertString(str);

                if (this.getLength() + str.length() > AbstractCampo.this.getTotSize()) {
                    int j = AbstractCampo.this.getTotSize() - this.getLength();

                    str = str.substring(0, j);

                }

                super.insertString(offs, str, attr);

                // Validation runs only when the text reaches exactly getTotSize and differs from
                // the saved value.
                if (this.getLength() == AbstractCampo.this.getTotSize()) {
                    if (!AbstractCampo.this.getGdaValor().equals(this.getText(0, this.getLength()))) {
                        boolean modificar = true;

                        if (AbstractCampo.this instanceof NumeroAbstract) {
                            String gda = AbstractCampo.this.getGdaValor();

                            String tmp0 = this.getText(0, this.getLength());

                            // If formatting changes a full number it is rewritten through setDato,
                            // and if the formatted text equals the saved value nothing is
                            // validated.
                            String tmp1 = ((NumeroAbstract) AbstractCampo.this).validaFormato(tmp0);

                            if (!tmp0.equals(tmp1)) {
                                ((NumeroAbstract) AbstractCampo.this).setDato(tmp0);

                            }

                            if (tmp1.equals(gda)) {
                                modificar = false;

                            }

                        }

                        if (modificar) {
                            AbstractCampo.this.validaCampo();

                            // The value that passed is saved, as Enter does, so a later edit
                            // back to the old text counts as a change.
                            if (AbstractCampo.this.isValidado()) {
                                AbstractCampo.this.setGdaValor(AbstractCampo.this);
                            }

                        }

                    }

                }

            }

        };

    }

    public void validaCampo()

    {

        // enValida makes a nested call during a run return without doing anything, as when the
        // Redefines parent or a validation calls back into this field.
        if (!this.isEnValida()) {
            this.setEnValida(true);

            // A sub-field of a Redefines validates the whole group first.
            if (this.redefinesParent != null) {
                this.redefinesParent.validaCampo();

            }

            boolean tmpValida = true;

            // With no validations the field counts as valid and only the table row is updated.
            if (this.validaciones == null) {
                this.actualizaTabla();

            } else {
                for (Validacion validacion : this.validaciones) {
                    // Validations stop at the first failure; a failing Enumerado falls back to its
                    // valorDefault when that is zero or more.
                    if (tmpValida) {
                        try {
                            tmpValida = validacion.valida();

                            if (!tmpValida && this instanceof Enumerado) {
                                Enumerado enumerado = (Enumerado) this;

                                if (enumerado.valorDefault >= 0) {
                                    enumerado.setDato(enumerado.valorDefault);

                                }

                            }

                            this.actualizaTabla();

                        } catch (Exception e) {
                            tmpValida = false;

                            Logger.getLogger(AbstractCampo.class.getName()).log(Level.SEVERE, null, e);

                        }

                    }

                }

            }

            // Lookups run only after a pass, and not when tablaLectura is set.
            if (this.camposLigados != null && tmpValida && this.tablaLectura == null) {
                XTabla tmpTabla = this.camposLigados[0].getTablaParent();

                // The value goes into the linked table's last key field before each linked field
                // is read with leeRandom.
                tmpTabla.campos[tmpTabla.camposEnLlave - 1].setDato(this);

                // With the null rule on, an empty value clears the linked fields and is accepted
                // without a lookup.
                if (this.isInicializado() && this.valorNulo) {
                    for (AbstractCampo campo : this.camposLigados) {
                        campo.inicializa();

                        tmpValida = true;

                    }

                } else {
                    // A linked field whose read fails is cleared; tmpValida keeps the outcome of
                    // the last field read.
                    for (AbstractCampo campo : this.camposLigados) {
                        if (!campo.getTablaParent().leeRandom(campo)) {
                            campo.inicializa();

                            tmpValida = false;

                        } else {
                            tmpValida = true;

                        }

                    }

                }

            }

            this.setValidado(tmpValida);

            this.setEnValida(false);

            if (this.tablaDetalle != null) {
                this.tablaDetalle.isValidado = tmpValida;

            }

        }

    }

    /**
     * Valid clears the panel message and paints white; invalid paints Inicio.colorError and shows
     * mensajeError after three spaces. The message step is skipped when getArmaPanel finds no
     * panel.
     */
    public void setValidado(boolean validado)

    {

        this.validado = validado;

        if (validado) {
            this.component.setBackground(Color.WHITE);

            ArmaPanelComponent panel = ArmaPanelComponent.getArmaPanel(this.component);

            if (panel != null) {
                panel.mensajeErr.setText("");

            }

        } else {
            this.component.setBackground(Inicio.colorError);

            ArmaPanelComponent panel = ArmaPanelComponent.getArmaPanel(this.component);

            if (panel != null) {
                panel.mensajeErr.setText("   " + this.mensajeError);

            }

        }

    }

    public String getQry()

    {

        return this.qry;

    }

    public void setQry(String qry)

    {

        this.qry = qry;

    }

    public boolean isValidado()

    {

        return this.validado;

    }

    abstract String myInsertString(String text);

    @Override
    public JTextComponent getComponent()

    {

        return this.component;

    }

    @Override
    public String toString()

    {

        return this.getDato();

    }

    @Override
    public abstract AbstractCampo clone();

    /**
     * Writes the text into the selected row of tablaDetalle, at the column stored in the
     * component's "indice" client property, which is unboxed to int and so has to be present.
     * Nothing happens with no table or no selected row (getSelectedRow gives -1).
     */
    private void actualizaTabla()

    {

        if (this.tablaDetalle == null) {
            return;

        }

        int row = this.tablaDetalle.getSelectedRow();

        if (row >= 0 && row < this.tablaDetalle.getRowCount()) {
            int col = (Integer) this.getComponent().getClientProperty("indice");

            this.tablaDetalle.dataArray.get(row)[col] = this.getDato();

        }

    }

}
