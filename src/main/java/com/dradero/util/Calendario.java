/*
 * Shows a month as a 6×7 grid of day labels, with a month combo box and a year spinner, and writes
 * the chosen day back into a Fecha field. The constructor starts from the field's date. Each month
 * or year change calls actualizaFecha, which recomputes offset and lastDay and renumbers the grid.
 * The highlighted cell is held in day. setSelected(int) turns a day number into a cell through
 * offset, so it is only valid after actualizaFecha has run for the month on screen. A click on a
 * numbered cell or Enter in the grid calls regresaFecha, which stores the date and calls
 * Inicio.cancel(). Escape calls Inicio.cancel() without storing, and Tab and Shift+Tab move focus
 * by hand around the combo, the year text field and the grid.
 */
package com.dradero.util;

import com.dradero.campos.Fecha;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.UIManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Calendario extends ArmaPanel implements FocusListener {

    private JComboBox meses;
    private GregorianCalendar calendar = new GregorianCalendar();
    private JPanel daysGrid = new JPanel(new GridLayout(6, 7, 0, 0));
    private JPanel titGrid = new JPanel(new GridLayout(1, 7, 0, 0));
    private JSpinner año = new JSpinner();
    /**
     * Column 0 is Sunday, matching the "D" heading and offset = DAY_OF_WEEK - 1, and row r, column
     * c holds cell index r*7+c.
     */
    private JLabel days[][] = new JLabel[6][7], tits[] = new JLabel[7];
    /**
     * offset is the number of blank cells before day 1, 0 for a Sunday start and 6 for a Saturday
     * start; lastDay is the length of the month shown. The arrow keys and setSelected(int) depend
     * on both.
     */
    private int offset, lastDay;
    /**
     * Null until the first setSelected; afterwards it always refers to one of the days labels.
     */
    private JLabel day;
    private Fecha campo;
    private JFormattedTextField tf;

    public Calendario(Fecha campo) {
        setName("Seleccione la Fecha");
        this.campo = campo;
        initComponents();
    }

    private void initComponents() {
        // The combo index runs 0 to 11, like Calendar.MONTH, so it is passed to calendar.set
        // without conversion.
        meses = new JComboBox(new Object[]{"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"});
        meses.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent e) {
                // A change of selection fires one DESELECTED and one SELECTED event, and filtering
                // on SELECTED renumbers the grid only once.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    actualizaFecha();
                }
            }
        });
        meses.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_TAB) {
                    // The modifiers must equal SHIFT_MASK exactly, so Shift combined with another
                    // modifier moves focus forward like a plain Tab.
                    if (e.getModifiers() == InputEvent.SHIFT_MASK) {
                        daysGrid.requestFocus();
                    } else {
                        tf.requestFocus();
                    }
                } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    Inicio.cancel();
                }
            }

        });

        String dias[] = {"D", "L", "M", "M", "J", "V", "S"};
        for (int i = 0; i < 7; i++) {
            tits[i] = new JLabel(dias[i]);
        }
        MouseAdapter mouseAdapter = new MouseAdapter() {

            public void mouseEntered(MouseEvent e) {
                // Only numbered cells get the raised hover border, and the selected cell keeps its
                // lowered border both on enter and on exit.
                if (e.getComponent() != day && !((JLabel) e.getComponent()).getText().equals("")) {
                    ((JLabel) e.getComponent()).setBorder(BorderFactory.createRaisedBevelBorder());
                }
            }

            public void mouseExited(MouseEvent e) {
                if (e.getComponent() != day) {
                    ((JLabel) e.getComponent()).setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
                }
            }

            public void mouseClicked(MouseEvent e) {
                JLabel etiqueta = (JLabel) e.getComponent();
                // Blank padding cells ignore clicks.
                if (!etiqueta.getText().equals("")) {
                    setSelected(etiqueta);
                    regresaFecha();
                }
            }

        };
        KeyAdapter keyAdapter = new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                // Gives -1 when nothing is selected or the selected label is blank.
                int diaSel = getSelectedDay();
                switch (e.getKeyCode()) {
                    case KeyEvent.VK_TAB:
                        if (e.getModifiers() == InputEvent.SHIFT_MASK) {
                            tf.requestFocus();
                        } else {
                            meses.requestFocus();
                        }
                        break;
                    case KeyEvent.VK_ENTER:
                        regresaFecha();
                        break;
                    case KeyEvent.VK_ESCAPE:
                        Inicio.cancel();
                        break;
                    case KeyEvent.VK_LEFT:
                        // The arrows keep the selection within 1..lastDay. For example, in a
                        // 30-day month Up works from day 8 on, Down works from 23 (to 30) but not
                        // from 24, and Right stops at 30.
                        if (diaSel > 1) {
                            setSelected(diaSel - 1);
                        }
                        break;
                    case KeyEvent.VK_UP:
                        if (diaSel > 7) {
                            setSelected(diaSel - 7);
                        }
                        break;
                    case KeyEvent.VK_RIGHT:
                        if (diaSel < lastDay) {
                            setSelected(diaSel + 1);
                        }
                        break;
                    case KeyEvent.VK_DOWN:
                        if (diaSel <= lastDay - 7) {
                            setSelected(diaSel + 7);
                        }
                        break;
                }
            }
        };

        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 7; j++) {
                days[i][j] = new JLabel("");
                days[i][j].addMouseListener(mouseAdapter);
                days[i][j].setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
                if (j == 0) {
                    days[i][j].setFont(days[i][j].getFont().deriveFont(Font.ITALIC));
                    days[i][j].setForeground(Color.GRAY);
                }
            }
        }
        // The initial date comes from the Fecha field, and its time-of-day fields stay in calendar
        // through regresaFecha.
        Date date = campo.getDate();
        calendar.setTime(date);
        int anioInicial = calendar.get(Calendar.YEAR);
        // A year of 1900 or earlier is treated as having no date, and GetDate.getDate() is used in
        // its place.
        if (anioInicial <= 1900) {
            calendar.setTime(GetDate.getDate());
            anioInicial = calendar.get(Calendar.YEAR);
        }
        // The day and month are read now because actualizaFecha, which runs as soon as the spinner
        // value is set, moves calendar to day 1.
        int diaInicial = calendar.get(Calendar.DAY_OF_MONTH);
        int mesInicial = calendar.get(Calendar.MONTH);

        // The "0000" pattern shows the year as four digits with no grouping separator, so 2025
        // does not appear as 2,025.
        año.setEditor(new JSpinner.NumberEditor(año, "0000"));
        año.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                actualizaFecha();
            }
        });
        // This fires the change listener while the combo is still on its first item, and no day is
        // selected yet, so the grid is first filled for January of this year.
        año.setValue(anioInicial);
        agregar(meses, año);
        año.setPreferredSize(new Dimension(año.getPreferredSize().width, meses.getPreferredSize().height));
        // Places the spinner just to the right of the combo and gives it the combo's height.
        año.setBounds(meses.getPreferredSize().width, 1, año.getPreferredSize().width, año.getPreferredSize().height + 2);
        // The spinner's text field is one of the three Tab stops. It is read-only, and this
        // panel's focus handlers draw its focus border.
        tf = ((JSpinner.DefaultEditor) año.getEditor()).getTextField();
        tf.setEditable(false);
        tf.addFocusListener(this);
        tf.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_TAB) {
                    if (e.getModifiers() == InputEvent.SHIFT_MASK) {
                        meses.requestFocus();
                    } else {
                        daysGrid.requestFocus();
                    }
                } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    Inicio.cancel();
                }
            }

        });

        // The spinner's own parts cannot take focus, so Tab handling stays with the listeners
        // above.
        for (Component comp : año.getComponents()) {
            comp.setFocusable(false);
        }
        daysGrid.addFocusListener(this);
        daysGrid.addKeyListener(keyAdapter);

        daysGrid.setFocusable(true);
        daysGrid.setBackground(Color.WHITE);
        for (int j = 0; j < 7; j++) {
            titGrid.add(tits[j]);
        }
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 7; j++) {
                daysGrid.add(days[i][j]);
            }
        }
        // The grid is as wide as the combo and the spinner together and six label rows high; the
        // heading row matches that width.
        daysGrid.setPreferredSize(new Dimension(meses.getPreferredSize().width + año.getPreferredSize().width, 6 * tits[0].getPreferredSize().height));
        titGrid.setPreferredSize(new Dimension(daysGrid.getPreferredSize().width, tits[0].getPreferredSize().height));
        agregar(titGrid);
        agregar(daysGrid);
        // This renumbers the grid for the initial month. If that month is January the index does
        // not change and the grid filled at 175 is kept. setSelected(diaInicial) must come after
        // it so that offset fits the month shown.
        meses.setSelectedIndex(mesInicial);
        setSelected(diaInicial);
        setTipoDeLinea23(2);
        // Gives the grid keyboard focus as soon as the panel is added to a window, so the arrow
        // keys work at once.
        getComponent().addAncestorListener(new AncestorListener() {

            @Override
            public void ancestorAdded(AncestorEvent event) {
                daysGrid.requestFocus();
            }

            @Override
            public void ancestorRemoved(AncestorEvent event) {

            }

            @Override
            public void ancestorMoved(AncestorEvent event) {

            }

        });

    }

    /**
     * Takes the day from the highlighted label, the month from the combo and the year from the
     * spinner. Hours and minutes stay as they were in the field's original date.
     */
    private void regresaFecha() {
        int diaSel = getSelectedDay();
        calendar.set(Calendar.DAY_OF_MONTH, diaSel);
        calendar.set(Calendar.MONTH, meses.getSelectedIndex());
        calendar.set(Calendar.YEAR, Integer.parseInt(año.getValue().toString()));
        campo.setDato(calendar.getTime());
        Inicio.cancel();
    }

    private int getSelectedDay() {
        if (day == null) {
            return -1;
        }
        try {
            return Integer.parseInt(day.getText());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Only rows 0, 4 and 5 are cleared, because cells 7 to 27 (rows 1 to 3) are always renumbered:
     * even with offset 0 and a 28-day month, days 1 to 28 fill cells 0 to 27.
     */
    private void actualizaFecha() {
        int diaSel = getSelectedDay();
        for (int i = 0; i < 7; i++) {
            days[0][i].setText("");
            days[4][i].setText("");
            days[5][i].setText("");
        }
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, meses.getSelectedIndex());
        calendar.set(Calendar.YEAR, Integer.parseInt(año.getValue().toString()));
        // Example: a month starting on Wednesday (DAY_OF_WEEK 4) gives offset 3, so day 1 lands at
        // days[0][3] and day 31 at cell 33, days[4][5].
        offset = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < lastDay; i++) {
            days[(i + offset) / 7][(i + offset) % 7].setText(String.valueOf(i + 1));
        }
        // The day number chosen before is kept across month changes and clamped to the new length,
        // so 31 January followed by February in a common year selects 28.
        if (diaSel != -1) {
            if (diaSel > lastDay) {
                diaSel = lastDay;
            }
            setSelected(diaSel);
        }
    }

    private void setSelected(int newDay) {
        // Cell index = newDay + offset - 1. For example, offset 3 and day 15 give 17, which is row
        // 2, column 3.
        setSelected(days[(newDay + offset - 1) / 7][(newDay + offset - 1) % 7]);
    }

    /**
     * Removes the highlight from the previous label before painting the new one with the
     * look-and-feel "info" color and a lowered border. newDay must not be null.
     */
    private void setSelected(JLabel newDay) {
        if (day != null) {
            day.setOpaque(false);
            day.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        }
        day = newDay;
        day.setOpaque(true);
        day.setBackground(UIManager.getLookAndFeelDefaults().getColor("info"));
        day.setBorder(BorderFactory.createLoweredBevelBorder());
    }

    @Override
    public void ejecutaPrograma() {

    }

    @Override
    public void focusGained(FocusEvent e) {
        ((JComponent) e.getComponent()).setBorder(BorderFactory.createLoweredBevelBorder());
        setSelected(day);
    }

    @Override
    public void focusLost(FocusEvent e) {
        ((JComponent) e.getComponent()).setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        setSelected(day);
    }

}
