/*
 * Presents several sub-fields as one field whose text is their concatenation. Writing splits the
 * text by each sub-field's column count and hands each piece to that sub-field. Reading joins the
 * pieces, padding Texto sub-fields so later pieces keep their positions. Enabled and validated
 * flags go to every sub-field, and ajustaAncho, driven by the two listeners, lines their
 * components up side by side.
 */
package com.dradero.campos;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.JTextField;

public class Redefines extends AbstractCampo {

    public AbstractCampo subCampo[];
    int alineacion[];
    public int[] ancho;

    /**
     * Each sub-field's component must be a JTextField. The total size is the sum of the sub-field
     * sizes, and each sub-field gets this object as its redefinesParent.
     */
    public Redefines(AbstractCampo... subCampo) {
        this.subCampo = subCampo;
        alineacion = new int[subCampo.length];
        int cols = 0;
        for (int i = 0; i < subCampo.length; i++) {
            alineacion[i] = ((JTextField) subCampo[i].getComponent()).getHorizontalAlignment();
            cols += subCampo[i].getTotSize();
            subCampo[i].redefinesParent = this;
        }

        setTotSize(cols);
        init();
    }

    @Override
    public String getDato() {
        String tmp = "";
        for (AbstractCampo xCampo : subCampo) {
            String value = xCampo.getDato();
            // Only Texto values are right-padded: a size-3 Texto holding "AB" followed by "  5"
            // gives "AB   5".
            if (xCampo instanceof Texto) {
                for (; value.length() < xCampo.getTotSize();) {
                    value += " ";
                }
            }
            tmp += value;
        }
        return tmp;
    }

    @Override
    public void setValidado(boolean validado) {
        for (AbstractCampo xCampo : subCampo) {
            xCampo.setValidado(validado);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        for (AbstractCampo xCampo : subCampo) {
            xCampo.setEnabled(enabled);
        }
    }

    public static void ajustaAncho(AbstractCampo[] subCampo) {
        // Needs a non-empty array. Components are placed left to right from the first one's x,
        // each as wide as its text in pixels plus 2 and at least 12; without Graphics the width
        // falls back to that minimum.
        int posX = subCampo[0].getComponent().getBounds().x;
        for (AbstractCampo xCampo : subCampo) {
            String tmp = xCampo.getDato();
            if (tmp == null) {
                tmp = "";
            }
            int size = 0;
            if (xCampo.getComponent().getGraphics() != null && xCampo.getComponent().getGraphics().getFontMetrics() != null) {
                size = xCampo.getComponent().getGraphics().getFontMetrics().stringWidth(tmp);
            }
            if (size < 10) {
                size = 10;
            }

            xCampo.getComponent().setBounds(posX, xCampo.getComponent().getBounds().y,
                size + 2, xCampo.getComponent().getBounds().height);

            posX += xCampo.getComponent().getBounds().width;
        }
    }

    @Override
    public void setDato(String text) {
        // The early return compares with AbstractCampo's stored text, not with the concatenation
        // that this class's getDato builds.
        if (super.getDato().equals(text)) {
            return;
        }
        String[] tmp = separaCampos(text);
        for (int i = 0; i < tmp.length; i++) {
            subCampo[i].setDato(tmp[i]);
        }
    }

    public String[] separaCampos(String text) {
        String[] tmp = new String[subCampo.length];
        for (int i = 0; i < tmp.length; i++) {
            tmp[i] = "";
        }

        int ind = 0;
        int ind1 = 0;
        // Pieces follow each component's getColumns(), not its size. With columns 2 and 3,
        // "ABCDEF" splits into "AB" and "CDE" and the "F" is dropped; short text leaves later
        // pieces empty.
        for (int i = 0; i < text.length(); i++) {
            ind++;
            if (ind > ((JTextField) subCampo[ind1].getComponent()).getColumns()) {
                // the current character is the first one of the next sub-field
                ind = 1;
                ind1++;
            }
            if (ind1 >= tmp.length) {
                break;
            }
            tmp[ind1] += text.charAt(i);
        }
        return tmp;
    }

    @Override
    public String getDatoDelim() {
        return "'" + getDato() + "'";
    }

    @Override
    String myInsertString(String str) {
        return str;
    }
    public MouseListener mouseListenerRedefines = new MouseAdapter() {
        @Override
        public void mouseReleased(MouseEvent e) {
            ajustaAncho(subCampo);
        }
    };
    public KeyListener keyListenerRedefines = new KeyAdapter() {
        @Override
        public void keyReleased(KeyEvent e) {
            ajustaAncho(subCampo);
        }
    };

    @Override
    public void inicializa() {
        // The empty string splits into one empty piece per sub-field, which clears each of them.
        setDato("");
        datoLeido = "";
    }

    @Override
    public boolean isInicializado() {
        boolean isIni = false;
        // True as soon as any one sub-field is initialised.
        for (AbstractCampo campo : subCampo) {
            if (campo.isInicializado()) {
                isIni = true;
            }
        }
        return isIni;
    }

    @Override
    public void validaInsert(ArrayList<XCampo> array) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Redefines clone() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
