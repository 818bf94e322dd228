/*
 * Numeric code field that pairs its text box with a combo box of entries written as "code)label".
 * The constructor derives the field width from the longest code and a label width from the longest
 * label. A validator maps the typed code to a list position so the combo shows the matching entry.
 * pintaComponente must run after the text component is in a container: it places the combo just to
 * its right and keeps both enabled together. It also opens the list on F1 and, when the list
 * closes, copies the chosen code back into the field and presses Enter through a shared Robot.
 */
package com.dradero.campos;

import com.dradero.util.Inicio;
import com.dradero.util.Validacion;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Robot;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;


public class Enumerado extends NumeroAbstract {

    /**
     * Entries in "code)label" form; each must hold a ')' with text after it, because the
     * constructor reads the second part of every split.
     */
    private String[] lista;
    public JComboBox display;
    /**
     * Selection held by the inline model; it is the whole entry string, not just the code.
     */
    private String selectedText;
    /**
     * Static, so every instance uses the Robot created last.
     */
    private static Robot robot;
    /**
     * Code put in by inicializa when it is above zero; the one-argument constructor passes -1,
     * meaning none.
     */
    public int valorDefault;

    public Enumerado(String... lista) {
        this(-1, lista);
    }

    public Enumerado(int valorDefault, String... lista) {
        this.valorDefault = valorDefault;
        this.lista = lista;

        // The model reads lista directly and ignores data listeners, so the combo is never told of
        // changes and callers repaint it themselves, as valida does.
        ComboBoxModel model = new ComboBoxModel() {

            @Override
            public void setSelectedItem(Object anItem) {
                selectedText = (String) anItem;
            }

            @Override
            public Object getSelectedItem() {
                if (selectedText == null) {
                    return null;
                } else {
                    return selectedText;
                }
            }

            @Override
            public int getSize() {
                return lista.length;
            }

            @Override
            public Object getElementAt(int index) {
                if (index < 0 || index >= lista.length) {
                    return null;
                } else {
                    return lista[index];
                }
            }

            @Override
            public void addListDataListener(ListDataListener l) {

            }

            @Override
            public void removeListDataListener(ListDataListener l) {

            }
        };

        // The index is found by comparing each entry's text with the selected string; with no
        // selection or no match it is -1.
        display = new JComboBox(model) {
            @Override
            public int getSelectedIndex() {
                Object sObject = dataModel.getSelectedItem();
                int c = dataModel.getSize();
                for (int i = 0; i < c; i++) {
                    Object obj = dataModel.getElementAt(i).toString();
                    if (obj != null && obj.equals(sObject)) {
                        return i;
                    }
                }
                return -1;
            }
        };
        // The renderer forces black text before each paint, overriding whatever foreground the
        // default renderer set.
        display.setRenderer(new DefaultListCellRenderer() {
            @Override
            public void paint(Graphics g) {
                setForeground(Color.BLACK);
                super.paint(g);
            }
        });

        // Widths come from splitting each entry at ')': the longest code sets the field size and
        // the longest label sets sizeDisplay.
        setTotSize(0);
        sizeDisplay = 0;
        for (String string : lista) {
            String tmp[] = string.split("[)]");
            if (tmp[0].length() > getTotSize()) {
                setTotSize(tmp[0].length());
            }
            if (tmp[1].length() > sizeDisplay) {
                sizeDisplay = tmp[1].length();
            }
        }
        // Rounds sizeDisplay up to a multiple of 5: a 7-character label gives 7/5*5 = 5, which is
        // less than 7, so 10; a label of exactly 10 stays 10.
        int tmpInt = sizeDisplay / 5;
        tmpInt *= 5;
        if (tmpInt < sizeDisplay) {
            sizeDisplay = tmpInt + 5;
        } else {
            sizeDisplay = tmpInt;
        }

        // Mask of zeros as long as the widest code, e.g. "000" for codes up to three digits.
        mascara = "";
        for (int i = 0; i < getTotSize(); i++) {
            mascara += "0";
        }

        init();
        // On a match the combo selects that entry and the loop stops with ent equal to the value;
        // otherwise ent keeps the last code read, the selection is cleared and validation fails.
        // With an empty list ent stays 0, so only a value of 0 passes.
        addValidacion(new Validacion() {

            @Override
            public boolean valida() {
                int tmp = getInt();
                int ent = 0;
                for (int i = 0; i < lista.length; i++) {
                    ent = Integer.parseInt(lista[i].split("[)]")[0]);
                    if (ent == tmp) {
                        display.setSelectedIndex(i);
                        display.repaint();
                        break;
                    }
                }
                if (ent != tmp) {
                    display.setSelectedIndex(-1);
                    display.repaint();
                    return false;
                } else {
                    return true;
                }
            }
        });

        // A failed creation is ignored and leaves the shared robot as it was.
        try {
            robot = new Robot();
        } catch (AWTException ex) {
        }

    }

    @Override
    public void inicializa() {
        // A default of zero or below falls back to 0, and datoLeido is set to the same starting
        // value.
        if (valorDefault > 0) {
            setDato(valorDefault);
            datoLeido = getDato();
        } else {
            setDato(0);
            datoLeido = "0";
        }
    }
    /**
     * Scratch holder for getInt's result.
     */
    private int num = 0;
    /**
     * Parsed codes of lista, built on the first getDisplay call and then reused, since lista is
     * only set by the constructor.
     */
    int[] listaTmp;
    private int sizeDisplay;

    /**
     * Returns the field as an int, or 0 when the text is empty or not a number.
     */
    public int getInt() {
        num = 0;
        try {
            num = Integer.parseInt(getDato());
        } catch (NumberFormatException e) {

        }

        return num;

    }

    public String getDisplay(String dato) {
        try {
            return getDisplay(Integer.parseInt(dato));
        } catch (NumberFormatException ex) {
            return "";
        }
    }

    /**
     * Returns the whole matching entry, not only its label: for {"1)Alta","2)Baja"} a value of 2
     * gives "2)Baja" and 3 gives "". Codes that do not parse are cached as 0, so they match a
     * value of 0.
     */
    public String getDisplay(int dato) {
        if (listaTmp == null) {
            listaTmp = new int[lista.length];
            for (int idx = 0; idx < lista.length; idx++) {
                String[] partes = lista[idx].split("[)]");
                try {
                    listaTmp[idx] = Integer.parseInt(partes[0]);
                } catch (NumberFormatException ex) {
                    listaTmp[idx] = 0;
                }
            }
        }

        for (int idx = 0; idx < listaTmp.length; idx++) {
            if (listaTmp[idx] == dato) {
                return lista[idx];
            }
        }
        return "";
    }

    public String getDisplay() {
        return getDisplay(getInt());
    }

    public int pintaComponente() {
        // Height follows Inicio.altoLetra; the combo stays unfocusable so keyboard focus remains
        // on the text field until F1 asks for the list.
        display.setPreferredSize(new Dimension(display.getPreferredSize().width, Inicio.altoLetra));
        display.setFocusable(false);
        display.setLightWeightPopupEnabled(false);

        // Mirrors later enable changes of the text component onto the combo; the line after it
        // copies the current state once.
        getComponent().addPropertyChangeListener("enabled", new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                display.setEnabled(evt.getNewValue().toString().equals("true"));
            }
        });

        display.setEnabled(isEnabled());
        // The text component must already have a parent, because the combo is added to that same
        // container and placed by absolute bounds just right of it, one pixel lower.
        getComponent().getParent().add(display);

        display.setBounds((int) getComponent().getBounds().getMaxX(), getComponent().getY() + 1, display.getPreferredSize().width, display.getPreferredSize().height);

        getComponent().addKeyListener(keyListenerEnumerado);

        display.addPopupMenuListener(new PopupMenuListener() {
            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                // Reading the selection is deferred so it runs after the combo has finished
                // closing. A valid pick stores its code part and sends Enter through the robot; no
                // pick clears the field.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        if (display.getSelectedIndex() >= 0 && display.getSelectedIndex() < lista.length) {
                            setDato(lista[display.getSelectedIndex()].split("[)]")[0]);
                            robot.keyPress(KeyEvent.VK_ENTER);
                            robot.keyRelease(KeyEvent.VK_ENTER);
                        } else {
                            setDato("");
                        }
                    }
                });
                // Focus returns to the text field and the combo is made unfocusable again, undoing
                // what the F1 handler set.
                getComponent().requestFocus();
                display.setFocusable(false);
            }

            @Override
            public void popupMenuCanceled(PopupMenuEvent e) {
            }
        });

        // Returns the combo's right edge so the caller can place the next component after it.
        return (int) display.getBounds().getMaxX();
    }

    public Enumerado[][] occurs(int times, int times1) {
        Enumerado[][] copias = new Enumerado[times][times1];

        for (int i = 0; i < times; i++) {
            copias[i] = occurs(times1);
        }
        return copias;
    }

    public Enumerado[] occurs(int times) {
        Enumerado[] copias = new Enumerado[times];
        for (int i = 0; i < times; i++) {
            copias[i] = clone();
        }
        return copias;
    }

    @Override
    public Enumerado clone() {
        // The copy is built from the same lista array with the constructor that takes no default,
        // so only the name carries over and valorDefault becomes -1.
        Enumerado campo = new Enumerado(lista);
        campo.setName(this.getName());
        return (campo);

    }

    // F1 focuses the combo box and sends F4 to open its list
    KeyListener keyListenerEnumerado = new KeyAdapter() {

        @Override
        public void keyPressed(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_F1) {
                // Focusable is set first, since requestFocus has no effect on a component that
                // cannot take focus.
                display.setFocusable(true);
                display.requestFocus();
                robot.keyPress(KeyEvent.VK_F4);
                robot.keyRelease(KeyEvent.VK_F4);

            }
        }
    };

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The null check covers calls made before the constructor has assigned display.
        if (display != null) {
            display.setEnabled(enabled);
        }
    }

}
